// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncHakiDataPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

public class SSyncHakiDataPacket {
}
