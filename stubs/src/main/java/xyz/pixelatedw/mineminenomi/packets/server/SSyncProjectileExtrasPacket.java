// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncProjectileExtrasPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

public class SSyncProjectileExtrasPacket {
}
