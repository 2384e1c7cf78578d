/*
 * Raises a territory core's armor and pays for it from the territory treasury. On the server
 * thread handle rejects positions that fail the world check, are out of range or are not assigned
 * cores, and then checks manage rights. It stops when armor is already at the level's cap and
 * clamps the increase to the remaining headroom. The configured cost is charged before the
 * upgrade, and the armor changes only if that charge succeeds.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.TerritoryAccess;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryEconomy;
import net.Jalverix.zitoenpiece.data.world.TerritoryLevelPerks;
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
 * Upgrade the armor of the territory core (cost and amount defined in config).
 * The cost is in Belly, taken from the territory treasury.
 */
public class UpgradeArmorPacket
{
    private final BlockPos pos;

    public UpgradeArmorPacket(BlockPos pos)
    {
        this.pos = pos;
    }

    public static void encode(UpgradeArmorPacket msg, PacketBuffer buf)
    {
        buf.func_179255_a(msg.pos);
    }

    public static UpgradeArmorPacket decode(PacketBuffer buf)
    {
        return new UpgradeArmorPacket(buf.func_179259_c());
    }

    public static void handle(UpgradeArmorPacket msg, Supplier<NetworkEvent.Context> ctx)
    {
        ctx.get().enqueueWork(() ->
        {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            ServerWorld world = player.func_71121_q();

            // Returns silently when the world check on the position fails, before any block-entity
            // lookup.
            if (!world.func_175667_e(msg.pos)) return;
            // Uses the same 64-block squared-distance gate as unclaiming, measured from the block
            // centre.
            if (player.func_70092_e(msg.pos.func_177958_n() + 0.5D, msg.pos.func_177956_o() + 0.5D,
                    msg.pos.func_177952_p() + 0.5D) > 64.0D * 64.0D) return;

            TileEntity te = world.func_175625_s(msg.pos);
            if (!(te instanceof TerritoryCoreBlockEntity)) return;

            TerritoryCoreBlockEntity coreTe = (TerritoryCoreBlockEntity) te;
            String territoryId = coreTe.getTerritoryId();
            if (territoryId == null || territoryId.isEmpty()) return;

            TerritoryData data = TerritoryData.get(world);

            if (!TerritoryAccess.canManage(world, territoryId, player))
            {
                player.func_145747_a(new StringTextComponent("§cYou cannot manage this territory!"),
                        player.func_110124_au());
                return;
            }

            TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
            if (entry == null) return;

            // Plafond d'armure selon le niveau : l'amélioration ne le dépasse pas.
            int armorCap = TerritoryLevelPerks.getArmorCap(entry.getLevel());
            // Armor at or above the level cap is rejected before anything is charged.
            if (entry.getArmor() >= armorCap)
            {
                player.func_145747_a(new StringTextComponent(
                        "§cCore armor is at the Level " + entry.getLevel() + " cap (" + armorCap
                        + ")! Level up your territory to go higher."), player.func_110124_au());
                return;
            }

            int cost   = JalverixPieceConfig.COMMON.coreUpgradeArmorCost.get();
            // The increase is clamped to the headroom below the cap; for example, cap 50, armor 45
            // and a configured amount of 10 gives 5, landing exactly on the cap. The cost charged
            // is still the full configured cost.
            int amount = Math.min(JalverixPieceConfig.COMMON.coreUpgradeArmorAmount.get(),
                         armorCap - entry.getArmor());

            // Prélève le coût sur la trésorerie du territoire.
            if (!data.chargeTreasury(territoryId, cost))
            {
                // When the charge fails, the armor is left unchanged and the player sees the cost
                // next to the current treasury.
                player.func_145747_a(new StringTextComponent(
                    "§cThis upgrade costs " + TerritoryEconomy.format(cost)
                    + " Belly. Treasury holds " + TerritoryEconomy.format(data.getTreasury(territoryId)) + "."),
                    player.func_110124_au());
                return;
            }

            data.upgradeArmor(territoryId, amount);

            // Reports the entry's armor as read after upgradeArmor has run.
            player.func_145747_a(new StringTextComponent("§aUpgraded! Core armor is now " + entry.getArmor()),
                    player.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
