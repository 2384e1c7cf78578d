// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.client.ui.COpenCrewScreenPacket.
package xyz.pixelatedw.mineminenomi.packets.client.ui;

public class COpenCrewScreenPacket {
}
