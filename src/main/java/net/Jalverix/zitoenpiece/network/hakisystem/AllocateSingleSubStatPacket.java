/*
 * Moves points from a player's unallocated Haki pool into one of nine substats on the server. The
 * type index picks the substat. encode and decode write and read the index and then the amount in
 * the same order. handle applies the request on the server thread: it rejects NaN or non-positive
 * amounts, clamps to the pool, raises the chosen stat, deducts the same amount from the pool, may
 * turn allocation mode off, and then syncs the result back.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Packet sent from client to server to allocate points to a specific subskill
 * from the single unallocated pool.
 */
public class AllocateSingleSubStatPacket {

    /**
     * Index 0-8 picks a case in handle's switch; any other value makes handle return before the
     * pool is touched.
     */
    private final int substatType;  // 0-8: Buso(0-2), Ken(3-5), Hao(6-8)
    /**
     * Requested points as sent by the client; handle validates this value and may clamp it before
     * use.
     */
    private final float amount;

    public AllocateSingleSubStatPacket(int substatType, float amount) {
        this.substatType = substatType;
        this.amount = amount;
    }

    // --- Encoding/Decoding ---
    public static void encode(AllocateSingleSubStatPacket packet, PacketBuffer buffer) {
        // The field order here must match decode: int first, then float.
        buffer.writeInt(packet.substatType);
        buffer.writeFloat(packet.amount);
    }

    public static AllocateSingleSubStatPacket decode(PacketBuffer buffer) {
        int type = buffer.readInt();
        float amount = buffer.readFloat();
        return new AllocateSingleSubStatPacket(type, amount);
    }

    // --- Handler ---
    public static void handle(AllocateSingleSubStatPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Capability reads and writes happen inside enqueueWork so they run on the server's main
        // thread rather than the network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            IHakiSubStats subStats = HakiSubStatsCapability.get(player);
            if (subStats == null) {
                return;
            }

            // Validate amount (must be positive and not exceed available pool)
            float amount = packet.amount;
            // NaN fails every comparison, so it needs its own check. Zero or negative amounts
            // would otherwise move points the wrong way.
            if (Float.isNaN(amount) || amount <= 0) {
                return;
            }

            float available = subStats.getUnallocatedPool();
            // Only requests more than 0.01 above the pool are clamped, so small float drift passes
            // unchanged; e.g. a request of 5 with 3 available becomes 3.
            if (amount > available + 0.01f) {
                amount = available; // Clamp to available
            }

            // Reached after clamping when the pool itself is zero or negative.
            if (amount <= 0) {
                return; // Nothing to allocate
            }

            // Apply the allocation
            switch (packet.substatType) {
                case 0:
                    subStats.alterBusoEndurance(amount);
                    break;
                case 1:
                    subStats.alterBusoPower(amount);
                    break;
                case 2:
                    subStats.alterBusoHardness(amount);
                    break;
                case 3:
                    subStats.alterKenAwareness(amount);
                    break;
                case 4:
                    subStats.alterKenSense(amount);
                    break;
                case 5:
                    subStats.alterKenFocus(amount);
                    break;
                case 6:
                    subStats.alterHaoIntensity(amount);
                    break;
                case 7:
                    subStats.alterHaoDominance(amount);
                    break;
                case 8:
                    subStats.alterHaoControl(amount);
                    break;
                // An unknown index returns here, before allocateFromPool runs, so the pool keeps
                // its points.
                default:
                    return;
            }

            // Deduct from pool
            subStats.allocateFromPool(amount);

            // Auto-exit allocation mode if all points allocated
            if (subStats.getUnallocatedPool() < 0.5f) {
                // Allocation mode ends once less than half a point remains; e.g. a pool of 10 with
                // 9.6 allocated leaves 0.4 and turns it off.
                subStats.setAllocationMode(false);
            }

            // Sync back to client and MMNM
            HakiSubStatsManager.syncToClient(player);
            // Both syncs run after every allocation that gets this far, so the client and the MMNM
            // side see the same values.
            HakiSubStatsManager.syncToMMNM(player);
        });
        // The packet is marked handled right away; the queued work still runs later on the main
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
