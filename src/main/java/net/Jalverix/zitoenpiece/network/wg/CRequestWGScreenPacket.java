/*
 * Answers a client's empty request by gathering World Government data for the sender and sending
 * it back as an SOpenWGScreenPacket. The handler returns with no reply unless the sender has
 * devotion data that reports being in WG. If that check passes, it syncs WGData with the server,
 * then flattens the sorted member list into three parallel lists. It also adds the sender's house
 * details with that house's 1-based influence position, the sender's servant count and their
 * devotion strikes. resolveName turns the house leader and representative ids into display names.
 */
package net.Jalverix.zitoenpiece.network.wg;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.servant.IServantData;
import net.Jalverix.zitoenpiece.data.servant.ServantCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.world.HouseData;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

public class CRequestWGScreenPacket {

    /**
     * The packet has no fields, so encode writes nothing and decode builds a fresh instance; the
     * packet's arrival is the whole request.
     */
    public static void encode(CRequestWGScreenPacket pkt, PacketBuffer buf) {}
    public static CRequestWGScreenPacket decode(PacketBuffer buf) { return new CRequestWGScreenPacket(); }

    public static void handle(CRequestWGScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            ServerWorld world = player.func_71121_q();
            IDevotionData devotion = DevotionCapability.get(player);
            // Senders with no devotion data, or not in WG, get no reply at all, so no screen opens
            // on their side.
            if (devotion == null || !devotion.isInWG()) return;

            WGData wgData = WGData.get(world);
            // The sync runs before getSortedMembers so that the member list is read after it.
            wgData.syncWithOnlinePlayers(world.func_73046_m());

            // Index i of all three lists describes the same member; SOpenWGScreenPacket.encode
            // loops over names' size and reads the other two at the same index, so the lists must
            // stay the same length.
            List<String> names = new ArrayList<>();
            List<String> branches = new ArrayList<>();
            List<String> ranks = new ArrayList<>();
            for (WGData.WGMemberEntry entry : wgData.getSortedMembers()) {
                names.add(entry.name);
                branches.add(entry.getBranchName());
                ranks.add(entry.getRankName());
            }

            HouseData houses = HouseData.get(world);
            HouseData.House house = houses.getHouseOf(player.func_110124_au());
            // These defaults are sent unchanged when the player has no house, and houseRankPos
            // stays 0, which can't clash with a real position because positions start at 1.
            String houseName = "";
            String leaderName = "";
            String repName = "";
            int houseMembers = 0;
            long influence = 0;
            int houseRankPos = 0;
            if (house != null) {
                houseName = house.getName();
                leaderName = resolveName(world, house.getLeader());
                repName = resolveName(world, house.getRepresentative());
                houseMembers = house.getMemberCount();
                influence = house.getInfluence();
                // Compute rank position by influence rank
                List<HouseData.House> ordered = houses.getHousesByInfluence();
                // Houses are matched by name, not by identity, and the first match wins; a house
                // found at index 2 gets position 3. If no name matches, the position stays 0.
                for (int i = 0; i < ordered.size(); i++) {
                    if (ordered.get(i).getName().equals(house.getName())) {
                        houseRankPos = i + 1;
                        break;
                    }
                }
            }

            IServantData servants = ServantCapability.get(player);
            // A missing servant capability is reported as zero servants.
            int servantCount = servants != null ? servants.getServantCount() : 0;

            ModNetwork.sendToPlayer(new SOpenWGScreenPacket(
                names, branches, ranks,
                houseName, leaderName, repName, houseMembers, influence, houseRankPos,
                servantCount,
                devotion.getStrikes()), player);
        });
        // Marked handled right after queueing, before the queued work has run.
        ctx.get().setPacketHandled(true);
    }

    /**
     * A null id gives an empty string. An online player's current display name takes priority, and
     * otherwise the name stored in WGData is used.
     */
    private static String resolveName(ServerWorld world, UUID id) {
        if (id == null) return "";
        ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(id);
        if (p != null) return p.func_200200_C_().getString();
        return WGData.get(world).getMemberName(id);
    }
}
