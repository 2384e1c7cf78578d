// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ito.SoraNoMichiAbility.
package xyz.pixelatedw.mineminenomi.abilities.ito;

public class SoraNoMichiAbility {
}
