package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.haki.HaoshokuScreenEffect;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Sent from server to a player to trigger a Haoshoku screen effect on their client.
 */
public class HaoshokuScreenEffectPacket {
    /**
     * Both ints travel in field order: color first, then duration.
     */
    private final int color;
    private final int durationTicks;

    public HaoshokuScreenEffectPacket(int color, int durationTicks) {
        this.color = color;
        this.durationTicks = durationTicks;
    }

    /**
     * Reads in the same order encode writes, so reorder both together.
     */
    public HaoshokuScreenEffectPacket(PacketBuffer buf) {
        this.color = buf.readInt();
        this.durationTicks = buf.readInt();
    }

    public static void encode(HaoshokuScreenEffectPacket msg, PacketBuffer buf) {
        buf.writeInt(msg.color);
        buf.writeInt(msg.durationTicks);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The inner task only runs on the client; on a dedicated server nothing happens.
        context.enqueueWork(() -> {
            // CRITICAL: avoid loading client-only classes on dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handleClient(this));
        });
        context.setPacketHandled(true);
    }

    // Client-only handler isolated from class loading on server.
    private static class ClientHandler {
        /**
         * Kept in a nested class so HaoshokuScreenEffect loads only when this runs on the client.
         */
        private static void handleClient(HaoshokuScreenEffectPacket msg) {
            HaoshokuScreenEffect.trigger(msg.color, msg.durationTicks);
        }
    }
}
