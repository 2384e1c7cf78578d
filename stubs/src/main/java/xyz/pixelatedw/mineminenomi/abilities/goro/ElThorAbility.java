// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.ElThorAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

public class ElThorAbility {
}
