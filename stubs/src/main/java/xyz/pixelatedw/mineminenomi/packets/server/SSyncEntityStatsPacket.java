// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

public class SSyncEntityStatsPacket {
}
