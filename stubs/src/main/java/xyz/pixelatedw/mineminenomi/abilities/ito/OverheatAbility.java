// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ito.OverheatAbility.
package xyz.pixelatedw.mineminenomi.abilities.ito;

public class OverheatAbility {
}
