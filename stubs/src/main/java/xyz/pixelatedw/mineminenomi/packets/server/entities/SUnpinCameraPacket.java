// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.entities.SUnpinCameraPacket.
package xyz.pixelatedw.mineminenomi.packets.server.entities;

public class SUnpinCameraPacket {
}
