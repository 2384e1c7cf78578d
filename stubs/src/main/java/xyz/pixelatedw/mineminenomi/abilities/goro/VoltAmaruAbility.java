// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.VoltAmaruAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

public class VoltAmaruAbility {
}
