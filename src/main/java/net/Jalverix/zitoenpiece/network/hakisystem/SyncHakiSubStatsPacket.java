/*
 * Copies one player's whole haki sub-stat state from server to client: nine stat values, the
 * unallocated pool, nine per-stat caps, two flags and a universal max. The IHakiSubStats
 * constructor snapshots the server object. encode writes the fields to the buffer, and the
 * PacketBuffer constructor reads them back on the receiving side. handle queues ClientHandler on
 * the main thread, and it runs only on the client dist. Nothing in the byte stream labels a value,
 * so the read order must match the write order field for field.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Syncs the server's {@link IHakiSubStats} values, caps and flags to the client.
 */
public class SyncHakiSubStatsPacket {

    private final float busoEndurance;
    private final float busoPower;
    private final float busoHardness;
    private final float kenAwareness;
    private final float kenSense;
    private final float kenFocus;
    private final float haoIntensity;
    private final float haoDominance;
    private final float haoControl;
    private final float unallocatedPool;
    // Per-stat caps
    private final float busoEnduranceCap;
    private final float busoPowerCap;
    private final float busoHardnessCap;
    private final float kenAwarenessCap;
    private final float kenSenseCap;
    private final float kenFocusCap;
    private final float haoIntensityCap;
    private final float haoDominanceCap;
    private final float haoControlCap;
    // Migration flag + allocation-mode flag
    private final boolean migrated;
    private final boolean allocationMode;
    // Synced universal max
    private final float universalMax;

    /**
     * Every getter is read once, here, so changes made to subStats after construction do not reach
     * a packet that is already built.
     */
    public SyncHakiSubStatsPacket(IHakiSubStats subStats) {
        this.busoEndurance    = subStats.getBusoEndurance();
        this.busoPower        = subStats.getBusoPower();
        this.busoHardness     = subStats.getBusoHardness();
        this.kenAwareness     = subStats.getKenAwareness();
        this.kenSense         = subStats.getKenSense();
        this.kenFocus         = subStats.getKenFocus();
        this.haoIntensity     = subStats.getHaoIntensity();
        this.haoDominance     = subStats.getHaoDominance();
        this.haoControl       = subStats.getHaoControl();
        this.unallocatedPool  = subStats.getUnallocatedPool();
        this.busoEnduranceCap = subStats.getBusoEnduranceCap();
        this.busoPowerCap     = subStats.getBusoPowerCap();
        this.busoHardnessCap  = subStats.getBusoHardnessCap();
        this.kenAwarenessCap  = subStats.getKenAwarenessCap();
        this.kenSenseCap      = subStats.getKenSenseCap();
        this.kenFocusCap      = subStats.getKenFocusCap();
        this.haoIntensityCap  = subStats.getHaoIntensityCap();
        this.haoDominanceCap  = subStats.getHaoDominanceCap();
        this.haoControlCap    = subStats.getHaoControlCap();
        this.migrated         = subStats.isMigrated();
        this.allocationMode   = subStats.isInAllocationMode();
        this.universalMax     = subStats.getUniversalMax();
    }

    /**
     * Reads 19 floats, then the migrated and allocationMode booleans, then universalMax, mirroring
     * encode. A field added or moved in only one of the two methods shifts every value after it,
     * so both must change at the same position.
     */
    public SyncHakiSubStatsPacket(PacketBuffer buf) {
        
        this.busoEndurance    = buf.readFloat();
        this.busoPower        = buf.readFloat();
        this.busoHardness     = buf.readFloat();
        this.kenAwareness     = buf.readFloat();
        this.kenSense         = buf.readFloat();
        this.kenFocus         = buf.readFloat();
        this.haoIntensity     = buf.readFloat();
        this.haoDominance     = buf.readFloat();
        this.haoControl       = buf.readFloat();
        this.unallocatedPool  = buf.readFloat();
        this.busoEnduranceCap = buf.readFloat();
        this.busoPowerCap     = buf.readFloat();
        this.busoHardnessCap  = buf.readFloat();
        this.kenAwarenessCap  = buf.readFloat();
        this.kenSenseCap      = buf.readFloat();
        this.kenFocusCap      = buf.readFloat();
        this.haoIntensityCap  = buf.readFloat();
        this.haoDominanceCap  = buf.readFloat();
        this.haoControlCap    = buf.readFloat();
        this.migrated         = buf.readBoolean();
        this.allocationMode   = buf.readBoolean();
        this.universalMax     = buf.readFloat();
    }

    /**
     * This method is static and receives the message, unlike the instance handle methods of the
     * other sync packets. enqueueWork defers the update to the main thread. DistExecutor runs
     * ClientHandler only on the client dist, so its client-only references are never resolved on a
     * dedicated server. The packet is marked handled on either side, even where nothing runs.
     */
    public static void handle(SyncHakiSubStatsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT,
                () -> () -> ClientHandler.handleClient(msg)
        ));
        ctx.get().setPacketHandled(true);
    }

    /**
     * Writes the wire layout: 10 floats (nine stats and the pool), 9 cap floats, the two booleans,
     * and universalMax last. That comes to 20 floats of 4 bytes plus 2 booleans of 1 byte, 82
     * bytes per packet.
     */
    public void encode(PacketBuffer buf) {
        
        buf.writeFloat(busoEndurance);
        buf.writeFloat(busoPower);
        buf.writeFloat(busoHardness);
        buf.writeFloat(kenAwareness);
        buf.writeFloat(kenSense);
        buf.writeFloat(kenFocus);
        buf.writeFloat(haoIntensity);
        buf.writeFloat(haoDominance);
        buf.writeFloat(haoControl);
        buf.writeFloat(unallocatedPool);
        buf.writeFloat(busoEnduranceCap);
        buf.writeFloat(busoPowerCap);
        buf.writeFloat(busoHardnessCap);
        buf.writeFloat(kenAwarenessCap);
        buf.writeFloat(kenSenseCap);
        buf.writeFloat(kenFocusCap);
        buf.writeFloat(haoIntensityCap);
        buf.writeFloat(haoDominanceCap);
        buf.writeFloat(haoControlCap);
        buf.writeBoolean(migrated);
        buf.writeBoolean(allocationMode);
        buf.writeFloat(universalMax);
    }

    /**
     * Nested so that the Minecraft client types it uses are referenced only from code that
     * DistExecutor runs on the client.
     */
    private static class ClientHandler {
        private static void handleClient(SyncHakiSubStatsPacket msg) {
            Minecraft mc = Minecraft.func_71410_x();
            // With no value in mc.field_71439_g the update is discarded, not retried, and the
            // client keeps its old stats until the next sync.
            if (mc.field_71439_g == null) return;

            IHakiSubStats subStats = HakiSubStatsCapability.get(mc.field_71439_g);
            // A player whose capability lookup returns null gets nothing applied.
            if (subStats == null) return;

            // Apply authoritative universal max before restoring stat values
            subStats.setSyncedUniversalMax(msg.universalMax);

            // Stat values and the pool are applied before the caps and flags, so the incoming caps
            // are not yet in place while the force setters run.
            subStats.forceBusoEndurance(msg.busoEndurance);
            subStats.forceBusoPower(msg.busoPower);
            subStats.forceBusoHardness(msg.busoHardness);
            subStats.forceKenAwareness(msg.kenAwareness);
            subStats.forceKenSense(msg.kenSense);
            subStats.forceKenFocus(msg.kenFocus);
            subStats.forceHaoIntensity(msg.haoIntensity);
            subStats.forceHaoDominance(msg.haoDominance);
            subStats.forceHaoControl(msg.haoControl);
            subStats.setUnallocatedPool(msg.unallocatedPool);
            // Apply synced per-stat caps
            subStats.setBusoEnduranceCap(msg.busoEnduranceCap);
            subStats.setBusoPowerCap(msg.busoPowerCap);
            subStats.setBusoHardnessCap(msg.busoHardnessCap);
            subStats.setKenAwarenessCap(msg.kenAwarenessCap);
            subStats.setKenSenseCap(msg.kenSenseCap);
            subStats.setKenFocusCap(msg.kenFocusCap);
            subStats.setHaoIntensityCap(msg.haoIntensityCap);
            subStats.setHaoDominanceCap(msg.haoDominanceCap);
            subStats.setHaoControlCap(msg.haoControlCap);
            // Apply migration + allocation-mode flags
            subStats.setMigrated(msg.migrated);
            subStats.setAllocationMode(msg.allocationMode);

            // Synced values come from the server, so the client copy is not dirty
            subStats.setDirty(false);
        }
    }
}
