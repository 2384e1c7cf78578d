// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenNewCrewScreenPacket.
package xyz.pixelatedw.mineminenomi.packets.server.ui;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/** Tells the client to open the new crew screen; the host's console shows no such screen. */
public class SOpenNewCrewScreenPacket {
    public SOpenNewCrewScreenPacket() {
    }

    public void encode(PacketBuffer buffer) {
    }

    public static SOpenNewCrewScreenPacket decode(PacketBuffer buffer) {
        return new SOpenNewCrewScreenPacket();
    }

    public static void handle(SOpenNewCrewScreenPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
