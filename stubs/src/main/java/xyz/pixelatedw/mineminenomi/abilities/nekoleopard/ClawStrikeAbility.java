// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.nekoleopard.ClawStrikeAbility.
package xyz.pixelatedw.mineminenomi.abilities.nekoleopard;

public class ClawStrikeAbility {
}
