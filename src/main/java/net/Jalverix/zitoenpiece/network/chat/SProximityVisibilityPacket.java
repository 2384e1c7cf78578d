/*
 * Carries one flag from the server to the client saying whether the player list should be hidden.
 * encode writes it as a single boolean and decode reads it back. handle then passes the flag to
 * PlayerListHider on the client.
 */
package net.Jalverix.zitoenpiece.network.chat;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.PlayerListHider;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SProximityVisibilityPacket {

    private final boolean hidePlayerList;

    public SProximityVisibilityPacket(boolean hidePlayerList) {
        this.hidePlayerList = hidePlayerList;
    }

    public static void encode(SProximityVisibilityPacket packet, PacketBuffer buffer) {
        buffer.writeBoolean(packet.hidePlayerList);
    }

    public static SProximityVisibilityPacket decode(PacketBuffer buffer) {
        return new SProximityVisibilityPacket(
                buffer.readBoolean()
        );
    }

    public static void handle(SProximityVisibilityPacket packet, Supplier<NetworkEvent.Context> context) {
        // enqueueWork moves the update off the network thread onto the main thread. DistExecutor
        // runs the lambda only on the client, so the client-side PlayerListHider class is never
        // touched on a dedicated server.
        context.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () ->
                        () -> PlayerListHider.setHidden(packet.hidePlayerList)
                )
        );
        context.get().setPacketHandled(true);
    }
}
