/*
 * Restores a damaged territory core to full HP, paid from the territory's shared treasury. handle
 * uses the same opening checks as the level-up request: distance, core block entity, id, manage
 * rights and a stored entry. It then adds its own checks: the core must be missing HP, be out of
 * war and fallen state, and at least 6000 must have passed since getLastDamage. The charge comes
 * after all checks, and healCore runs only after a successful charge.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.world.TerritoryAccess;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryEconomy;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarData;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * C→S: Spend treasury Belly to fully repair a damaged territory core.
 */
public class CRepairCorePacket {

    private final BlockPos pos;

    public CRepairCorePacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(CRepairCorePacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.pos);
    }

    public static CRepairCorePacket decode(PacketBuffer buf) {
        return new CRepairCorePacket(buf.func_179259_c());
    }

    public static void handle(CRepairCorePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            ServerWorld world = player.func_71121_q();
            // The same reach check as the level-up request: measured from the block centre, with a
            // limit of 64 * 64.
            if (player.func_70092_e(msg.pos.func_177958_n() + 0.5, msg.pos.func_177956_o() + 0.5, msg.pos.func_177952_p() + 0.5) > 64 * 64) return;

            TileEntity te = world.func_175625_s(msg.pos);
            if (!(te instanceof TerritoryCoreBlockEntity)) return;

            String territoryId = ((TerritoryCoreBlockEntity) te).getTerritoryId();
            if (territoryId == null || territoryId.isEmpty()) return;

            TerritoryData data = TerritoryData.get(world);

            if (!TerritoryAccess.canManage(world, territoryId, player)) {
                player.func_145747_a(new StringTextComponent("§cYou cannot manage this territory!"), player.func_110124_au());
                return;
            }

            TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
            if (entry == null) return;

            // missing drives both this check and the price. For example, maxHp 500 and hp 320 give
            // 180 missing, while hp at or above max gives zero or less and stops here.
            int missing = entry.getMaxHp() - entry.getHp();
            if (missing <= 0) {
                player.func_145747_a(new StringTextComponent("§aThe core is already at full HP!"), player.func_110124_au());
                return;
            }

            // Repairs only possible outside wars and cooldowns
            TerritoryWarData warData =
                TerritoryWarData.get(world);
            // A fallen territory is refused here just like one in a war, even though the message
            // only mentions war.
            if (warData.isInvolvedInWar(territoryId) || warData.getFallen(territoryId) != null) {
                player.func_145747_a(new StringTextComponent("§cYou cannot repair the core during a war!"),
                    player.func_110124_au());
                return;
            }
            // The current time is read through the server's func_241755_D_() rather than the
            // player's own world, and then compared with the stored last-damage time.
            long gameTime = world.func_73046_m().func_241755_D_().func_82737_E();
            long sinceDamage = gameTime - warData.getLastDamage(territoryId);
            if (sinceDamage < 6000L) {
                // Integer division truncates, so the +1 keeps the reported wait at one minute or
                // more. With sinceDamage 3000, 3000 / 1200 + 1 = 3 min; with 5999, 1 / 1200 + 1 =
                // 1 min.
                long minLeft = (6000L
                    - sinceDamage) / 1200 + 1;
                player.func_145747_a(new StringTextComponent("§cThe core was damaged recently! Repairs possible in "
                    + minLeft + " min."), player.func_110124_au());
                return;
            }

            // 50 Belly per HP — full repair comes from the shared treasury.
            int cost = missing * 50;
            if (!data.chargeTreasury(territoryId, cost)) {
                player.func_145747_a(new StringTextComponent("§cRepairs cost "
                    + TerritoryEconomy.format(cost)
                    + " Belly. Treasury holds "
                    + TerritoryEconomy.format(
                    data.getTreasury(territoryId)) + "."), player.func_110124_au());
                return;
            }

            // Heals by exactly the missing amount computed earlier, and only after the treasury
            // charge succeeded.
            data.healCore(territoryId, missing);

            // The message prints maxHp on both sides, taken from the entry read before healing,
            // rather than rereading hp after healCore.
            player.func_145747_a(new StringTextComponent("§aCore fully repaired for " + cost + " Belly! ("
                + entry.getMaxHp() + "/" + entry.getMaxHp() + " HP)"), player.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
