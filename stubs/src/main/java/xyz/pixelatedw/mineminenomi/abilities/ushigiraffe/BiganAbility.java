// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ushigiraffe.BiganAbility.
package xyz.pixelatedw.mineminenomi.abilities.ushigiraffe;

public class BiganAbility {
}
