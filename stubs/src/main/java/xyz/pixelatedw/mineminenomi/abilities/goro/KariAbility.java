// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.KariAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

public class KariAbility {
}
