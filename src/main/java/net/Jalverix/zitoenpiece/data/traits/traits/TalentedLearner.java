package net.Jalverix.zitoenpiece.data.traits.traits;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.damagesource.AbilityDamageSource;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.ability.BlackKnightEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.ability.DoppelmanEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.ability.MirageCloneEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.ability.NightmareSoldierEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.ability.WaxCloneEntity;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Talented Learner: three passive benefits.
 * 1. +50% bonus doriki on non-player mob kills.
 * 2. x1.2 bloom chance.
 * 3. 2x profession exp gain.
 * Hooks into LivingDeathEvent; bonus doriki granted to killer, not victim.
 * WARNING: clone blacklist is hardcoded; addon-registered clone entities are not covered.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class TalentedLearner
{
	/** +50% bonus doriki on every mob kill. */
	private static final double EXTRA_MULT = 0.5;
	/** x1.2 bloom chance. */
	private static final double BLOOM_MULT = 1.2;
	/** x2 profession exp gain. */
	private static final double PROFESSION_EXP_MULT = 2.0;

	private TalentedLearner()
	{
	}

	/**
	 * Returns true if {@code player} has the TALENTED_LEARNER trait and the trait is enabled
	 * in config.
	 */
	public static boolean has(PlayerEntity player)
	{
		// A null player reads as not having the trait, which modifyProfessionExp relies on.
		if (player == null)
			return false;
		if (!JalverixPieceConfig.isTraitEnabled(Trait.TALENTED_LEARNER))
			return false;
		ITraitData data = TraitCapability.get(player);
		return data != null && data.getTrait() == Trait.TALENTED_LEARNER;
	}

	// =========================================================================
	// Bonus doriki on mob kill
	// =========================================================================

	@SubscribeEvent
	public static void onMobKilled(LivingDeathEvent event)
	{
		if (!JalverixPieceConfig.isTraitEnabled(Trait.TALENTED_LEARNER))
			return;

		LivingEntity target = event.getEntityLiving();
		DamageSource source = event.getSource();

		// server-side only
		if (target.field_70170_p.field_72995_K)
			return;

		// killer must be a player, direct kills and ability kills both count
		PlayerEntity killer = getKiller(source);
		if (killer == null)
			return;

		ITraitData traitData = TraitCapability.get(killer);
		if (traitData == null || traitData.getTrait() != Trait.TALENTED_LEARNER)
			return;

		// no bonus from PvP, only PvE counts
		if (target instanceof PlayerEntity)
			return;

		// no bonus from ability clones
		if (isClone(target))
			return;

		IEntityStats killerStats = EntityStatsCapability.get(killer);
		IEntityStats targetStats = EntityStatsCapability.get(target);
		if (killerStats == null || targetStats == null)
			return;

		double targetDoriki = targetStats.getDoriki();
		// This return comes before computeBaseDoriki, so a target with zero doriki gives nothing,
		// even a NotoriousEntity or with the per-kill minimum enabled.
		if (targetDoriki <= 0)
			return;

		double baseDoriki = computeBaseDoriki(killerStats, targetStats, target);

		// multiply by server config doriki reward multiplier
		double serverMult = CommonConfig.INSTANCE.getDorikiRewardMultiplier();
		baseDoriki *= serverMult;

		// Worked example with a server multiplier of 1. A weaker killer against a 5000 doriki
		// target gets base 50 and bonus 25. A stronger killer gets base 0.5, raised to 1 if the
		// minimum is on, so bonus 0.5.
		double bonus = baseDoriki * EXTRA_MULT;
		// A server multiplier of zero or below makes the bonus non-positive, and the kill is
		// skipped.
		if (bonus <= 0)
			return;

		killerStats.alterDoriki(bonus, StatChangeSource.KILL_NPC);
		// Sends the updated stats to the killer's client.
		WyNetwork.sendTo(new SSyncEntityStatsPacket(killer.func_145782_y(), killerStats), killer);
	}

	// =========================================================================
	// Bloom chance boost
	// =========================================================================

	/**
	 * Returns modified bloom chance: {@code baseChance} multiplied by {@link #BLOOM_MULT} when the trait is active.
	 */
	public static double modifyBloomChance(PlayerEntity player, double baseChance)
	{
		if (!JalverixPieceConfig.isTraitEnabled(Trait.TALENTED_LEARNER))
			return baseChance;

		ITraitData data = TraitCapability.get(player);
		if (data == null || data.getTrait() != Trait.TALENTED_LEARNER)
			return baseChance;

		// The result is not clamped: a base chance of 0.9 becomes 1.08.
		return baseChance * BLOOM_MULT;
	}

	// =========================================================================
	// Profession exp multiplier
	// =========================================================================

	/**
	 * Returns modified profession exp amount.
	 * Multiplies {@code baseExp} by {@link #PROFESSION_EXP_MULT} when the trait is active.
	 */
	public static double modifyProfessionExp(PlayerEntity player, double baseExp)
	{
		if (!has(player))
			return baseExp;
		return baseExp * PROFESSION_EXP_MULT;
	}

	// =========================================================================
	// Helpers
	// =========================================================================

	private static PlayerEntity getKiller(DamageSource source)
	{
		// Returns null unless func_76346_g() is a player, or the source is an AbilityDamageSource
		// whose func_76364_f() is a player.
		if (source.func_76346_g() instanceof PlayerEntity)
			return (PlayerEntity) source.func_76346_g();

		if (source instanceof AbilityDamageSource && source.func_76364_f() instanceof PlayerEntity)
			return (PlayerEntity) source.func_76364_f();

		return null;
	}

	/**
	 * Returns true for ability clone entities, which are excluded from the TALENTED_LEARNER bonus path.
	 */
	private static boolean isClone(LivingEntity target)
	{
		return target instanceof DoppelmanEntity
				|| target instanceof NightmareSoldierEntity
				|| target instanceof MirageCloneEntity
				|| target instanceof BlackKnightEntity
				|| target instanceof WaxCloneEntity;
	}

	/**
	 * Base doriki reward for killing {@code target}, before the server multiplier.
	 */
	private static double computeBaseDoriki(IEntityStats killerStats, IEntityStats targetStats, LivingEntity target)
	{
		double targetDoriki = targetStats.getDoriki();
		double base;
		// Strictly greater, so equal doriki takes the larger /100 reward.
		if (killerStats.getDoriki() > targetDoriki)
		{
			base = targetDoriki / 10_000D;
		}
		else
		{
			base = targetDoriki / 100D;
		}
		// The minimum of 1 applies only when enabled in config. The Notorious floor of 100 below
		// applies regardless and can raise it further.
		if (base < 1D && CommonConfig.INSTANCE.isMinimumDorikiPerKillEnabled())
			base = 1D;
		if (target instanceof NotoriousEntity && base < 100D)
			base = 100D;
		return base;
	}
}
