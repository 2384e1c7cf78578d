/*
 * Handles a client's request to declare war on a territory chosen by id. The id travels as a
 * single string, with the same 64 limit passed on both sides. handle runs on the server thread and
 * checks the sender, a non-empty id, discovery and existence, in that order, before calling
 * TerritoryWarManager.declareWar.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryDiscoveryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * C→S: Player declares war on the territory named in the packet.
 *
 * The server re-checks that the player has discovered that territory and
 * that it still exists before handing over to the war manager.
 */
public class CDeclareWarByIdPacket {

    private final String territoryId;

    public CDeclareWarByIdPacket(String territoryId) {
        this.territoryId = territoryId;
    }

    public static void encode(CDeclareWarByIdPacket msg, PacketBuffer buf) {
        buf.func_211400_a(msg.territoryId, 64);
    }

    public static CDeclareWarByIdPacket decode(PacketBuffer buf) {
        return new CDeclareWarByIdPacket(buf.func_150789_c(64));
    }

    public static void handle(CDeclareWarByIdPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            // A null or empty id ends the request silently, before any world data is loaded.
            if (msg.territoryId == null || msg.territoryId.isEmpty()) return;

            ServerWorld world = player.func_71121_q();
            TerritoryDiscoveryData discovery =
                TerritoryDiscoveryData.get(world);
            // Discovery is checked before existence, so a player who never discovered an id gets
            // the same reply whether or not such a territory exists.
            if (!discovery.hasDiscovered(player.func_110124_au(), msg.territoryId)) {
                player.func_145747_a(new StringTextComponent(
                    "§cYou know nothing of that territory."), player.func_110124_au());
                return;
            }

            TerritoryData data =
                TerritoryData.get(world);
            // A discovered territory can still be gone from TerritoryData. That case gets its own
            // message instead of reaching the war manager.
            if (data.getTerritory(msg.territoryId) == null) {
                player.func_145747_a(new StringTextComponent(
                    "§cThat territory no longer exists."), player.func_110124_au());
                return;
            }

            TerritoryWarManager.declareWar(world, player,
                msg.territoryId);
        });
        ctx.get().setPacketHandled(true);
    }
}
