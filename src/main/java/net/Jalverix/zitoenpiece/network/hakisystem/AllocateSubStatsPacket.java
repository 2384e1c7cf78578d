package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Packet sent from client to server to finalize Haki substat allocation
 * from the single unallocated pool.
 */
public class AllocateSubStatsPacket {

    // Array indices: [0-2=Buso, 3-5=Ken, 6-8=Haoshoku]
    private final float[] allocations;

    // Constructor for manual creation - takes a 9-element array
    public AllocateSubStatsPacket(float[] allocations) {
        // Stores the array as given; encode writes its first nine entries.
        this.allocations = allocations;
    }

    // Constructor for 3-value input (maps to correct indices based on haki type)
    public AllocateSubStatsPacket(int categoryType, float val1, float val2, float val3) {
        allocations = new float[9];
        // categoryType: 0 = Buso (indices 0-2), 1 = Ken (indices 3-5), 2 = Haoshoku (indices 6-8)
        int offset = categoryType * 3;
        // A category outside 0-2 gives an offset outside the array and leaves all nine at zero.
        // Ken (1) gives offset 3 and fills indices 3, 4 and 5.
        if (offset >= 0 && offset < 9) {
            allocations[offset] = val1;
            allocations[offset + 1] = val2;
            allocations[offset + 2] = val3;
        }
    }

    // Constructor for deserialization from network
    public AllocateSubStatsPacket(PacketBuffer buf) {
        // Reads exactly nine floats in index order, matching encode.
        allocations = new float[9];
        for (int i = 0; i < 9; i++) {
            allocations[i] = buf.readFloat();
        }
    }

    // --- Encoding/Decoding ---
    public static void encode(AllocateSubStatsPacket packet, PacketBuffer buf) {
        for (int i = 0; i < 9; i++) {
            buf.writeFloat(packet.allocations[i]);
        }
    }

    public static AllocateSubStatsPacket decode(PacketBuffer buf) {
        return new AllocateSubStatsPacket(buf);
    }

    // --- Handler ---
    public static void handle(AllocateSubStatsPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // SERVER-SIDE LOGIC:
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            IHakiSubStats subStats = HakiSubStatsCapability.get(player);
            if (subStats == null) {
                return;
            }

            // Validate that total doesn't exceed unallocated pool
            float totalRequested = 0;
            // Any NaN or negative entry rejects the whole packet before anything changes, so
            // allocation is all-or-nothing.
            for (float val : packet.allocations) {
                if (Float.isNaN(val) || val < 0) {
                    return; // Negative or non-numeric allocation - reject
                }
                totalRequested += val;
            }

            float available = subStats.getUnallocatedPool();
            // With a pool of 10, totals up to 10.01 are allowed, so 4 + 3 + 3.02 = 10.02 is
            // rejected.
            if (totalRequested > available + 0.01f) {
                return;
            }

            // Validate that allocations don't exceed the universal max
            float currentUsed = subStats.getTotalUsedPoints();
            float universalMax = subStats.getUniversalMax();

            // This is a second limit: with 90 used and a max of 100, a request of 10 passes and
            // 10.05 fails.
            if (currentUsed + totalRequested > universalMax + 0.01f) {
                return;
            }

            // Apply the allocations - set each stat individually

            if (packet.allocations[0] > 0) subStats.alterBusoEndurance(packet.allocations[0]);
            // Zero entries are skipped, so only positive amounts reach the stat setters.
            if (packet.allocations[1] > 0) subStats.alterBusoPower(packet.allocations[1]);
            if (packet.allocations[2] > 0) subStats.alterBusoHardness(packet.allocations[2]);

            if (packet.allocations[3] > 0) subStats.alterKenAwareness(packet.allocations[3]);
            if (packet.allocations[4] > 0) subStats.alterKenSense(packet.allocations[4]);
            if (packet.allocations[5] > 0) subStats.alterKenFocus(packet.allocations[5]);

            if (packet.allocations[6] > 0) subStats.alterHaoIntensity(packet.allocations[6]);
            if (packet.allocations[7] > 0) subStats.alterHaoDominance(packet.allocations[7]);
            if (packet.allocations[8] > 0) subStats.alterHaoControl(packet.allocations[8]);

            // Deduct the total allocated from the pool
            subStats.allocateFromPool(totalRequested);

            // Sync back to client
            HakiSubStatsManager.syncToClient(player);
            // Both syncs run after the pool deduction, so they carry the final values.
            HakiSubStatsManager.syncToMMNM(player);

        });
        ctx.get().setPacketHandled(true);
    }
}
