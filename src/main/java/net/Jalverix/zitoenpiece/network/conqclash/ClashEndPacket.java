/*
 * Signal with no payload that ends the clash minigame on the receiving client by calling
 * ClashMinigameClientState.stopClashExternally. The call is made on the client's main thread, and
 * a console line is printed each time.
 */
package net.Jalverix.zitoenpiece.network.conqclash;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.clash.ClashMinigameClientState;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server -> Client
 * Tells the client to stop the clash minigame.
 */
public class ClashEndPacket {

    public static void encode(ClashEndPacket msg, PacketBuffer buffer) {
        // No data to encode
    }

    /**
     * Nothing is read, so each packet decodes to a fresh empty instance.
     */
    public static ClashEndPacket decode(PacketBuffer buffer) {
        return new ClashEndPacket();
    }

    public static void handle(ClashEndPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The stop runs only on the client dist, so a server never loads
            // ClashMinigameClientState.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // Stop the minigame
                ClashMinigameClientState.stopClashExternally();

                System.out.println("[JalverixPiece] Received ClashEndPacket - stopping minigame");
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
