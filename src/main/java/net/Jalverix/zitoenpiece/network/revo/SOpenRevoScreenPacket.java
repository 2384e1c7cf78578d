/*
 * Carries the Revo member roster and the set of captain-eligible UUIDs from server to client and
 * opens RevoScreen with them. encode writes a member count followed by each member's uuid, name,
 * rank ordinal and region ordinal, then an eligible count followed by the UUIDs, and decode must
 * read them back in exactly that order. handle queues the screen opening onto the client's main
 * thread through the network context.
 */
package net.Jalverix.zitoenpiece.network.revo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.factions.RevoScreen;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/** S→C: opens the Revo screen with the full member roster. */
public class SOpenRevoScreenPacket {

    /**
     * Kept in the order given, and decode rebuilds it as an ArrayList in the same order.
     */
    private final List<RevoData.RevoMemberEntry> members;
    /** Members eligible for a captain seat. */
    private final Set<UUID> captainEligible;

    /**
     * The list and set are stored as passed in, and encode reads them when the packet is written.
     */
    public SOpenRevoScreenPacket(List<RevoData.RevoMemberEntry> members, Set<UUID> captainEligible) {
        this.members = members;
        this.captainEligible = captainEligible;
    }

    public static void encode(SOpenRevoScreenPacket pkt, PacketBuffer buf) {
        buf.writeInt(pkt.members.size());
        for (RevoData.RevoMemberEntry m : pkt.members) {
            buf.func_179252_a(m.uuid);
            buf.func_211400_a(m.name, 64);
            buf.writeInt(m.rankOrdinal);
            // -1 when no region is set, the region ordinal otherwise.
            buf.writeInt(m.region == null ? -1 : m.region.ordinal());
        }
        buf.writeInt(pkt.captainEligible.size());
        for (UUID u : pkt.captainEligible) buf.func_179252_a(u);
    }

    public static SOpenRevoScreenPacket decode(PacketBuffer buf) {
        int size = buf.readInt();
        List<RevoData.RevoMemberEntry> members = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            UUID uuid = buf.func_179253_g();
            String name = buf.func_150789_c(64);
            int rankOrdinal = buf.readInt();
            int reg = buf.readInt();
            // Any value outside 0 to values().length - 1 becomes null. The -1 written for a
            // missing region and an ordinal the client's RevoRegion lacks both decode to no
            // region.
            RevoRegion region = (reg < 0 || reg >= RevoRegion.values().length)
                ? null : RevoRegion.values()[reg];
            members.add(new RevoData.RevoMemberEntry(uuid, name, rankOrdinal, region));
        }
        int eligibleSize = buf.readInt();
        // Built as a HashSet, so duplicate UUIDs collapse and the sender's iteration order is not
        // kept.
        Set<UUID> eligible = new HashSet<>();
        for (int i = 0; i < eligibleSize; i++) eligible.add(buf.func_179253_g());
        return new SOpenRevoScreenPacket(members, eligible);
    }

    public static void handle(SOpenRevoScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                RevoScreen.open(pkt.members, pkt.captainEligible)));
        ctx.get().setPacketHandled(true);
    }
}
