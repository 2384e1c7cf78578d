// Stand-in for the base mod's crew screen's Leave button: the sender leaves their crew, which is gone once empty.
package xyz.pixelatedw.mineminenomi.packets.client.crew;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.events.CrewEvent;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

public class CLeaveCrewPacket {
    public void encode(PacketBuffer buffer) {
    }

    public static CLeaveCrewPacket decode(PacketBuffer buffer) {
        return new CLeaveCrewPacket();
    }

    public static void handle(CLeaveCrewPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            ExtendedWorldData worldData = ExtendedWorldData.get(player.field_70170_p);
            Crew crew = worldData.getCrewWithMember(player.func_110124_au());
            if (crew == null || MinecraftForge.EVENT_BUS.post(new CrewEvent.Leave(player, crew)))
                return;
            removeMember(worldData, crew, player);
            player.func_145747_a(new StringTextComponent("You left the " + crew.getName()), Util.field_240973_b_);
        });
        ctx.get().setPacketHandled(true);
    }

    /** Takes a member out of the crew and disbands the crew when nobody is left in it. */
    static void removeMember(ExtendedWorldData worldData, Crew crew, ServerPlayerEntity member) {
        crew.removeMember(member.field_70170_p, member.func_110124_au());
        if (crew.getMembers().isEmpty())
            worldData.removeCrew(crew);
        else
            worldData.func_76185_a();
    }
}
