// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.SangoAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

public class SangoAbility {
}
