// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.entities.SPinCameraPacket.
package xyz.pixelatedw.mineminenomi.packets.server.entities;

public class SPinCameraPacket {
}
