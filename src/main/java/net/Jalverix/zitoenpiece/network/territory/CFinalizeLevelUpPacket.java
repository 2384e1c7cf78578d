/*
 * Raises a territory's level by one on request from a client at its core block. handle runs a
 * chain of server-side checks, and any one of them can end the request early: distance to the
 * core, a TerritoryCoreBlockEntity with an id at that position, manage rights, a stored entry, the
 * level cap, no war or fallen state, and enough territory XP. The treasury is charged only after
 * all of these pass, and only a successful charge leads to setTerritoryLevel and a broadcast to
 * every online player.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.world.TerritoryAccess;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryEconomy;
import net.Jalverix.zitoenpiece.data.world.TerritoryLevelPerks;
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
 * C→S: Finalize the level-up of a Territory.
 * Revalidates XP requirements, deducts Belly, and increases the territory level.
 */
public class CFinalizeLevelUpPacket {

    private final BlockPos pos;

    public CFinalizeLevelUpPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(CFinalizeLevelUpPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.pos);
    }

    public static CFinalizeLevelUpPacket decode(PacketBuffer buf) {
        return new CFinalizeLevelUpPacket(buf.func_179259_c());
    }

    public static void handle(CFinalizeLevelUpPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            ServerWorld world = player.func_71121_q();
            // The position comes from the client, so it is measured from the block's centre (+0.5
            // on each axis). The request is dropped without a message when func_70092_e exceeds 64
            // * 64 = 4096.
            if (player.func_70092_e(msg.pos.func_177958_n() + 0.5, msg.pos.func_177956_o() + 0.5, msg.pos.func_177952_p() + 0.5) > 64 * 64) return;

            TileEntity te = world.func_175625_s(msg.pos);
            if (!(te instanceof TerritoryCoreBlockEntity)) return;
            
            String territoryId = ((TerritoryCoreBlockEntity) te).getTerritoryId();
            if (territoryId == null || territoryId.isEmpty()) return;

            TerritoryData data = TerritoryData.get(world);
            
            // Checked before the entry is fetched, so a player without rights gets no level or XP
            // details back.
            if (!TerritoryAccess.canManage(world, territoryId, player)) {
                player.func_145747_a(new StringTextComponent("§cYou cannot manage this territory!"), player.func_110124_au());
                return;
            }

            TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
            if (entry == null) return;

            // Level 5 is the cap, and a territory already there gets a green notice rather than an
            // error.
            if (entry.getLevel() >= 5) {
                player.func_145747_a(new StringTextComponent("§aThis territory is already at the maximum level!"), player.func_110124_au());
                return;
            }

            // Cannot level up during a war or while fallen.
            TerritoryWarData warData =
                TerritoryWarData.get(world);
            if (warData.isInvolvedInWar(territoryId) || warData.getFallen(territoryId) != null) {
                player.func_145747_a(new StringTextComponent("§cYou cannot level up during a war!"),
                    player.func_110124_au());
                return;
            }

            // The requirement is looked up by the current level, so a level-2 territory needs
            // getXpForNextLevel(2) XP and pays getBellyForNextLevel(2) Belly to reach level 3. The
            // XP is only compared in this handler.
            int requiredXp = TerritoryLevelPerks.getXpForNextLevel(entry.getLevel());
            if (entry.getXp() < requiredXp) {
                player.func_145747_a(new StringTextComponent("§cNot enough Territory XP! (" + entry.getXp() + "/" + requiredXp + ")"), player.func_110124_au());
                return;
            }

            // Advancing costs from the shared treasury.
            int cost = TerritoryLevelPerks.getBellyForNextLevel(entry.getLevel());
            // The charge is the last gate, after every other check, so no Belly is taken for a
            // request that would be refused. A false result leaves the level unchanged and reports
            // the cost against the current treasury.
            if (!data.chargeTreasury(territoryId, cost)) {
                player.func_145747_a(new StringTextComponent("§cAdvancing costs "
                    + TerritoryEconomy.format(cost)
                    + " Belly. Treasury holds " + TerritoryEconomy
                    .format(data.getTreasury(territoryId)) + "."), player.func_110124_au());
                return;
            }

            // Level up!
            int newLevel = entry.getLevel() + 1;
            data.setTerritoryLevel(territoryId, newLevel);

            // Announced to every player on the server, not only the one who asked.
            for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v()) {
                p.func_145747_a(new StringTextComponent("§6§l⚑ '" + entry.getDisplayName() + "' has grown to Territory Level " + newLevel + "!"), p.func_110124_au());
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
