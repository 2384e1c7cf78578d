// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.mero.SlaveArrowAbility.
package xyz.pixelatedw.mineminenomi.abilities.mero;

public class SlaveArrowAbility {
}
