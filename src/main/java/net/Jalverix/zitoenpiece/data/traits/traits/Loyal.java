package net.Jalverix.zitoenpiece.data.traits.traits;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.events.WyLivingAttackEvent;
import xyz.pixelatedw.mineminenomi.api.events.WyLivingHurtEvent;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * Loyal: when you damage another PLAYER while you have at least one friendly PLAYER within {@link #RADIUS}
 * blocks (same crew or same faction), your damage is multiplied by {@link #BONUS_MULT}.
 * When YOU are hit by a player while you have friendlies nearby, incoming damage is multiplied by {@link #REDUCE_MULT}.
 * Hook WyLivingAttackEvent for outgoing, WyLivingHurtEvent for incoming.
 * WARNING: PvE damage not modified, only player-vs-player triggers this trait
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class Loyal
{
	private static final float BONUS_MULT = 1.10f;
	private static final float REDUCE_MULT = 0.90f;
	private static final double RADIUS = 15.0;

	private Loyal()
	{
	}

	@SubscribeEvent
	public static void onAttack(WyLivingAttackEvent event)
	{
		if (!JalverixPieceConfig.isTraitEnabled(Trait.LOYAL))
			return;

		// Attacker is null unless the source entity is living. Null fails the PlayerEntity check
		// below, so such hits are left unchanged.
		LivingEntity attacker = event.getSource().func_76346_g() instanceof LivingEntity
				? (LivingEntity) event.getSource().func_76346_g() : null;
		LivingEntity victim = event.getEntityLiving();

		if (!(attacker instanceof PlayerEntity) || !(victim instanceof PlayerEntity))
			return;

		PlayerEntity atk = (PlayerEntity) attacker;
		ITraitData traitData = TraitCapability.get(atk);
		if (traitData == null || traitData.getTrait() != Trait.LOYAL)
			return;

		if (hasNearbyTeammate(atk))
		{
			// For example, 10 damage becomes 11 with a friendly nearby.
			float boosted = event.getAmount() * BONUS_MULT;
			event.setAmount(boosted);
		}
	}

	@SubscribeEvent
	public static void onHurt(WyLivingHurtEvent event)
	{
		if (!JalverixPieceConfig.isTraitEnabled(Trait.LOYAL))
			return;

		LivingEntity victim = event.getEntityLiving();
		LivingEntity attacker = event.getSource().func_76346_g() instanceof LivingEntity
				? (LivingEntity) event.getSource().func_76346_g() : null;

		if (!(victim instanceof PlayerEntity) || !(attacker instanceof PlayerEntity))
			return;

		PlayerEntity vic = (PlayerEntity) victim;
		ITraitData traitData = TraitCapability.get(vic);
		if (traitData == null || traitData.getTrait() != Trait.LOYAL)
			return;

		if (hasNearbyTeammate(vic))
		{
			// For example, 10 incoming damage becomes 9 with a friendly nearby.
			float reduced = event.getAmount() * REDUCE_MULT;
			event.setAmount(reduced);
		}
	}

	/**
	 * Returns true if any other player within RADIUS shares the same crew or same faction.
	 */
	private static boolean hasNearbyTeammate(PlayerEntity player)
	{
		ExtendedWorldData worldData = ExtendedWorldData.get();
		Crew myCrew = worldData.getCrewWithMember(player.func_110124_au());
		IEntityStats myStats = EntityStatsCapability.get(player);
		// Missing own stats returns false before the loop, so even a nearby crewmate is then
		// ignored.
		if (myStats == null) return false;

		for (PlayerEntity other : player.field_70170_p.func_217369_A())
		{
			if (other == player || !other.func_70089_S())
				continue;
			// A distance exactly equal to RADIUS still counts as nearby.
			if (other.func_70032_d(player) > RADIUS)
				continue;

			// check crew
			Crew otherCrew = worldData.getCrewWithMember(other.func_110124_au());
			// The null check matters. Two crewless players both get null, and null == null would
			// count them as crewmates.
			if (myCrew != null && myCrew == otherCrew)
				return true;

			// check faction via EntityStats flags
			IEntityStats otherStats = EntityStatsCapability.get(other);
			// A player without stats could already have matched by crew above. Only the faction
			// test is skipped.
			if (otherStats == null) continue;

			// A player with none of these flags never matches anyone by faction, only by crew.
			boolean sameFaction =
					(myStats.isPirate() && otherStats.isPirate()) ||
					(myStats.isMarine() && otherStats.isMarine()) ||
					(myStats.isRevolutionary() && otherStats.isRevolutionary()) ||
					(myStats.isBountyHunter() && otherStats.isBountyHunter()) ||
					(myStats.isBandit() && otherStats.isBandit());

			if (sameFaction)
				return true;
		}
		return false;
	}
}
