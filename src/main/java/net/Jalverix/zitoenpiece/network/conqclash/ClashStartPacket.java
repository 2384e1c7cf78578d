/*
 * Tells a client that a clash has begun between two players, given as entity IDs. The IDs travel
 * as two ints in a fixed order. On the client's main thread, a nested client-only helper passes
 * them to ClashMinigameClientState.startClash.
 */
package net.Jalverix.zitoenpiece.network.conqclash;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.clash.ClashMinigameClientState;
import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server -> Client
 * Tells a client that a clash has started and who the players are.
 */
public class ClashStartPacket {

    /**
     * player1Id and player2Id are written and read in declaration order. Their positions must stay
     * aligned across encode, decode and startClash.
     */
    private final int player1Id;  // Entity ID
    private final int player2Id;

    public ClashStartPacket(int player1Id, int player2Id) {
        this.player1Id = player1Id;
        this.player2Id = player2Id;
    }

    public static void encode(ClashStartPacket msg, PacketBuffer buffer) {
        buffer.writeInt(msg.player1Id);
        buffer.writeInt(msg.player2Id);
    }

    public static ClashStartPacket decode(PacketBuffer buffer) {
        // Arguments are evaluated left to right, so the first readInt becomes player1Id, as encode
        // wrote it.
        return new ClashStartPacket(buffer.readInt(), buffer.readInt());
    }

    public static void handle(ClashStartPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                ClientHandler.handleClient(msg);
            });
        });
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {

        private static void handleClient(ClashStartPacket msg) {
            Minecraft mc = Minecraft.func_71410_x();
            // If field_71439_g is null, the clash is not started and the packet has no effect.
            if (mc.field_71439_g == null) return;

            // Start the clash in the client state
            ClashMinigameClientState.startClash(msg.player1Id, msg.player2Id);
        }
    }
}
