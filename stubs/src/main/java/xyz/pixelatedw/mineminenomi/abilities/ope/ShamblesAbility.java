// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ope.ShamblesAbility.
package xyz.pixelatedw.mineminenomi.abilities.ope;

public class ShamblesAbility {
}
