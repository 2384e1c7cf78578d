// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.rokushiki.TekkaiAbility.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

public class TekkaiAbility {
}
