// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.kage.BlackBoxAbility.
package xyz.pixelatedw.mineminenomi.abilities.kage;

public class BlackBoxAbility {
}
