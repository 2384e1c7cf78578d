// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

public class SSyncAbilityDataPacket {
}
