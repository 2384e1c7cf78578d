/*
 * Server-to-client signal with no payload that makes the client open the
 * ClairvoyanceSpectateScreen. encode and decode carry no bytes, and handle defers to a nested
 * client-only helper on the main thread.
 */
package net.Jalverix.zitoenpiece.network.clairvoyance;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.ClairvoyanceSpectateScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server → Client
 * Asks the client to open the spectate target selection screen.
 */
public class SOpenSpectateScreenPacket {

    public SOpenSpectateScreenPacket() {}

    public SOpenSpectateScreenPacket(PacketBuffer buf) {}

    public static SOpenSpectateScreenPacket decode(PacketBuffer buf) {
        return new SOpenSpectateScreenPacket(buf);
    }

    public static void encode(SOpenSpectateScreenPacket packet, PacketBuffer buf) {
        packet.toBytes(buf);
    }

    public void toBytes(PacketBuffer buf) {
        // No data needed
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        // DistExecutor keeps the client-only screen and Minecraft classes from loading on a
        // dedicated server.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle()));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handle() {
            Minecraft mc = Minecraft.func_71410_x();
            // The screen is not opened while field_71439_g is null, so a packet that arrives
            // before the client player exists is ignored.
            if (mc.field_71439_g != null) {
                mc.func_147108_a(new ClairvoyanceSpectateScreen());
            }
        }
    }
}
