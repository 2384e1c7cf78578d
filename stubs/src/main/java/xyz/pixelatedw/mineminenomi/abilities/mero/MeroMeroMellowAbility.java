// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.mero.MeroMeroMellowAbility.
package xyz.pixelatedw.mineminenomi.abilities.mero;

public class MeroMeroMellowAbility {
}
