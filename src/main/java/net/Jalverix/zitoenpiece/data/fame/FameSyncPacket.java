/*
 * Sends a player's fame value from server to client. sendTo reads the capability and sends the
 * value only to that player. handle queues the work on the main thread, and on the client writes
 * the value into the local player's fame through setFame. The packet holds no entity id, so the
 * receiving client always applies it to its own player.
 */
package net.Jalverix.zitoenpiece.data.fame;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * Network packet to synchronize fame data from server to client
 */
public class FameSyncPacket {
    
    /**
     * The whole payload; encode and decode must both read and write exactly one long.
     */
    private final long fame;
    
    public FameSyncPacket(long fame) {
        this.fame = fame;
    }
    
    public FameSyncPacket(IFameData data) {
        this.fame = data.getFame();
    }
    
    /**
     * Encode packet to buffer
     */
    public static void encode(FameSyncPacket packet, PacketBuffer buffer) {
        buffer.writeLong(packet.fame);
    }
    
    /**
     * Decode packet from buffer
     */
    public static FameSyncPacket decode(PacketBuffer buffer) {
        return new FameSyncPacket(buffer.readLong());
    }
    
    /**
     * Handle packet
     */
    public static void handle(FameSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork moves handling off the network thread, and DistExecutor keeps the
        // client-only classes from loading on a dedicated server.
        ctx.get().enqueueWork(() -> {
            // Client-side only
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handleClient(packet));
        });
        // Marks the packet handled right away; the queued work runs later on the main thread.
        ctx.get().setPacketHandled(true);
    }
    
    /**
     * Send to specific player
     */
    public static void sendTo(ServerPlayerEntity player) {
        IFameData data = FameCapability.get(player);
        // If the player has no fame capability, no packet is sent and the client keeps whatever it
        // had.
        if (data != null) {
            ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new FameSyncPacket(data)
            );
        }
    }
    
    /**
     * Send to the player itself. The packet carries no entity id, so the receiving client
     * applies it to its own local player.
     */
    public static void sendToTracking(ServerPlayerEntity player) {
        IFameData data = FameCapability.get(player);
        if (data != null) {
            ModNetwork.CHANNEL.send(
                PacketDistributor.PLAYER.with(() -> player),
                new FameSyncPacket(data)
            );
        }
    }
    
    /**
     * Client-side handler
     */
    private static class ClientHandler {
        private static void handleClient(FameSyncPacket packet) {
            Minecraft mc = Minecraft.func_71410_x(); // getInstance
            PlayerEntity player = mc.field_71439_g; // player
            
            if (player != null) {
                // This get also binds the client player as owner.
                IFameData data = FameCapability.get(player);
                if (data != null) {
                    // setFame clamps to the range and posts no fame events on the client.
                    data.setFame(packet.fame);
                }
            }
        }
    }
}
