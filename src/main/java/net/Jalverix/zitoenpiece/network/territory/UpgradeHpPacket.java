/*
 * Handles a client request to raise a territory core's maximum HP, sent as nothing more than the
 * core's block position. encode and decode carry only that position. handle does the rest on the
 * server thread through enqueueWork, checking in turn the sender, the distance, the block entity,
 * the territory id, manage rights, the level's HP cap and the treasury, and only then calls
 * upgradeHp. Each failed check returns early, some with a red chat message and some silently, and
 * nothing is charged or changed before the last check passes.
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

public class UpgradeHpPacket {

    private final BlockPos pos;

    public UpgradeHpPacket(BlockPos pos) { this.pos = pos; }

    /**
     * The position is the whole payload, so decode must read exactly what encode writes, in the
     * same order.
     */
    public static void encode(UpgradeHpPacket msg, PacketBuffer buf) { buf.func_179255_a(msg.pos); }
    public static UpgradeHpPacket decode(PacketBuffer buf)           { return new UpgradeHpPacket(buf.func_179259_c()); }

    public static void handle(UpgradeHpPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            ServerWorld world = player.func_71121_q();

            // Only a core block entity within reach of the player at the sent position is accepted;
            // anything else drops the request with no message.
            if (player.func_70092_e(msg.pos.func_177958_n() + 0.5D, msg.pos.func_177956_o() + 0.5D, msg.pos.func_177952_p() + 0.5D) > 64.0D * 64.0D) return;
            // The check above measures to the block's centre through the +0.5 offsets, and its
            // threshold is 64 squared, which gives a 64-block radius.
            TileEntity te = world.func_175625_s(msg.pos);
            if (!(te instanceof TerritoryCoreBlockEntity)) return;
            TerritoryCoreBlockEntity core = (TerritoryCoreBlockEntity) te;
            String territoryId = core.getTerritoryId();
            if (territoryId == null || territoryId.isEmpty()) return;

            TerritoryData data = TerritoryData.get(world);

            // Manage rights are checked only after the position has been shown to hold a core with
            // a non-empty territory id, so a bad position never produces this message.
            if (!TerritoryAccess.canManage(world, territoryId, player)) {
                player.func_145747_a(new StringTextComponent("§cYou cannot manage this territory!"), player.func_110124_au());
                return;
            }

            // Gate by the territory's level ceiling, then charge the Belly upgrade cost.
            TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
            if (entry == null) return;
            int cap = TerritoryLevelPerks.getMaxHpCap(entry.getLevel());
            // Checking the cap before charging means a core already at its cap costs nothing. It
            // also keeps cap - getMaxHp() positive below, so the applied step is never zero or
            // negative.
            if (entry.getMaxHp() >= cap) {
                player.func_145747_a(new StringTextComponent("§cCore HP is at the Level " + entry.getLevel() + " cap (" + cap + ")! Level up your territory to go higher."), player.func_110124_au());
                return;
            }
            int cost = JalverixPieceConfig.COMMON.coreUpgradeHpCost.get();
            int amount = JalverixPieceConfig.COMMON.coreUpgradeHpAmount.get();
            // The full configured cost is charged even when the step is trimmed. With a cap of
            // 500, a max HP of 460 and an amount of 100, the core gains 40 for the same cost.
            int cappedAmount = Math.min(amount, cap - entry.getMaxHp());
            // chargeTreasury is the last gate. When it returns false, HP is left as it was and the
            // message reports the treasury's current balance.
            if (!data.chargeTreasury(territoryId, cost)) {
                player.func_145747_a(new StringTextComponent("§cThis upgrade costs " + TerritoryEconomy.format(cost) + " Belly. Treasury holds " + TerritoryEconomy.format(data.getTreasury(territoryId)) + "."), player.func_110124_au());
                return;
            }

            data.upgradeHp(territoryId, cappedAmount);

            player.func_145747_a(new StringTextComponent("§aUpgraded! Core HP is now " + entry.getHp() + "/" + entry.getMaxHp()), player.func_110124_au());
        });
        // The packet is marked handled at once, while the queued work runs later on the server
        // thread.
        ctx.get().setPacketHandled(true);
    }
}
