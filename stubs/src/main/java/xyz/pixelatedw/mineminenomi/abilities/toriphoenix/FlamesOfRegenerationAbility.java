// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.toriphoenix.FlamesOfRegenerationAbility.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

public class FlamesOfRegenerationAbility {
}
