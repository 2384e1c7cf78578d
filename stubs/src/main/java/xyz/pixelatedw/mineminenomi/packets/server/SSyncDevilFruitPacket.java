// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

public class SSyncDevilFruitPacket {
}
