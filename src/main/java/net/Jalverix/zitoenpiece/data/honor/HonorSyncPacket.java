/*
 * Carries a player's honor as one int from the server to that player's client. The server reads
 * the value from the player's capability and sends it on the mod channel, and encode and decode
 * each move one int. On the client, handle queues a step that writes the value into the local
 * player's capability.
 */
package net.Jalverix.zitoenpiece.data.honor;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * Network packet to sync honor value from server to client
 */
public class HonorSyncPacket {

    private final int honor;

    public HonorSyncPacket(int honor) {
        this.honor = honor;
    }

    public HonorSyncPacket(PacketBuffer buf) {
        this.honor = buf.readInt();
    }

    public static HonorSyncPacket decode(PacketBuffer buf) {
        return new HonorSyncPacket(buf.readInt());
    }

    public static void encode(HonorSyncPacket packet, PacketBuffer buf) {
        buf.writeInt(packet.honor);
    }

    /**
     * The update is queued onto the main thread and runs only on the client side; the packet is
     * marked handled either way.
     */
    public static void handle(HonorSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> 
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> 
                ClientHandler.handleClient(packet)
            )
        );
        ctx.get().setPacketHandled(true);
    }

    // Send sync to a specific player
    public static void sendTo(ServerPlayerEntity player) {
        if (player == null) return;
        
        // Nothing is sent when the player lacks the capability.
        player.getCapability(HonorCapability.HONOR_CAP).ifPresent(data -> {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), 
                new HonorSyncPacket(data.getHonor()));
        });
    }

    // Send sync to the target player only, since the packet carries no entity id
    public static void sendToTracking(ServerPlayerEntity target) {
        if (target == null) return;
        
        target.getCapability(HonorCapability.HONOR_CAP).ifPresent(data -> {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> target), 
                new HonorSyncPacket(data.getHonor()));
        });
    }

    /**
     * Kept in its own class whose code is reached only through the client-only branch in handle.
     */
    private static class ClientHandler {
        private static void handleClient(HonorSyncPacket packet) {
            Minecraft mc = Minecraft.func_71410_x();
            // If no local player exists yet, the value is dropped rather than stored for later.
            if (mc.field_71439_g != null) {
                mc.field_71439_g.getCapability(HonorCapability.HONOR_CAP).ifPresent(data -> {
                    data.setHonor(packet.honor);
                });
            }
        }
    }
}
