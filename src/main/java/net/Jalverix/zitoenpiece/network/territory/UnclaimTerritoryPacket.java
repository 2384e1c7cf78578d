/*
 * Lets a player delete a territory by pointing at its core block. On the server thread handle
 * rejects requests from more than 64 blocks away and positions that are not assigned cores. It
 * also rejects players without manage rights from TerritoryAccess, territories involved in a war
 * or holding a fallen record, and faction-owned entries. It then hands removal to
 * TerritoryWarManager.destroyTerritory with a message naming the territory.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.world.TerritoryAccess;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarData;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarManager;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Packet CLIENT -> SERVEUR
 * Un joueur autorisé veut supprimer son territoire.
 * On vérifie la distance, le droit de gestion et l'absence de guerre,
 * puis le territoire est détruit.
 */
public class UnclaimTerritoryPacket
{
    /**
     * The only payload; encode and decode carry just this position.
     */
    private final BlockPos pos;

    public UnclaimTerritoryPacket(BlockPos pos)
    {
        this.pos = pos;
    }

    public static void encode(UnclaimTerritoryPacket msg, PacketBuffer buf)
    {
        buf.func_179255_a(msg.pos);
    }

    public static UnclaimTerritoryPacket decode(PacketBuffer buf)
    {
        return new UnclaimTerritoryPacket(buf.func_179259_c());
    }

    public static void handle(UnclaimTerritoryPacket msg, Supplier<NetworkEvent.Context> ctx)
    {
        ctx.get().enqueueWork(() ->
        {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            ServerWorld world = player.func_71121_q();

            // Compares squared distance from the block centre with 64*64, so a request from 70
            // blocks away (4900 > 4096) is dropped silently.
            if (player.func_70092_e(
                    msg.pos.func_177958_n() + 0.5, msg.pos.func_177956_o() + 0.5, msg.pos.func_177952_p() + 0.5) > 64.0 * 64.0)
                return;

            TileEntity te = world.func_175625_s(msg.pos);
            if (!(te instanceof TerritoryCoreBlockEntity)) return;

            String territoryId = ((TerritoryCoreBlockEntity) te).getTerritoryId();
            if (territoryId == null || territoryId.isEmpty()) return;

            TerritoryData data = TerritoryData.get(world);

            if (!TerritoryAccess.canManage(world, territoryId, player))
            {
                player.func_145747_a(new StringTextComponent("§cYou cannot manage this territory!"),
                        player.func_110124_au());
                return;
            }

            TerritoryWarData warData = TerritoryWarData.get(world);
            // A fallen record also blocks unclaiming, not only active war involvement.
            if (warData.isInvolvedInWar(territoryId) || warData.getFallen(territoryId) != null)
            {
                player.func_145747_a(new StringTextComponent("§cYou cannot unclaim a territory that is at war!"),
                        player.func_110124_au());
                return;
            }

            // Les structures de faction ne peuvent pas être abandonnées.
            TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
            // A missing entry is let through; the message then falls back to the raw territory id
            // for the name.
            if (entry != null && entry.isFactionOwned())
            {
                player.func_145747_a(new StringTextComponent("§cFaction structures cannot be unclaimed."),
                        player.func_110124_au());
                return;
            }

            String name = (entry != null) ? entry.getDisplayName() : territoryId;
            TerritoryWarManager.destroyTerritory(world, territoryId,
                    "§e'" + name + "' has been unclaimed by its owners.");
        });
        ctx.get().setPacketHandled(true);
    }
}
