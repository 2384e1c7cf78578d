// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.mero.PistolKissAbility.
package xyz.pixelatedw.mineminenomi.abilities.mero;

public class PistolKissAbility {
}
