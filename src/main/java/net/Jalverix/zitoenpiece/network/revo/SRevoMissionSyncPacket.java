/*
 * Mirrors the player's whole Revo mission state to the client in one packet: conviction, rank, the
 * current mission and its wave progress, target coordinates, seat, region, ideology, strikes and
 * status flags. encode writes twenty-two values in a fixed order, and decode reads them back in
 * that same order straight into the constructor. handle then overwrites the matching static fields
 * of RevoClientData on the client's main thread. Every field is replaced on each sync, so the
 * client holds only the most recent snapshot.
 */
package net.Jalverix.zitoenpiece.network.revo;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/** S→C: full Revo mission state sync */
public class SRevoMissionSyncPacket {

    /**
     * The field order here, the constructor's parameter order, encode's write order and decode's
     * read order all line up. Adding or moving a field means changing all four together.
     */
    private final int conviction, convictionCeiling, totalMissions;
    private final boolean onDuty, rankUpReady;
    private final int rankOrdinal;
    private final String missionName, missionDesc;
    private final int progress, targetCount, currentWave, totalWaves;
    private final boolean hasMission, hasTarget;
    /**
     * targetX and targetZ are always written, whatever hasTarget holds.
     */
    private final int targetX, targetZ;
    private final int seatRankOrdinal;
    private final int regionOrdinal;
    private final int ideologyOrdinal;
    private final int strikes;
    private final boolean postAvailable;
    private final boolean onDirective;

    public SRevoMissionSyncPacket(int conviction, int convictionCeiling, int totalMissions,
                                   boolean onDuty, boolean rankUpReady, int rankOrdinal,
                                   String missionName, String missionDesc,
                                   int progress, int targetCount,
                                   int currentWave, int totalWaves,
                                   boolean hasMission, boolean hasTarget,
                                   int targetX, int targetZ,
                                   int seatRankOrdinal,
                                   int regionOrdinal,
                                   int ideologyOrdinal,
                                   int strikes,
                                   boolean postAvailable,
                                   boolean onDirective) {
        this.conviction = conviction;
        this.convictionCeiling = convictionCeiling;
        this.totalMissions = totalMissions;
        this.onDuty = onDuty;
        this.rankUpReady = rankUpReady;
        this.rankOrdinal = rankOrdinal;
        this.missionName = missionName;
        this.missionDesc = missionDesc;
        this.progress = progress;
        this.targetCount = targetCount;
        this.currentWave = currentWave;
        this.totalWaves = totalWaves;
        this.hasMission = hasMission;
        this.hasTarget = hasTarget;
        this.targetX = targetX;
        this.targetZ = targetZ;
        this.seatRankOrdinal = seatRankOrdinal;
        this.regionOrdinal = regionOrdinal;
        this.ideologyOrdinal = ideologyOrdinal;
        this.strikes = strikes;
        this.postAvailable = postAvailable;
        this.onDirective = onDirective;
    }

    /**
     * Writes in constructor-parameter order with no overall length or field tags. One missing or
     * extra write shifts every later value on the reading side.
     */
    public static void encode(SRevoMissionSyncPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.conviction);
        buf.writeInt(pkt.convictionCeiling);
        buf.writeInt(pkt.totalMissions);
        buf.writeBoolean(pkt.onDuty);
        buf.writeBoolean(pkt.rankUpReady);
        buf.writeInt(pkt.rankOrdinal);
        // missionName and missionDesc are written here without a limit argument, while decode
        // reads them back with limits of 256 and 512.
        buf.func_180714_a(pkt.missionName);
        buf.func_180714_a(pkt.missionDesc);
        buf.writeInt(pkt.progress);
        buf.writeInt(pkt.targetCount);
        buf.writeInt(pkt.currentWave);
        buf.writeInt(pkt.totalWaves);
        buf.writeBoolean(pkt.hasMission);
        buf.writeBoolean(pkt.hasTarget);
        buf.writeInt(pkt.targetX);
        buf.writeInt(pkt.targetZ);
        buf.writeInt(pkt.seatRankOrdinal);
        buf.writeInt(pkt.regionOrdinal);
        buf.writeInt(pkt.ideologyOrdinal);
        buf.writeInt(pkt.strikes);
        buf.writeBoolean(pkt.postAvailable);
        buf.writeBoolean(pkt.onDirective);
    }

    public static SRevoMissionSyncPacket decode(PacketBuffer buf) {
        // Relies on Java evaluating constructor arguments left to right, so each read lands on the
        // parameter whose value encode wrote at that position. Reordering the reads or the
        // parameters silently swaps values of the same type, such as two ints or two booleans.
        return new SRevoMissionSyncPacket(
            buf.readInt(), buf.readInt(), buf.readInt(),
            buf.readBoolean(), buf.readBoolean(), buf.readInt(),
            buf.func_150789_c(256), buf.func_150789_c(512),
            buf.readInt(), buf.readInt(),
            buf.readInt(), buf.readInt(),
            buf.readBoolean(), buf.readBoolean(),
            buf.readInt(), buf.readInt(),
            buf.readInt(),
            buf.readInt(),
            buf.readInt(),
            buf.readInt(),
            buf.readBoolean(),
            buf.readBoolean());
    }

    /**
     * The assignments run inside enqueueWork so that RevoClientData is changed on the client's
     * main thread, not the network thread. DistExecutor.unsafeRunWhenOn limits them to the client
     * dist, so a dedicated server never runs this body.
     */
    public static void handle(SRevoMissionSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(
                Dist.CLIENT, () -> () -> {
                    // Each field is overwritten unconditionally, including the mission strings
                    // when hasMission is false, so RevoClientData always matches the last packet
                    // received.
                    RevoClientData.conviction         = pkt.conviction;
                    RevoClientData.convictionCeiling  = pkt.convictionCeiling;
                    RevoClientData.totalMissions      = pkt.totalMissions;
                    RevoClientData.onDuty             = pkt.onDuty;
                    RevoClientData.rankUpReady        = pkt.rankUpReady;
                    RevoClientData.rankOrdinal        = pkt.rankOrdinal;
                    RevoClientData.missionName        = pkt.missionName;
                    RevoClientData.missionDesc        = pkt.missionDesc;
                    RevoClientData.progress           = pkt.progress;
                    RevoClientData.targetCount        = pkt.targetCount;
                    RevoClientData.currentWave        = pkt.currentWave;
                    RevoClientData.totalWaves         = pkt.totalWaves;
                    RevoClientData.hasMission         = pkt.hasMission;
                    RevoClientData.hasTarget          = pkt.hasTarget;
                    RevoClientData.targetX            = pkt.targetX;
                    RevoClientData.targetZ            = pkt.targetZ;
                    RevoClientData.seatRankOrdinal    = pkt.seatRankOrdinal;
                    RevoClientData.regionOrdinal      = pkt.regionOrdinal;
                    RevoClientData.ideologyOrdinal    = pkt.ideologyOrdinal;
                    RevoClientData.strikes            = pkt.strikes;
                    RevoClientData.postAvailable      = pkt.postAvailable;
                    RevoClientData.onDirective        = pkt.onDirective;
                }));
        // Marked handled at once, while the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
