// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ope.GammaKnifeAbility.
package xyz.pixelatedw.mineminenomi.abilities.ope;

public class GammaKnifeAbility {
}
