// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.nikyu.TsuppariPadHoAbility.
package xyz.pixelatedw.mineminenomi.abilities.nikyu;

public class TsuppariPadHoAbility {
}
