// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.rokushiki.SoruAbility.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

public class SoruAbility {
}
