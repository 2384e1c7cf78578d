// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ito.TamaitoAbility.
package xyz.pixelatedw.mineminenomi.abilities.ito;

public class TamaitoAbility {
}
