/*
 * Moves Revolutionary members into seat-limited posts in two ways: a member claims the next post
 * up the RevoRank ladder, or a Commander appoints or releases a Captain for their army. Each
 * public method runs a chain of checks against the player's stats, their Conviction data and the
 * RevoData seat store. The first check that fails ends the call through deny, which messages the
 * player and returns false. RevoConvictionHelper.applyRank is called only after RevoData.claimSeat
 * succeeds, so the seat is held before the rank is applied. releaseCaptain hands the actual
 * removal to RevoSeatHelper, choosing its online or offline path.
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

/**
 * Claiming seat-based command posts.
 *
 *   • Officer, Commander, Chief of Staff — claimed by the member once they have
 *     enough Conviction and a seat is open.
 *   • Captain           — appointed by the Commander from their own Officers.
 *   • Supreme Commander — not claimable.
 *
 * A post is only granted if a seat is open; there is no forced eviction.
 */
public class RevoPromotionHelper {

    /**
     * Seat-based ranks a member can claim directly; Captain is appointed and
     * Supreme Commander cannot be claimed.
     */
    public static boolean isClaimable(RevoRank rank) {
        // With RevoRank's seat counts, this admits only OFFICER, COMMANDER and CHIEF_OF_STAFF;
        // MEMBER and SOLDIER have no seats.
        return rank.isSlotBased()
                && rank != RevoRank.CAPTAIN
                && rank != RevoRank.SUPREME_COMMANDER;
    }

    /** The next claimable rank above the current one, or null if there is none. */
    @Nullable
    public static RevoRank nextClaimable(RevoRank current) {
        RevoRank[] ranks = RevoRank.values();
        // The search starts just past the current ordinal, so the declaration order of RevoRank
        // defines the ladder. MEMBER or SOLDIER leads to OFFICER, OFFICER or CAPTAIN to COMMANDER,
        // COMMANDER to CHIEF_OF_STAFF, and CHIEF_OF_STAFF or SUPREME_COMMANDER to null.
        for (int i = current.ordinal() + 1; i < ranks.length; i++) {
            if (isClaimable(ranks[i])) return ranks[i];
        }
        return null;
    }

    /** Try to claim the next available post. */
    public static boolean claim(ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();
        RevoData data = RevoData.get(world);
        IConvictionData conviction = ConvictionCapability.get(player);
        UUID uuid = player.func_110124_au();

        IEntityStats stats = EntityStatsCapability.get(player);
        // A player who has no stats or is not a revolutionary gets false with no message, unlike
        // the refusals below.
        if (stats == null || !stats.isRevolutionary()) {
            return false;
        }

        // The current rank comes from the ordinal stored in the Conviction data, not from any seat
        // held in RevoData.
        RevoRank current = RevoRankHelper.getRank(conviction);
        RevoRank target = nextClaimable(current);
        if (target == null) {
            return deny(player, "There is nothing above you left to take.");
        }

        // For example, a Member with 450 Conviction aiming at OFFICER (500) is refused here; at
        // 500 or more the check passes.
        if (conviction.getConviction() < target.getConvictionRequired()) {
            return deny(player, "You need " + target.getConvictionRequired()
                    + " Conviction to stand for " + target.getDisplayName() + ".");
        }

        // Headquarters posts use a null region, so CHIEF_OF_STAFF skips the army check below,
        // while every regional target needs the player's army.
        RevoRegion region = target.isHeadquarters() ? null : data.getRegion(uuid);
        if (target.isRegional() && region == null) {
            return deny(player, "You don't belong to an army.");
        }

        // The open-seat test gives a specific refusal message. The result of claimSeat is still
        // checked separately below, because it can report failure too.
        if (!data.hasOpenSeat(target, region)) {
            return deny(player, "Every " + target.getDisplayName()
                    + " post is filled. Wait for one to open.");
        }

        if (!data.claimSeat(target, region, uuid)) {
            return deny(player, "The post could not be granted.");
        }

        // Applied only after the seat is recorded, so a refused claim never changes the player's
        // rank.
        RevoConvictionHelper.applyRank(player, target, false);

        // A null region means a headquarters post, which the message names as Headquarters.
        String where = (region == null) ? "Headquarters" : region.getDisplayName();
        player.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "" + TextFormatting.BOLD + "[Revolutionary HQ] "
                + TextFormatting.RESET + TextFormatting.WHITE + "You hold the post of "
                + target.getDisplayName() + " in the " + where + "."), player.func_110124_au());
        return true;
    }

    /**
     * A Commander names an Officer of their own army as their Captain.
     */
    public static boolean appointCaptain(ServerPlayerEntity commander, ServerPlayerEntity target) {
        ServerWorld world = commander.func_71121_q();
        RevoData data = RevoData.get(world);

        // The caller must hold the Commander seat in RevoData; Conviction alone is not enough.
        if (data.getHeldSeatRank(commander.func_110124_au()) != RevoRank.COMMANDER) {
            return deny(commander, "Only a Commander names a Captain.");
        }
        RevoRegion region = data.getRegion(commander.func_110124_au());
        if (region == null) return deny(commander, "You don't command an army.");

        // Checked before the target's seat, so a Commander naming themselves gets this message
        // rather than the officer refusal.
        if (commander.func_110124_au().equals(target.func_110124_au())) {
            return deny(commander, "You cannot be your own right hand.");
        }

        // Only the holder of an OFFICER seat qualifies, so a sitting Captain or a Soldier cannot
        // be named.
        if (data.getHeldSeatRank(target.func_110124_au()) != RevoRank.OFFICER) {
            return deny(commander, target.func_200200_C_().getString()
                    + " is not one of your officers.");
        }
        IEntityStats targetStats = EntityStatsCapability.get(target);
        if (targetStats == null || !targetStats.isRevolutionary()) {
            return deny(commander, target.func_200200_C_().getString() + " is not one of ours.");
        }
        // Both players must be recorded in the same army; a target with no region fails here,
        // because the commander's region is non-null at this point.
        if (data.getRegion(target.func_110124_au()) != region) {
            return deny(commander, target.func_200200_C_().getString()
                    + " does not serve in your army.");
        }

        IConvictionData targetConviction = ConvictionCapability.get(target);
        // Captain requires 1000 Conviction, so an Officer with 800 is refused even if the seat is
        // open.
        if (targetConviction.getConviction() < RevoRank.CAPTAIN.getConvictionRequired()) {
            return deny(commander, target.func_200200_C_().getString()
                    + " has not earned that trust yet.");
        }

        // Each army has a single Captain seat, so a second appointment is refused until
        // releaseCaptain frees it.
        if (!data.hasOpenSeat(RevoRank.CAPTAIN, region)) {
            return deny(commander, "You already have a Captain. Release them first.");
        }

        if (!data.claimSeat(RevoRank.CAPTAIN, region, target.func_110124_au())) {
            return deny(commander, "The appointment failed.");
        }

        // The target's rank is set only once claimSeat succeeds; both players are then told.
        RevoConvictionHelper.applyRank(target, RevoRank.CAPTAIN, false);

        target.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "" + TextFormatting.BOLD + "[" + region.getDisplayName()
                + "] " + TextFormatting.RESET + TextFormatting.WHITE
                + commander.func_200200_C_().getString() + " has named you Captain."),
                target.func_110124_au());
        commander.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + target.func_200200_C_().getString()
                + " is your Captain."), commander.func_110124_au());
        return true;
    }

    /** Remove the current Captain of the commander's army. */
    public static boolean releaseCaptain(ServerPlayerEntity commander) {
        ServerWorld world = commander.func_71121_q();
        RevoData data = RevoData.get(world);

        if (data.getHeldSeatRank(commander.func_110124_au()) != RevoRank.COMMANDER) {
            return deny(commander, "Only a Commander releases a Captain.");
        }
        RevoRegion region = data.getRegion(commander.func_110124_au());
        // Unlike in appointCaptain, a Commander without a region gets false here and no message.
        if (region == null) return false;

        UUID captain = data.getCaptain(region);
        if (captain == null) return deny(commander, "You have no Captain.");

        // A null result from the player lookup sends the release down the offline path, which
        // works from the world and the UUID alone.
        ServerPlayerEntity online = world.func_73046_m().func_184103_al().func_177451_a(captain);
        if (online != null) {
            RevoSeatHelper.vacateSeat(online, "Your Commander has released you.");
        } else {
            RevoSeatHelper.vacateSeatOffline(world, captain, "Released by their Commander.");
        }

        // Sent once either vacate call returns; the result of that call is not checked.
        commander.func_145747_a(new StringTextComponent(
                TextFormatting.YELLOW + "The post of Captain is open again."),
                commander.func_110124_au());
        return true;
    }

    /** Sends the refusal message and always returns false. */
    private static boolean deny(ServerPlayerEntity player, String message) {
        // Callers write return deny(...), so a refusal both tells the player and ends the method
        // with false.
        player.func_145747_a(new StringTextComponent(TextFormatting.RED + "[Revolutionary HQ] "
                + TextFormatting.WHITE + message), player.func_110124_au());
        return false;
    }
}
