/*
 * Manages slot-based revolutionary ranks: it checks claims, removes seat holders, hands a
 * commander's seat to the region's captain, and records strikes and pardons. World-level seats,
 * member records and strikes live in RevoData, while a player's rank and conviction live in the
 * IConvictionData capability. The online paths update both, plus entity-stats loyalty, and message
 * the player. The offline paths change only RevoData, and strike uses a pending-demotion flag when
 * the player is not online.
 */
package net.Jalverix.zitoenpiece.data.revo;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public class RevoSeatHelper {

    /**
     * Strikes that trigger a demotion; the message shows the count against this value.
     */
    public static final int MAX_STRIKES = 3;

    /**
     * Returns true only if every check passes: regional ranks need a non-null region equal to the
     * player's recorded region, headquarters ranks need a null region, and an open seat must
     * remain.
     */
    public static boolean canClaim(RevoData data, IConvictionData conviction, RevoRank rank, @Nullable RevoRegion region, UUID uuid) {
        if (!rank.isSlotBased()) return false;
        if (conviction.getConviction() < rank.getConvictionRequired()) return false;
        if (rank.isRegional() && region == null) return false;
        if (rank.isHeadquarters() && region != null) return false;
        if (rank.isRegional() && data.getRegion(uuid) != region) return false;
        return data.hasOpenSeat(rank, region);
    }

    public static void vacateSeat(ServerPlayerEntity player, String reason) {
        ServerWorld world = player.func_71121_q();
        RevoData data = RevoData.get(world);
        UUID uuid = player.func_110124_au();
        RevoRank held = data.getHeldSeatRank(uuid);
        if (held == null) return;

        RevoRegion region = data.getRegion(uuid);

        // If this was a commander, track the captain for promotion
        UUID successor = null;
        // The captain is looked up before vacateAllSeats clears this player's seats, and only when
        // the vacated seat was COMMANDER in a region.
        if (held == RevoRank.COMMANDER && region != null) {
            successor = data.getCaptain(region);
        }

        IConvictionData conviction = ConvictionCapability.get(player);

        data.vacateAllSeats(uuid);

        // The fallback rank is derived from current conviction, and the capability, the member
        // record and the loyalty below are all set from it.
        RevoRank fallback = RevoRank.highestUncapped(conviction.getConviction());
        conviction.setRevoRankOrdinal(fallback.ordinal());
        conviction.setRankUpReady(false);
        conviction.setConvictionCeiling(RevoConvictionHelper.ceilingFor(fallback));
        data.updateMember(uuid, player.func_200200_C_().getString(), fallback.ordinal());

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null) {
            stats.setLoyalty(fallback.getRequiredLoyalty());
            // The stats packet pushes the reset loyalty to the player's client.
            WyNetwork.sendTo(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);
        }

        player.func_145747_a(new StringTextComponent(TextFormatting.DARK_RED + "[Revolutionary HQ] "
                + TextFormatting.WHITE + "You have been relieved of your post as "
                + held.getDisplayName() + ".\n"
                + TextFormatting.WHITE + reason + "\n"
                + TextFormatting.WHITE + "You return to the ranks as "
                + fallback.getDisplayName() + "."), player.func_110124_au());

        // Runs after the demotion, and does nothing when there was no captain or no region.
        promoteSuccessor(world, successor, region);
    }

    private static void promoteSuccessor(ServerWorld world, @Nullable UUID successor, @Nullable RevoRegion region) {
        if (successor == null || region == null) return;
        RevoData data = RevoData.get(world);

        // The successor's existing seats are cleared first; if the claim then fails, the method
        // returns with those seats already vacated.
        data.vacateAllSeats(successor);
        if (!data.claimSeat(RevoRank.COMMANDER, region, successor)) return;

        // The online lookup is by UUID; if the successor is not online, only their member record's
        // rank is set to COMMANDER.
        ServerPlayerEntity player = world.func_73046_m().func_184103_al().func_177451_a(successor);
        if (player != null) {
            RevoConvictionHelper.applyRank(player, RevoRank.COMMANDER, false);
            player.func_145747_a(new StringTextComponent(TextFormatting.GOLD + ""
                    + TextFormatting.BOLD + "[" + region.getDisplayName() + "] "
                    + TextFormatting.RESET + TextFormatting.WHITE
                    + "Your Commander is gone. The army is yours."), player.func_110124_au());
        } else {
            data.updateMember(successor, data.getMemberName(successor), RevoRank.COMMANDER.ordinal());
        }
    }

    /**
     * Offline variant: sets the member record to SOLDIER instead of a conviction-based fallback,
     * and clears any pending demotion.
     */
    public static void vacateSeatOffline(ServerWorld world, UUID uuid, String reason) {
        RevoData data = RevoData.get(world);
        RevoRank held = data.getHeldSeatRank(uuid);
        if (held == null) return;
        data.vacateAllSeats(uuid);
        data.updateMember(uuid, data.getMemberName(uuid), RevoRank.SOLDIER.ordinal());
        data.setPendingDemotion(uuid, false);
    }

    /**
     * Only seat holders take strikes. The count read after the increment is the one shown and
     * tested.
     */
    public static void strike(ServerWorld world, UUID uuid, String reason) {
        RevoData data = RevoData.get(world);
        if (data.getHeldSeatRank(uuid) == null) return;

        data.addStrike(uuid);
        int count = data.getStrikes(uuid);
        ServerPlayerEntity player = world.func_73046_m().func_184103_al().func_177451_a(uuid);
        if (player != null) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED
                    + "[Revolutionary HQ] " + TextFormatting.WHITE + reason + "\n"
                    + TextFormatting.YELLOW + "Strike " + count + "/" + MAX_STRIKES), player.func_110124_au());
        }

        // Uses >= so that any strike at or past 3 demotes: online players immediately, offline
        // players through the pending flag.
        if (count >= MAX_STRIKES) {
            if (player != null) {
                vacateSeat(player, "Three failures. The army cannot carry you.");
            } else {
                data.setPendingDemotion(uuid, true);
            }
        }
    }

    public static void pardon(ServerWorld world, UUID uuid, String reason) {
        RevoData data = RevoData.get(world);
        // Does nothing at zero strikes. The message shows the count after removal, so 2 becomes
        // (1/3).
        if (data.getStrikes(uuid) <= 0) return;
        data.removeStrike(uuid);
        ServerPlayerEntity player = world.func_73046_m().func_184103_al().func_177451_a(uuid);
        if (player != null) {
            player.func_145747_a(new StringTextComponent(TextFormatting.AQUA
                    + "[Revolutionary HQ] " + TextFormatting.WHITE + reason + "\n"
                    + TextFormatting.WHITE + "A strike has been lifted. (" + data.getStrikes(uuid) + "/" + MAX_STRIKES + ")"), player.func_110124_au());
        }
    }
}
