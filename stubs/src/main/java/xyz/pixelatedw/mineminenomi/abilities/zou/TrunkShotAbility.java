// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.zou.TrunkShotAbility.
package xyz.pixelatedw.mineminenomi.abilities.zou;

public class TrunkShotAbility {
}
