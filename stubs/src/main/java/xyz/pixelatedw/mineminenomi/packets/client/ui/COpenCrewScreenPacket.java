// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.client.ui.COpenCrewScreenPacket.
package xyz.pixelatedw.mineminenomi.packets.client.ui;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenCrewScreenPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/** Asks the server to open the crew screen: the server answers with the sender's crew. */
public class COpenCrewScreenPacket {
    public COpenCrewScreenPacket() {
    }

    public void encode(PacketBuffer buffer) {
    }

    public static COpenCrewScreenPacket decode(PacketBuffer buffer) {
        return new COpenCrewScreenPacket();
    }

    public static void handle(COpenCrewScreenPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            Crew crew = ExtendedWorldData.get(player.field_70170_p).getCrewWithMember(player.func_110124_au());
            if (crew != null)
                WyNetwork.sendTo(new SOpenCrewScreenPacket(crew), player);
        });
        ctx.get().setPacketHandled(true);
    }
}
