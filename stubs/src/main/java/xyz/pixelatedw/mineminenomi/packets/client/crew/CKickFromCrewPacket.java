// Stand-in for the base mod's crew screen's Kick button: the captain sends a member out of the crew.
package xyz.pixelatedw.mineminenomi.packets.client.crew;

import java.util.UUID;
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

public class CKickFromCrewPacket {
    private final UUID member;

    public CKickFromCrewPacket(UUID member) {
        this.member = member;
    }

    public void encode(PacketBuffer buffer) {
        buffer.func_179252_a(this.member);
    }

    public static CKickFromCrewPacket decode(PacketBuffer buffer) {
        return new CKickFromCrewPacket(buffer.func_179253_g());
    }

    public static void handle(CKickFromCrewPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity captain = ctx.get().getSender();
            ExtendedWorldData worldData = ExtendedWorldData.get(captain.field_70170_p);
            Crew crew = worldData.getCrewWithCaptain(captain.func_110124_au());
            ServerPlayerEntity kicked = captain.field_71133_b.func_184103_al().func_177451_a(message.member);
            if (crew == null || kicked == null || kicked == captain || !crew.hasMember(message.member)
                    || MinecraftForge.EVENT_BUS.post(new CrewEvent.Kick(kicked, crew)))
                return;
            CLeaveCrewPacket.removeMember(worldData, crew, kicked);
            kicked.func_145747_a(new StringTextComponent("You were kicked from the " + crew.getName()), Util.field_240973_b_);
            captain.func_145747_a(new StringTextComponent(kicked.func_200200_C_().getString() + " was kicked from the crew"), Util.field_240973_b_);
        });
        ctx.get().setPacketHandled(true);
    }
}
