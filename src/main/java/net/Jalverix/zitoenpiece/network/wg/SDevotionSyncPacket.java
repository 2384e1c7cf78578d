/*
 * Carries a snapshot of a player's devotion fields from server to client. The public constructor
 * reads an IDevotionData on the server, and encode writes three strings, two ints, a feat count
 * and then each feat. decode reads them back in that order through the private constructor. handle
 * passes the packet to DevotionSyncClientHandler only on the client dist, and the getters expose
 * the fields to that handler.
 */
package net.Jalverix.zitoenpiece.network.wg;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.network.wg.client.DevotionSyncClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server -> Client sync of the player's devotion fields.
 */
public class SDevotionSyncPacket {

    /**
     * Branch and rank hold enum names, or an empty string when unset.
     */
    private final String branchName;
    private final String rankName;
    /**
     * Unlike branch and rank, an unset track is sent as the literal "NONE".
     */
    private final String trackName;
    private final int devotion;
    private final int cipherPolNumber;
    private final Set<String> completedFeats;

    public SDevotionSyncPacket(IDevotionData data) {
        this.branchName = data.getBranch() != null ? data.getBranch().name() : "";
        this.rankName = data.getRank() != null ? data.getRank().name() : "";
        this.trackName = data.getTrack() != null ? data.getTrack().name() : "NONE";
        this.devotion = data.getDevotion();
        this.cipherPolNumber = data.getCipherPolNumber();
        // The feats are copied into a new HashSet, so later changes to the source data's set don't
        // alter a packet that is already built.
        this.completedFeats = new HashSet<>(data.getCompletedFeats());
    }

    /**
     * Used only by decode; it keeps the decoded set as given, without a copy.
     */
    private SDevotionSyncPacket(String branchName, String rankName, String trackName,
                                 int devotion, int cipherPolNumber, Set<String> completedFeats) {
        this.branchName = branchName;
        this.rankName = rankName;
        this.trackName = trackName;
        this.devotion = devotion;
        this.cipherPolNumber = cipherPolNumber;
        this.completedFeats = completedFeats;
    }

    public static void encode(SDevotionSyncPacket pkt, PacketBuffer buf) {
        buf.func_180714_a(pkt.branchName);
        buf.func_180714_a(pkt.rankName);
        buf.func_180714_a(pkt.trackName);
        buf.writeInt(pkt.devotion);
        buf.writeInt(pkt.cipherPolNumber);
        // The count goes before the feat strings so decode knows how many to read; the whole write
        // order must match decode exactly, because the buffer carries no field tags.
        buf.writeInt(pkt.completedFeats.size());
        for (String featId : pkt.completedFeats) {
            buf.func_180714_a(featId);
        }
    }

    public static SDevotionSyncPacket decode(PacketBuffer buf) {
        // The reads pass 32, 64 and 16 for branch, rank and track, and 64 for each feat; changing
        // what encode writes means checking these arguments too.
        String branchName = buf.func_150789_c(32);
        String rankName = buf.func_150789_c(64);
        String trackName = buf.func_150789_c(16);
        int devotion = buf.readInt();
        int cipherPolNumber = buf.readInt();
        int featCount = buf.readInt();
        // Feats arrive in a HashSet, so their iteration order is not kept from the server.
        Set<String> feats = new HashSet<>();
        for (int i = 0; i < featCount; i++) {
            feats.add(buf.func_150789_c(64));
        }
        return new SDevotionSyncPacket(branchName, rankName, trackName, devotion, cipherPolNumber, feats);
    }

    public static void handle(SDevotionSyncPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        // The double supplier keeps the client handler out of reach unless running on Dist.CLIENT;
        // the call itself runs on the queued main-thread task.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> DevotionSyncClientHandler.handle(pkt)));
        ctx.get().setPacketHandled(true);
    }

    public String getBranchName() { return branchName; }
    public String getRankName() { return rankName; }
    public String getTrackName() { return trackName; }
    public int getDevotion() { return devotion; }
    public int getCipherPolNumber() { return cipherPolNumber; }
    /**
     * Returns the packet's own set, not a copy.
     */
    public Set<String> getCompletedFeats() { return completedFeats; }
}
