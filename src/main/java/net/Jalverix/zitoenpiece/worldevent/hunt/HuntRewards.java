package net.Jalverix.zitoenpiece.worldevent.hunt;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Filters a death (or a capture) against what the hunter's own faction cares about,
 * and turns acceptable hits into points.
 *
 * The faction checks read the player's {@link IEntityStats} (via {@code isMarine()},
 * {@code isPirate()}, ...) and, for World Government branches, their devotion data.
 */
public final class HuntRewards
{
	/**
	 * Doriki per payout point. For example, 10 points trebled to 30 for a faction top gives 360
	 * Doriki.
	 */
	private static final int DORIKI_PER_POINT = 12;
	/**
	 * Applied only to each faction's single leader. On a tie, getTopOfFaction picks one entry and
	 * only that entry gets the bonus.
	 */
	private static final int TOP_BONUS_MULTIPLIER = 3;

	private HuntRewards() {}

	/**
	 * Base points awarded for one successful hit on the given objective.
	 */
	public static int pointsFor(HuntObjective objective)
	{
		// CELESTIAL_PROTECTED shares the default of 1 point. objectiveFor never accepts it, so the
		// death and cuff handlers never score it.
		switch (objective)
		{
		case KNIGHT_SLAIN:
			return 25;
		case CELESTIAL_SLAIN:
			return 6;
		case SERVANT_FREED:
		case SERVANT_KILLED:
			return 3;
		case RESTRAINED:
			return 4;
		case RAIDER_KILLED:
			return 2;
		case CELESTIAL_PROTECTED:
		default:
			return 1;
		}
	}

	/**
	 * Decides whether a hit on {@code attempted} is something this hunter's faction
	 * would actually count.
	 *
	 * Returns {@code attempted} if it counts, or {@code null} if it does not count at all.
	 */
	@Nullable
	public static HuntObjective objectiveFor(ServerPlayerEntity player, HuntObjective attempted)
	{
		// Without entity stats the player counts for nothing, including the branch checks below
		// that do not read stats.
		IEntityStats stats = EntityStatsCapability.get(player);
		if (stats == null)
			return null;

		switch (attempted)
		{
		case SERVANT_KILLED:
			// only the Celestial branch of the World Government scores a servant's death
			return isCelestialBranch(player) ? attempted : null;
		case SERVANT_FREED:
			return stats.isRevolutionary() ? attempted : null;
		case CELESTIAL_SLAIN:
			return stats.isPirate() ? attempted : null;
		case KNIGHT_SLAIN:
			return stats.isPirate() || stats.isRevolutionary() ? attempted : null;
		case RAIDER_KILLED:
			return (stats.isBountyHunter() || stats.isMarine()) ? attempted : null;
		case RESTRAINED:
			return isJailerBranch(player) ? attempted : null;
		default:
			return null;
		}
	}

	/**
	 * A one-line description of what would actually buy points for the given hunter.
	 *
	 * Returns null for anyone with no objective in this hunt at all.
	 */
	@Nullable
	public static String describeObjective(ServerPlayerEntity player)
	{
		// Checks run in this order, so a World Government branch player gets their branch text
		// even if also flagged Marine or Pirate. Intelligence has text here but no objective in
		// objectiveFor.
		IEntityStats stats = EntityStatsCapability.get(player);
		if (stats == null)
			return null;

		if (isCelestialBranch(player))
			return "Compete with other Celestial Dragons to see who can hunt the most Servants!";
		if (isJailerBranch(player))
			return "Handcuff any evil-doer.";
		if (isIntelligenceBranch(player))
			return "Observe. This is not your competition.";
		if (stats.isMarine())
			return "The nobles must survive. All of them.";
		if (stats.isPirate())
			return "Kill Celestial Dragons. The Holy Knights are worth more.";
		if (stats.isRevolutionary())
			return "Free every servant you can. Bring shears.";
		if (stats.isBountyHunter())
			return "Raiders are worth money. Collect.";

		return null;
	}

	/**
	 * Whether the player is in the World Government on the Celestial branch.
	 */
	private static boolean isCelestialBranch(ServerPlayerEntity player)
	{
		IDevotionData data = DevotionCapability.get(player);
		return data != null
				&& data.isInWG()
				&& data.getBranch() == WGBranch.CELESTIAL;
	}

	private static boolean isJailerBranch(ServerPlayerEntity player)
	{
		IDevotionData data = DevotionCapability.get(player);
		return data != null && data.isInWG() && data.getBranch() == WGBranch.JAILER;
	}

	private static boolean isIntelligenceBranch(ServerPlayerEntity player)
	{
		IDevotionData data = DevotionCapability.get(player);
		return data != null && data.isInWG() && data.getBranch() == WGBranch.INTELLIGENCE;
	}

	/**
	 * Pays out the reward for a finished hunt.
	 *
	 * Everyone with points gets Doriki plus their faction's own currency. The top scorer
	 * of each faction has their points multiplied before payout.
	 */
	public static void pay(ServerPlayerEntity player, HuntScoreboard.Entry entry, HuntScoreboard scoreboard)
	{
		// A total of zero or less pays nothing and sends no message.
		if (entry.points <= 0)
			return;

		HuntScoreboard.Entry factionTop = scoreboard.getTopOfFaction(entry.faction);
		boolean isTop = factionTop != null && factionTop.uuid.equals(entry.uuid);
		// For example, 7 points as the faction top pays out 21.
		int payoutPoints = isTop ? entry.points * TOP_BONUS_MULTIPLIER : entry.points;

		IEntityStats stats = EntityStatsCapability.get(player);

		if (stats != null)
			stats.alterDoriki(payoutPoints * DORIKI_PER_POINT, StatChangeSource.QUEST);

		// The currency is picked by the faction recorded when the player first scored, not by
		// their current one.
		payCurrency(player, entry.faction, payoutPoints, stats);

		// The message shows the raw points, not the trebled payout.
		player.func_145747_a(new StringTextComponent("The hunt ends. "
				+ entry.points + " points.").func_240699_a_(TextFormatting.WHITE), player.func_110124_au());

		if (isTop)
		{
			player.func_145747_a(new StringTextComponent("You outscored everyone of your standing."
					+ " The reward is trebled.").func_240699_a_(TextFormatting.WHITE), player.func_110124_au());
		}
	}

	/**
	 * Pays the faction-specific currency: devotion (synced) for the World Government,
	 * contribution for Marines, bounty for Pirates, loyalty for Revolutionaries and belly
	 * for Bounty Hunters.
	 */
	private static void payCurrency(ServerPlayerEntity player, String faction, int points, @Nullable IEntityStats stats)
	{
		// Worked amounts for 10 payout points: 50 contribution, 2,500,000 bounty, 4.0 loyalty, 40
		// devotion, 150,000 belly. "none" and unknown ids get only the Doriki.
		switch (faction)
		{
		case "marine":
			IContributionData contribution = ContributionCapability.get(player);
			if (contribution != null)
				contribution.addContribution(points * 5);
			break;

		case "pirate":
			if (stats != null)
				stats.alterBounty(points * 250_000L, StatChangeSource.QUEST);
			break;

		case "revolutionary":
			if (stats != null)
				stats.alterLoyalty(points * 0.4D, StatChangeSource.QUEST);
			break;

		case "wg":
			IDevotionData devotion = DevotionCapability.get(player);
			if (devotion != null)
			{
				devotion.addDevotion(points * 4);
				DevotionSyncHandler.syncTo(player);
			}
			break;

		case "bountyhunter":
			if (stats != null)
				stats.alterBelly(points * 15000L, StatChangeSource.QUEST);
			break;

		default:
			break;
		}
	}
}
