// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.zoumammoth.AncientSweepAbility.
package xyz.pixelatedw.mineminenomi.abilities.zoumammoth;

public class AncientSweepAbility {
}
