// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.nikyu.PadHoAbility.
package xyz.pixelatedw.mineminenomi.abilities.nikyu;

public class PadHoAbility {
}
