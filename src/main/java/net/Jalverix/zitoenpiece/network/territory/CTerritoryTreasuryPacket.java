/*
 * Server side of the treasury screen. It resolves the territory of the core at the given position
 * and then redirects to the territory that actually holds the treasury. Every membership check and
 * every Belly movement after that uses the holder. Deposits are clamped to the player's Belly and
 * then to what the treasury accepts, and withdrawals credit whatever the treasury reports as
 * taken. The player's stats change only by the amount the treasury confirmed. Operation codes
 * other than the two defined ones pass every check and then do nothing.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.world.TerritoryAccess;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryEconomy;
import net.Jalverix.zitoenpiece.data.world.TerritoryPermissionEvaluator;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Treasury operations. The server validates distance, the territory and the
 * caller's relation to it - the client never moves Belly directly.
 *
 *  - OP_DEPOSIT: a member (or anyone who can manage the treasury holder) moves
 *    Belly from their personal stats into the holding territory's treasury.
 *  - OP_WITHDRAW: only those who can manage the treasury holder take Belly
 *    back out.
 */
public class CTerritoryTreasuryPacket {

    public static final byte OP_DEPOSIT = 0;
    public static final byte OP_WITHDRAW = 1;

    private final BlockPos pos;
    private final byte operation;
    /**
     * Amount sent as a variable-length int. handle drops zero or negative values before any other
     * check.
     */
    private final int amount;

    public CTerritoryTreasuryPacket(BlockPos pos, byte operation, int amount) {
        this.pos = pos;
        this.operation = operation;
        this.amount = amount;
    }

    public static void encode(CTerritoryTreasuryPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.pos);
        buf.writeByte(msg.operation);
        // Field order here must match decode: position, operation byte, then variable-length int.
        buf.func_150787_b(msg.amount);
    }

    public static CTerritoryTreasuryPacket decode(PacketBuffer buf) {
        return new CTerritoryTreasuryPacket(buf.func_179259_c(), buf.readByte(), buf.func_150792_a());
    }

    public static void handle(CTerritoryTreasuryPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            // A non-positive amount ends the request silently, before the range check.
            if (player == null || msg.amount <= 0) return;
            ServerWorld world = player.func_71121_q();
            // Requests from farther than 64 blocks (squared distance above 64 squared) are dropped
            // without a message.
            if (player.func_70092_e(msg.pos.func_177958_n() + 0.5, msg.pos.func_177956_o() + 0.5, msg.pos.func_177952_p() + 0.5) > 64 * 64) return;

            TileEntity te = world.func_175625_s(msg.pos);
            if (!(te instanceof TerritoryCoreBlockEntity)) return;
            String territoryId = ((TerritoryCoreBlockEntity) te).getTerritoryId();
            if (territoryId == null || territoryId.isEmpty()) return;

            TerritoryData data = TerritoryData.get(world);
            TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
            if (entry == null) return;
            // Faction-owned entries are refused before the stats or the holder are looked up.
            if (entry.isFactionOwned()) {
                player.func_145747_a(new StringTextComponent("§cFaction structures have no treasury."), player.func_110124_au());
                return;
            }

            IEntityStats stats = EntityStatsCapability.get(player);
            if (stats == null) return;
            // The treasury can belong to a different territory than the core that was clicked;
            // from here on only holderId is used.
            String holderId = data.getTreasuryHolderId(territoryId);
            TerritoryData.TerritoryEntry holder = data.getTerritory(holderId);
            if (holder == null) return;

            if (msg.operation == OP_DEPOSIT) {
                String crewName = TerritoryPermissionEvaluator.getCrewName(player);
                // A deposit is allowed for the holder's owner or crew members, or for anyone who
                // can manage the holder.
                boolean member = data.isOwnerOrCrewMember(holderId, player.func_110124_au(), crewName)
                        || TerritoryAccess.canManage(world, holderId, player);
                if (!member) {
                    player.func_145747_a(new StringTextComponent("§cOnly members of this territory can fund it."), player.func_110124_au());
                    return;
                }
                long available = stats.getBelly();
                // Clamps to the player's balance. For example, a request of 500 with 300 Belly
                // deposits 300, while 0 Belly gives 0 and the error below.
                long toDeposit = Math.min(msg.amount, available);
                if (toDeposit <= 0) {
                    player.func_145747_a(new StringTextComponent("§cYou do not have that much Belly."), player.func_110124_au());
                    return;
                }
                // depositTreasury returns the amount it actually took in, which can be less than
                // offered. Zero or less means nothing was stored.
                long accepted = data.depositTreasury(holderId, toDeposit);
                if (accepted <= 0) {
                    player.func_145747_a(new StringTextComponent("§cThe treasury is full."), player.func_110124_au());
                    return;
                }
                // The player is charged only after the treasury confirmed, and only the accepted
                // amount. A partial deposit therefore leaves the rest with the player.
                stats.alterBelly(-(int) accepted, StatChangeSource.COMMAND);
                player.func_145747_a(new StringTextComponent("§aDeposited " + TerritoryEconomy.format(accepted)
                        + " Belly. Treasury: " + TerritoryEconomy.format(holder.getTreasury())), player.func_110124_au());
                return;
            }

            if (msg.operation == OP_WITHDRAW) {
                // Withdrawing needs manage rights on the holder; membership alone is not enough.
                if (!TerritoryAccess.canManage(world, holderId, player)) {
                    player.func_145747_a(new StringTextComponent("§cOnly the territory's leadership can withdraw funds."), player.func_110124_au());
                    return;
                }
                // The player is credited with whatever withdrawTreasury reports as taken, which
                // may differ from msg.amount. Zero or less means nothing moved.
                long taken = data.withdrawTreasury(holderId, msg.amount);
                if (taken <= 0) {
                    player.func_145747_a(new StringTextComponent("§cThe treasury is empty."), player.func_110124_au());
                    return;
                }
                stats.alterBelly((int) taken, StatChangeSource.COMMAND);
                player.func_145747_a(new StringTextComponent("§aWithdrew " + TerritoryEconomy.format(taken)
                        + " Belly. Treasury: " + TerritoryEconomy.format(holder.getTreasury())), player.func_110124_au());
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
