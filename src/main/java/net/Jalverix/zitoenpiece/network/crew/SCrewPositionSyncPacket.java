/*
 * Carries a map of member UUID to crew position from server to client. Positions travel as enum
 * ordinals. The public constructor converts CrewPosition values, and decode fills the raw map
 * through the private constructor. On the client, handle turns the ordinals back into CrewPosition
 * values and hands the whole map to CrewPositionClientHolder.setPositions.
 */
package net.Jalverix.zitoenpiece.network.crew;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.crew.CrewPosition;
import net.Jalverix.zitoenpiece.events.crew.CrewPositionClientHolder;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SCrewPositionSyncPacket {

    private final Map<UUID, Integer> positions;

    public SCrewPositionSyncPacket(Map<UUID, CrewPosition> positionMap) {
        this.positions = new HashMap<>();
        for (Map.Entry<UUID, CrewPosition> entry : positionMap.entrySet()) {
            this.positions.put(entry.getKey(), entry.getValue().ordinal());
        }
    }

    /**
     * Takes an already-decoded ordinal map as is. The boolean only separates this signature from
     * the public one: both take a Map, and after erasure they would otherwise clash.
     */
    private SCrewPositionSyncPacket(Map<UUID, Integer> rawPositions, boolean raw) {
        this.positions = rawPositions;
    }

    public static void encode(SCrewPositionSyncPacket pkt, PacketBuffer buf) {
        // The count comes first so decode knows how many UUID and int pairs to read. An empty map
        // is sent as a lone zero.
        buf.writeInt(pkt.positions.size());
        for (Map.Entry<UUID, Integer> entry : pkt.positions.entrySet()) {
            buf.func_179252_a(entry.getKey());
            buf.writeInt(entry.getValue());
        }
    }

    public static SCrewPositionSyncPacket decode(PacketBuffer buf) {
        int size = buf.readInt();
        Map<UUID, Integer> positions = new HashMap<>();
        for (int i = 0; i < size; i++) {
            positions.put(buf.func_179253_g(), buf.readInt());
        }
        return new SCrewPositionSyncPacket(positions, true);
    }

    public static void handle(SCrewPositionSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                Map<UUID, CrewPosition> parsed = new HashMap<>();
                for (Map.Entry<UUID, Integer> entry : pkt.positions.entrySet()) {
                    // Conversion happens here on the client, inside the DistExecutor call, rather
                    // than in decode.
                    parsed.put(entry.getKey(), CrewPosition.fromOrdinal(entry.getValue()));
                }
                CrewPositionClientHolder.setPositions(parsed);
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
