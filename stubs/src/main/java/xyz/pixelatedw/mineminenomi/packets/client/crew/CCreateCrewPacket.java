// Stand-in for the base mod's new crew screen's request: a pirate without a crew founds one and is its captain.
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
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

public class CCreateCrewPacket {
    private final String name;

    public CCreateCrewPacket(String name) {
        this.name = name;
    }

    public void encode(PacketBuffer buffer) {
        buffer.func_180714_a(this.name);
    }

    public static CCreateCrewPacket decode(PacketBuffer buffer) {
        return new CCreateCrewPacket(buffer.func_150789_c(64));
    }

    public static void handle(CCreateCrewPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            IEntityStats stats = EntityStatsCapability.get(player);
            ExtendedWorldData worldData = ExtendedWorldData.get(player.field_70170_p);
            String name = message.name.trim();
            if (stats == null || !stats.isPirate() || name.isEmpty() || worldData.getCrewWithMember(player.func_110124_au()) != null)
                return;
            for (Crew other : worldData.getCrews()) {
                if (other.getName().equalsIgnoreCase(name)) {
                    player.func_145747_a(new StringTextComponent("A crew named " + name + " already exists"), Util.field_240973_b_);
                    return;
                }
            }
            Crew crew = new Crew(name, player.func_110124_au(), player.func_200200_C_().getString());
            if (MinecraftForge.EVENT_BUS.post(new CrewEvent.Create(player, crew)))
                return;
            worldData.addCrew(crew);
            player.func_145747_a(new StringTextComponent("You founded the " + name), Util.field_240973_b_);
        });
        ctx.get().setPacketHandled(true);
    }
}
