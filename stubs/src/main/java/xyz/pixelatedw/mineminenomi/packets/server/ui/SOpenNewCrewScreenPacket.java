// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenNewCrewScreenPacket.
package xyz.pixelatedw.mineminenomi.packets.server.ui;

public class SOpenNewCrewScreenPacket {
}
