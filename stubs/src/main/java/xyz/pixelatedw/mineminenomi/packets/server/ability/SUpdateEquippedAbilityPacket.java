// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdateEquippedAbilityPacket.
package xyz.pixelatedw.mineminenomi.packets.server.ability;

public class SUpdateEquippedAbilityPacket {
}
