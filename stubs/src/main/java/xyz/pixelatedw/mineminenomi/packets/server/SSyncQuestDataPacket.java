// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncQuestDataPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

public class SSyncQuestDataPacket {
}
