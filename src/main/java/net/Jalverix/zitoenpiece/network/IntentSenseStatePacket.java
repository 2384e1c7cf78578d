/*
 * Tells a client that a player's intent-sense dodge stance has started or stopped. The player UUID
 * and the active flag are written and read in the same order, and decode delegates to the buffer
 * constructor. On the client's main thread, the nested handler starts the stance when active is
 * true and stops it otherwise.
 */
package net.Jalverix.zitoenpiece.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.IntentSenseHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class IntentSenseStatePacket {
    
    private final UUID playerId;
    private final boolean active;
    
    public IntentSenseStatePacket(UUID playerId, boolean active) {
        this.playerId = playerId;
        this.active = active;
    }
    
    public IntentSenseStatePacket(PacketBuffer buf) {
        this.playerId = buf.func_179253_g();
        this.active = buf.readBoolean();
    }
    
    public static void encode(IntentSenseStatePacket msg, PacketBuffer buf) {
        buf.func_179252_a(msg.playerId);
        buf.writeBoolean(msg.active);
    }
    
    public static IntentSenseStatePacket decode(PacketBuffer buf) {
        return new IntentSenseStatePacket(buf);
    }
    
    public static void handle(IntentSenseStatePacket msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Only the client dist runs this, so a dedicated server receiving the packet does
            // nothing.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handleClient(msg));
        });
        context.setPacketHandled(true);
    }
    
    /**
     * The client-side calls sit in this nested class and are reached only through the DistExecutor
     * call above.
     */
    private static class ClientHandler {
        private static void handleClient(IntentSenseStatePacket msg) {
            if (msg.active) {
                IntentSenseHandler.startClientDodgeStance(msg.playerId);
            } else {
                IntentSenseHandler.stopClientDodgeStance(msg.playerId);
            }
        }
    }
}
