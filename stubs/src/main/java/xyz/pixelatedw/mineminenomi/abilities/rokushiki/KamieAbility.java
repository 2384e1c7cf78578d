// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.rokushiki.KamieAbility.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

public class KamieAbility {
}
