/*
 * Opens the WG screen on the client with the org chart, the player's house summary and personal
 * counts. Members travel as three parallel lists of names, branches and ranks, written as a count
 * followed by one name-branch-rank triple per member. The house and personal fields follow the
 * triples. decode rebuilds the lists in the same order and passes everything to the constructor,
 * and handle calls WGScreen.open only on the client dist.
 */
package net.Jalverix.zitoenpiece.network.wg;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.factions.WGScreen;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server -> Client: open the WG screen with full org chart data.
 */
public class SOpenWGScreenPacket {

    /**
     * Index i of all three lists is the same member; encode sizes the loop by names, so branches
     * and ranks must have at least as many entries.
     */
    public final List<String> names;
    public final List<String> branches;
    public final List<String> ranks;

    // House data
    public final String houseName;
    /**
     * When the house has no leader or representative, CRequestWGScreenPacket sends these as empty
     * strings.
     */
    public final String leaderName;
    public final String repName;
    public final int    houseMembers;
    public final long   influence;
    public final int    houseRankPos;   // 1-based position in server-wide influence ranking

    // Personal data
    public final int    servantCount;
    public final int    strikes;

    public SOpenWGScreenPacket(
            List<String> names, List<String> branches, List<String> ranks,
            String houseName, String leaderName, String repName,
            int houseMembers, long influence, int houseRankPos,
            int servantCount, int strikes) {
        // Stores the list references as given, without copying them.
        this.names        = names;
        this.branches     = branches;
        this.ranks        = ranks;
        this.houseName    = houseName;
        this.leaderName   = leaderName;
        this.repName      = repName;
        this.houseMembers = houseMembers;
        this.influence    = influence;
        this.houseRankPos = houseRankPos;
        this.servantCount = servantCount;
        this.strikes      = strikes;
    }

    public static void encode(SOpenWGScreenPacket pkt, PacketBuffer buf) {
        // For two members the layout is the count 2, then name, branch, rank, then name, branch,
        // rank; the triples are interleaved per member, not grouped by list.
        buf.writeInt(pkt.names.size());
        for (int i = 0; i < pkt.names.size(); i++) {
            buf.func_180714_a(pkt.names.get(i));
            buf.func_180714_a(pkt.branches.get(i));
            buf.func_180714_a(pkt.ranks.get(i));
        }
        buf.func_180714_a(pkt.houseName);
        buf.func_180714_a(pkt.leaderName);
        buf.func_180714_a(pkt.repName);
        buf.writeInt(pkt.houseMembers);
        buf.writeLong(pkt.influence);
        buf.writeInt(pkt.houseRankPos);
        buf.writeInt(pkt.servantCount);
        buf.writeInt(pkt.strikes);
    }

    public static SOpenWGScreenPacket decode(PacketBuffer buf) {
        // The count read here drives the loop, so a wrong count shifts every later read.
        int count = buf.readInt();
        List<String> names    = new ArrayList<>();
        List<String> branches = new ArrayList<>();
        List<String> ranks    = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            names.add(buf.func_150789_c(64));
            branches.add(buf.func_150789_c(32));
            ranks.add(buf.func_150789_c(64));
        }
        // The arguments are evaluated left to right, which reads the three house strings, then the
        // members int, the influence long and the remaining ints in encode's order.
        return new SOpenWGScreenPacket(
            names, branches, ranks,
            buf.func_150789_c(64), buf.func_150789_c(64), buf.func_150789_c(64),
            buf.readInt(), buf.readLong(), buf.readInt(),
            buf.readInt(), buf.readInt()
        );
    }

    /**
     * WGScreen is reached only on Dist.CLIENT, from the queued main-thread task.
     */
    public static void handle(SOpenWGScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> WGScreen.open(pkt)));
        ctx.get().setPacketHandled(true);
    }
}
