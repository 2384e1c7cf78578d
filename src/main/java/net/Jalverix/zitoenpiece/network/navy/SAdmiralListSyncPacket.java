/*
 * Sends the map of admiral UUIDs to codenames, plus an optional Fleet Admiral UUID, from server to
 * client, where the handler stores both in AdmiralClientData. On the wire it is an int count, then
 * that many UUID and string pairs, then a boolean that says whether a Fleet Admiral UUID follows.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * S→C: Send admiral list to client.
 */
public class SAdmiralListSyncPacket {

    private final Map<UUID, String> admirals;
    private final UUID fleetAdmiralUUID;

    public SAdmiralListSyncPacket(Map<UUID, String> admirals, UUID fleetAdmiralUUID) {
        this.admirals = admirals;
        this.fleetAdmiralUUID = fleetAdmiralUUID;
    }

    public static void encode(SAdmiralListSyncPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.admirals.size());
        for (Map.Entry<UUID, String> entry : pkt.admirals.entrySet()) {
            buf.func_179252_a(entry.getKey());
            buf.func_180714_a(entry.getValue());
        }
        // A null Fleet Admiral goes out as false with no UUID after it, and decode turns that back
        // into null.
        buf.writeBoolean(pkt.fleetAdmiralUUID != null);
        if (pkt.fleetAdmiralUUID != null) {
            buf.func_179252_a(pkt.fleetAdmiralUUID);
        }
    }

    public static SAdmiralListSyncPacket decode(PacketBuffer buf) {
        int count = buf.readInt();
        // Entries go into a new HashMap, so the order they were written in is not kept.
        Map<UUID, String> admirals = new HashMap<>();
        for (int i = 0; i < count; i++) {
            UUID uuid = buf.func_179253_g();
            String codename = buf.func_150789_c(64);
            admirals.put(uuid, codename);
        }
        UUID faUUID = buf.readBoolean() ? buf.func_179253_g() : null;
        return new SAdmiralListSyncPacket(admirals, faUUID);
    }

    public static void handle(SAdmiralListSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    AdmiralClientData.setAdmiralList(pkt.admirals);
                    AdmiralClientData.setFleetAdmiralUUID(pkt.fleetAdmiralUUID);
                })
        );
        ctx.get().setPacketHandled(true);
    }
}
