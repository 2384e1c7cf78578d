// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.nikyu.PuniAbility.
package xyz.pixelatedw.mineminenomi.abilities.nikyu;

public class PuniAbility {
}
