package net.Jalverix.zitoenpiece.network.navy;

import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * C→S: Client requests the navy member list for the navy screen.
 * Server sends back SOpenNavyScreenPacket with the sorted members.
 */
public class CRequestNavyScreenPacket {

    /**
     * Empty request. The reply is built entirely from the server's saved NavyData.
     */
    public static void encode(CRequestNavyScreenPacket pkt, PacketBuffer buf) {}

    public static CRequestNavyScreenPacket decode(PacketBuffer buf) {
        return new CRequestNavyScreenPacket();
    }

    public static void handle(CRequestNavyScreenPacket pkt, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            ServerWorld world = player.func_71121_q();
            // The reply goes only to the requesting player, in the order getSortedMembers returns.
            NavyData navyData = NavyData.get(world);

            // Build sorted member list
            List<NavyData.NavyMemberEntry> sorted = navyData.getSortedMembers();

            // Send to client
            ModNetwork.sendToPlayer(new SOpenNavyScreenPacket(sorted), player);
        });
        ctx.get().setPacketHandled(true);
    }
}
