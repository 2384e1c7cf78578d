// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.rokushiki.ShiganAbility.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

public class ShiganAbility {
}
