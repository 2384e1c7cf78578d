// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenNewCrewScreenPacket.
package xyz.pixelatedw.mineminenomi.packets.server.ui;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.screens.NewCrewScreen;

/** Tells the client to open the new crew screen. */
public class SOpenNewCrewScreenPacket {
    public SOpenNewCrewScreenPacket() {
    }

    public void encode(PacketBuffer buffer) {
    }

    public static SOpenNewCrewScreenPacket decode(PacketBuffer buffer) {
        return new SOpenNewCrewScreenPacket();
    }

    public static void handle(SOpenNewCrewScreenPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> Minecraft.func_71410_x().func_147108_a(new NewCrewScreen()));
        ctx.get().setPacketHandled(true);
    }
}
