/*
 * Pushes a snapshot of the player's Navy state from server to client. It carries contribution,
 * mission count, the duty and rank-up flags and the rank, plus the current mission's name,
 * description, progress and waves. It also carries a target column and the admiral details. The
 * handler copies each field into the NavyClientData static of the same name. Encode writes the
 * fields in one fixed order and decode reads them back in that order, so both methods and the
 * constructor's parameter list have to change together.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * S→C: Sync Navy mission data (contribution, rank, duty state) to client.
 */
public class SNavyMissionSyncPacket {

    private final int contribution;
    private final int totalMissions;
    private final boolean onDuty;
    private final boolean rankUpReady;
    private final int rankOrdinal;
    private final String missionName;
    private final String missionDesc;
    private final int progress;
    private final int targetCount;
    private final int currentWave;
    private final int totalWaves;
    private final boolean hasMission;
    private final boolean hasTarget;
    private final int targetX, targetZ;
    private final boolean isAdmiral;
    private final String admiralCodename;
    private final boolean isAdmiralCandidate;
    private final int admiralStars;
    private final int justiceOrdinal;

    /**
     * The parameters follow the wire order used by encode and decode, which lets decode pass its
     * reads straight into this constructor.
     */
    public SNavyMissionSyncPacket(int contribution, int totalMissions,
                                   boolean onDuty, boolean rankUpReady, int rankOrdinal,
                                   String missionName, String missionDesc,
                                   int progress, int targetCount,
                                   int currentWave, int totalWaves,
                                   boolean hasMission, boolean hasTarget,
                                   int targetX, int targetZ,
                                   boolean isAdmiral, String admiralCodename,
                                   boolean isAdmiralCandidate, int admiralStars,
                                   int justiceOrdinal) {
        this.contribution = contribution;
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
        this.isAdmiral = isAdmiral;
        this.admiralCodename = admiralCodename;
        this.isAdmiralCandidate = isAdmiralCandidate;
        this.admiralStars = admiralStars;
        this.justiceOrdinal = justiceOrdinal;
    }

    /**
     * The order here is the wire format, with ints, booleans and strings interleaved. Any field
     * that is moved, added or removed must be matched in decode, or every later read is
     * misaligned.
     */
    public static void encode(SNavyMissionSyncPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.contribution);
        buf.writeInt(pkt.totalMissions);
        buf.writeBoolean(pkt.onDuty);
        buf.writeBoolean(pkt.rankUpReady);
        buf.writeInt(pkt.rankOrdinal);
        // The two mission strings come right after rankOrdinal, and decode reads them back with
        // arguments 256 and 512.
        buf.func_180714_a(pkt.missionName);
        buf.func_180714_a(pkt.missionDesc);
        buf.writeInt(pkt.progress);
        buf.writeInt(pkt.targetCount);
        buf.writeInt(pkt.currentWave);
        buf.writeInt(pkt.totalWaves);
        buf.writeBoolean(pkt.hasMission);
        buf.writeBoolean(pkt.hasTarget);
        // targetX and targetZ are written whatever hasTarget is, so each sync has the same
        // sequence of fields.
        buf.writeInt(pkt.targetX);
        buf.writeInt(pkt.targetZ);
        buf.writeBoolean(pkt.isAdmiral);
        // The admiral codename follows isAdmiral and is read back with argument 64, as in the
        // other codename packets.
        buf.func_180714_a(pkt.admiralCodename);
        buf.writeBoolean(pkt.isAdmiralCandidate);
        buf.writeInt(pkt.admiralStars);
        buf.writeInt(pkt.justiceOrdinal);
    }

    public static SNavyMissionSyncPacket decode(PacketBuffer buf) {
        // Java evaluates constructor arguments left to right, so each read lines up with the
        // parameter in the same position. Reordering these calls or the parameters breaks the
        // mapping.
        return new SNavyMissionSyncPacket(
                buf.readInt(), buf.readInt(),
                buf.readBoolean(), buf.readBoolean(), buf.readInt(),
                buf.func_150789_c(256), buf.func_150789_c(512),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(),
                buf.readBoolean(), buf.readBoolean(),
                buf.readInt(), buf.readInt(),
                buf.readBoolean(), buf.func_150789_c(64),
                buf.readBoolean(), buf.readInt(),
                buf.readInt()
        );
    }

    public static void handle(SNavyMissionSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // On the client only, each received value overwrites the matching NavyClientData field
        // with nothing merged. The offer fields and rankName are not set by this handler, so they
        // keep whatever they held.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    NavyClientData.contribution = pkt.contribution;
                    NavyClientData.totalMissions = pkt.totalMissions;
                    NavyClientData.onDuty = pkt.onDuty;
                    NavyClientData.rankUpReady = pkt.rankUpReady;
                    NavyClientData.rankOrdinal = pkt.rankOrdinal;
                    NavyClientData.missionName = pkt.missionName;
                    NavyClientData.missionDesc = pkt.missionDesc;
                    NavyClientData.progress = pkt.progress;
                    NavyClientData.targetCount = pkt.targetCount;
                    NavyClientData.currentWave = pkt.currentWave;
                    NavyClientData.totalWaves = pkt.totalWaves;
                    NavyClientData.hasMission = pkt.hasMission;
                    NavyClientData.hasTarget = pkt.hasTarget;
                    NavyClientData.targetX = pkt.targetX;
                    NavyClientData.targetZ = pkt.targetZ;
                    NavyClientData.isAdmiral = pkt.isAdmiral;
                    NavyClientData.admiralCodename = pkt.admiralCodename;
                    NavyClientData.isAdmiralCandidate = pkt.isAdmiralCandidate;
                    NavyClientData.admiralStars = pkt.admiralStars;
                    NavyClientData.justiceOrdinal = pkt.justiceOrdinal;
                })
        );
        ctx.get().setPacketHandled(true);
    }
}
