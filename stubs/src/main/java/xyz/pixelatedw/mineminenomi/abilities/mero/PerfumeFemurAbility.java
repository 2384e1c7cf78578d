// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.mero.PerfumeFemurAbility.
package xyz.pixelatedw.mineminenomi.abilities.mero;

public class PerfumeFemurAbility {
}
