/*
 * Sends a list of Navy members to the client and opens the Navy screen there by passing the whole
 * packet to NavyScreenClientHandler. CRequestNavyScreenPacket builds this packet from NavyData's
 * sorted member list when the client asks.
 */
package net.Jalverix.zitoenpiece.network.navy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.network.navy.client.NavyScreenClientHandler;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * S→C: Opens the Navy screen with the navy member list.
 */
public class SOpenNavyScreenPacket {

    private final List<NavyData.NavyMemberEntry> members;

    public SOpenNavyScreenPacket(List<NavyData.NavyMemberEntry> members) {
        this.members = members;
    }

    public static void encode(SOpenNavyScreenPacket pkt, PacketBuffer buf) {
        // Each member is written as UUID, name and rank ordinal after an int count. Decode reads
        // names with argument 64 and rebuilds the entries in the same order, so the server's
        // sorting carries through into the ArrayList.
        buf.writeInt(pkt.members.size());
        for (NavyData.NavyMemberEntry entry : pkt.members) {
            buf.func_179252_a(entry.uuid);
            buf.func_180714_a(entry.name);
            buf.writeInt(entry.rankOrdinal);
        }
    }

    public static SOpenNavyScreenPacket decode(PacketBuffer buf) {
        int size = buf.readInt();
        List<NavyData.NavyMemberEntry> members = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            UUID uuid = buf.func_179253_g();
            String name = buf.func_150789_c(64);
            int rank = buf.readInt();
            members.add(new NavyData.NavyMemberEntry(uuid, name, rank));
        }
        return new SOpenNavyScreenPacket(members);
    }

    public static void handle(SOpenNavyScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                    NavyScreenClientHandler.handle(pkt);
                })
        );
        ctx.get().setPacketHandled(true);
    }

    /**
     * Returns the decoded list itself, not a copy.
     */
    public List<NavyData.NavyMemberEntry> getMembers() { return members; }
}
