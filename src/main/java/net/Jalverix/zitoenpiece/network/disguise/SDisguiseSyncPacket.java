/*
 * Carries a player UUID and an entity type id from server to client, writing the UUID and then the
 * string, and reading them back in that order with a string limit of 128. handle queues
 * DisguiseClientHandler.handle for the client dist only, where an empty id removes the stored
 * disguise.
 */
package net.Jalverix.zitoenpiece.network.disguise;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.network.disguise.client.DisguiseClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SDisguiseSyncPacket {
    public final UUID playerId;
    /** Entity type id, or empty string to clear the disguise. */
    public final String entityId;

    public SDisguiseSyncPacket(UUID playerId, String entityId) {
        this.playerId = playerId;
        // Null is stored as an empty string, so encode always has a string to write and the client
        // treats it as a clear.
        this.entityId = entityId == null ? "" : entityId;
    }

    public static void encode(SDisguiseSyncPacket pkt, PacketBuffer buf) {
        buf.func_179252_a(pkt.playerId);
        buf.func_180714_a(pkt.entityId);
    }

    public static SDisguiseSyncPacket decode(PacketBuffer buf) {
        return new SDisguiseSyncPacket(buf.func_179253_g(), buf.func_150789_c(128));
    }

    public static void handle(SDisguiseSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> DisguiseClientHandler.handle(pkt)));
        ctx.get().setPacketHandled(true);
    }
}
