/*
 * Handles a client request to enlarge a territory's radius, identified by its core's block
 * position. handle runs on the server thread through enqueueWork and applies the same sender,
 * 64-block distance, core, territory id and manage-rights checks as the HP upgrade. It then picks
 * a size ceiling from the requesting player's claim profile, charges the treasury and calls
 * upgradeSize. Finally it resizes the matching protected area so the restricted region follows the
 * new radius. Any return before the charge leaves both the treasury and the territory unchanged.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.world.TerritoryAccess;
import net.Jalverix.zitoenpiece.data.world.TerritoryClaimManager;
import net.Jalverix.zitoenpiece.data.world.TerritoryClaimProfiles;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryEconomy;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

public class UpgradeSizePacket {

    private final BlockPos pos;

    public UpgradeSizePacket(BlockPos pos) { this.pos = pos; }

    public static void encode(UpgradeSizePacket msg, PacketBuffer buf) { buf.func_179255_a(msg.pos); }
    public static UpgradeSizePacket decode(PacketBuffer buf)           { return new UpgradeSizePacket(buf.func_179259_c()); }

    public static void handle(UpgradeSizePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            ServerWorld world = player.func_71121_q();

            // The threshold is 64 squared, compared against the distance to the block's centre, so
            // requests from farther than 64 blocks are dropped silently.
            if (player.func_70092_e(msg.pos.func_177958_n() + 0.5D, msg.pos.func_177956_o() + 0.5D, msg.pos.func_177952_p() + 0.5D) > 64.0D * 64.0D) return;
            TileEntity te = world.func_175625_s(msg.pos);
            if (!(te instanceof TerritoryCoreBlockEntity)) return;
            TerritoryCoreBlockEntity core = (TerritoryCoreBlockEntity) te;
            String territoryId = core.getTerritoryId();
            if (territoryId == null || territoryId.isEmpty()) return;

            TerritoryData data = TerritoryData.get(world);

            if (!TerritoryAccess.canManage(world, territoryId, player)) {
                player.func_145747_a(new StringTextComponent("§cYou cannot manage this territory!"), player.func_110124_au());
                return;
            }

            // Cap at the player's claim profile max size when they can claim;
            // otherwise the configured coreMaxSize. Charges the Belly upgrade cost.
            TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
            if (entry == null) return;
            // The ceiling comes from the player who sends the request, not from the territory
            // itself. Two managers with different profiles can therefore hit different maximums
            // for the same territory.
            TerritoryClaimProfiles.Profile profile = TerritoryClaimManager.resolveProfile(player, world);
            int maxSize = profile.canClaim()
                ? profile.getMaxSize()
                : JalverixPieceConfig.COMMON.coreMaxSize.get();
            // Because the test is >=, a size already above the ceiling is refused too, and this
            // check runs before any Belly is charged.
            if (entry.getSize() >= maxSize) {
                player.func_145747_a(new StringTextComponent("§cTerritory is at your maximum size! (" + maxSize + " blocks)"), player.func_110124_au());
                return;
            }
            int cost = JalverixPieceConfig.COMMON.coreUpgradeSizeCost.get();
            int amount = JalverixPieceConfig.COMMON.coreUpgradeSizeAmount.get();
            // As with HP, the full cost buys a step that may be trimmed. A max size of 64, a size
            // of 60 and an amount of 10 give a 4-block increase.
            int cappedAmount = Math.min(amount, maxSize - entry.getSize());
            if (!data.chargeTreasury(territoryId, cost)) {
                player.func_145747_a(new StringTextComponent("§cThis upgrade costs " + TerritoryEconomy.format(cost) + " Belly. Treasury holds " + TerritoryEconomy.format(data.getTreasury(territoryId)) + "."), player.func_110124_au());
                return;
            }

            data.upgradeSize(territoryId, cappedAmount);

            // The protected area is keyed by the territory id and resized to the size read back
            // from the entry after upgradeSize. When ProtectedAreasData.get returns null, only the
            // territory data changes.
            ProtectedAreasData protectedData = ProtectedAreasData.get(world);
            if (protectedData != null) {
                protectedData.resizeRestrictedArea(territoryId, entry.getSize());
            }
            player.func_145747_a(new StringTextComponent("§aUpgraded! Territory radius is now " + entry.getSize() + " blocks"), player.func_110124_au());
        });
        // Marked handled here, outside the lambda, which happens before the queued checks run.
        ctx.get().setPacketHandled(true);
    }
}
