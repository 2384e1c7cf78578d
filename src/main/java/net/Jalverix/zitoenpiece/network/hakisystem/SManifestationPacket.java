/*
 * Tells clients that a player's Haki manifestation changed, sending the player UUID, the HakiType
 * and the active and imbuing flags. The type travels as its ordinal, or -1 for null. getType turns
 * it back into a HakiType, or into null when it is out of range. handle passes the decoded packet
 * to ManifestationClientHandler on the client, which reads it through the getters.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.haki.ManifestationClientHandler;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SManifestationPacket {
    private final UUID playerId;
    private final int typeOrdinal;
    private final boolean active;
    private final boolean imbuing;

    /**
     * Senders use this public constructor; the private one keeps decode's raw ordinal, so no range
     * check happens until getType.
     */
    public SManifestationPacket(UUID playerId, HakiType type, boolean active, boolean imbuing) {
        this.playerId = playerId;
        this.typeOrdinal = (type == null) ? -1 : type.ordinal();
        this.active = active;
        this.imbuing = imbuing;
    }

    private SManifestationPacket(UUID playerId, int typeOrdinal, boolean active, boolean imbuing) {
        this.playerId = playerId;
        this.typeOrdinal = typeOrdinal;
        this.active = active;
        this.imbuing = imbuing;
    }

    public static void encode(SManifestationPacket msg, PacketBuffer buf) {
        buf.func_179252_a(msg.playerId);
        buf.writeInt(msg.typeOrdinal);
        buf.writeBoolean(msg.active);
        buf.writeBoolean(msg.imbuing);
    }

    public static SManifestationPacket decode(PacketBuffer buf) {
        // Java evaluates arguments left to right, so the reads follow encode's order: UUID, int,
        // boolean, boolean.
        return new SManifestationPacket(buf.func_179253_g(), buf.readInt(), buf.readBoolean(), buf.readBoolean());
    }

    public static void handle(SManifestationPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ManifestationClientHandler.handle(msg)));
        ctx.get().setPacketHandled(true);
    }

    public UUID getPlayerId() {
        return playerId;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isImbuing() {
        return imbuing;
    }

    public HakiType getType() {
        // Ordinals follow HakiType's declaration order on both sides; e.g. -1 or any value of at
        // least values().length yields null.
        if (typeOrdinal >= 0 && typeOrdinal < HakiType.values().length) {
            return HakiType.values()[typeOrdinal];
        }
        return null;
    }
}
