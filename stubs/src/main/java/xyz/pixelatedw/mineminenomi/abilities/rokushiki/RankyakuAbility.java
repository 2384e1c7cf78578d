// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.rokushiki.RankyakuAbility.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

public class RankyakuAbility {
}
