// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixGoenAbility.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

public class PhoenixGoenAbility {
}
