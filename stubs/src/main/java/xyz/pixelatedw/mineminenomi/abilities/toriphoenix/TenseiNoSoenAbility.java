// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.toriphoenix.TenseiNoSoenAbility.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

public class TenseiNoSoenAbility {
}
