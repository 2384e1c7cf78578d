/*
 * A packet with no payload whose only effect is on the client. Once it arrives, handle schedules
 * ScoutCategoryClientHandler on the client's main thread to show the picker.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.profession.client.ScoutCategoryClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server -> Client: tells the client to open the Scout category picker. Carries no data.
 */
public class SScoutCategoryGuiPacket {

    public SScoutCategoryGuiPacket() {}

    public static void encode(SScoutCategoryGuiPacket packet, PacketBuffer buffer) {}

    public static SScoutCategoryGuiPacket decode(PacketBuffer buffer) {
        return new SScoutCategoryGuiPacket();
    }

    public static void handle(SScoutCategoryGuiPacket message, Supplier<NetworkEvent.Context> ctx) {
        // Deferring with enqueueWork keeps the screen work off the network thread, and the Dist
        // check keeps client classes out of a server.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ScoutCategoryClientHandler.handle()));
        ctx.get().setPacketHandled(true);
    }
}
