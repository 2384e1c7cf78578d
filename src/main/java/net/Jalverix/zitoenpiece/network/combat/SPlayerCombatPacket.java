/*
 * Tells the client whether one player, identified by UUID, is in combat. encode writes the UUID
 * and then the boolean, and decode reads them back in that same order. handle stores the pair in
 * CombatStateClientHolder on the client's main thread.
 */
package net.Jalverix.zitoenpiece.network.combat;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.combat.CombatStateClientHolder;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server → Client
 * Sends a player's combat state to the client.
 */
public class SPlayerCombatPacket {

    private final UUID playerId;
    private final boolean inCombat;

    public SPlayerCombatPacket(UUID playerId, boolean inCombat) {
        this.playerId = playerId;
        this.inCombat = inCombat;
    }

    public UUID getPlayerId() {
        return this.playerId;
    }

    public boolean isInCombat() {
        return this.inCombat;
    }

    public static void encode(SPlayerCombatPacket msg, PacketBuffer buf) {
        buf.func_179252_a(msg.playerId);
        buf.writeBoolean(msg.inCombat);
    }

    public static SPlayerCombatPacket decode(PacketBuffer buf) {
        // Java evaluates arguments left to right, so the UUID is read before the boolean, matching
        // encode. Swapping the order would misread the stream.
        return new SPlayerCombatPacket(buf.func_179253_g(), buf.readBoolean());
    }

    public static void handle(SPlayerCombatPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The update runs only on the client dist, and only after it is scheduled onto the main
        // thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> CombatStateClientHolder.set(msg.getPlayerId(), msg.isInCombat())
        ));
        ctx.get().setPacketHandled(true);
    }
}
