// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.toriphoenix.FujiazamiAbility.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

public class FujiazamiAbility {
}
