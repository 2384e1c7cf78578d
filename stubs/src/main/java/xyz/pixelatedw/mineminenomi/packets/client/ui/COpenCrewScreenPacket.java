// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.client.ui.COpenCrewScreenPacket.
package xyz.pixelatedw.mineminenomi.packets.client.ui;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/** Asks the server to open the crew screen; the mod's mixin sends the crew data after it. */
public class COpenCrewScreenPacket {
    public COpenCrewScreenPacket() {
    }

    public void encode(PacketBuffer buffer) {
    }

    public static COpenCrewScreenPacket decode(PacketBuffer buffer) {
        return new COpenCrewScreenPacket();
    }

    public static void handle(COpenCrewScreenPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
