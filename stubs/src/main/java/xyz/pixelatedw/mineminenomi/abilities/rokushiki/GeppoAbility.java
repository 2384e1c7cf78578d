// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.rokushiki.GeppoAbility.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

public class GeppoAbility {
}
