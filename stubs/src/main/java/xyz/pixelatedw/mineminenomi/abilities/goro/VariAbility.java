// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.VariAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

public class VariAbility {
}
