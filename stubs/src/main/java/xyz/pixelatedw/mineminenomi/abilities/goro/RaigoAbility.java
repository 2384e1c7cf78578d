// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.RaigoAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

public class RaigoAbility {
}
