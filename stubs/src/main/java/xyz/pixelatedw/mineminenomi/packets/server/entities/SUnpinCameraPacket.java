// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.entities.SUnpinCameraPacket.
package xyz.pixelatedw.mineminenomi.packets.server.entities;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/** Frees the client's camera; the host has no camera. */
public class SUnpinCameraPacket {
    public SUnpinCameraPacket() {
    }

    public void encode(PacketBuffer buffer) {
    }

    public static SUnpinCameraPacket decode(PacketBuffer buffer) {
        return new SUnpinCameraPacket();
    }

    public static void handle(SUnpinCameraPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
