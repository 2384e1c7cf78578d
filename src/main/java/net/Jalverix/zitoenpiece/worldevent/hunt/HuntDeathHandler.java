/*
 * Scores points when a non-player entity dies during a running hunt, and exposes that running hunt
 * to other handlers such as the cuff handler. A death is classified by the dead entity's UUID
 * against the hunt's knight, dragon, raider and servant sets, and then dropped from the hunt's
 * tracking. After that, a killer is resolved from the damage source and scored only if HuntRewards
 * says their faction counts that objective.
 */
package net.Jalverix.zitoenpiece.worldevent.hunt;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.entities.ServantEntity;
import net.Jalverix.zitoenpiece.entities.wg.HolyKnightDefinition;
import net.Jalverix.zitoenpiece.entities.wg.HolyKnightEntity;
import net.Jalverix.zitoenpiece.worldevent.IWorldEvent;
import net.Jalverix.zitoenpiece.worldevent.WorldEventManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens for entity death, and for any death that is objective relevant, awards points.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HuntDeathHandler
{
	@SubscribeEvent
	public static void onDeath(LivingDeathEvent event)
	{
		LivingEntity dead = event.getEntityLiving();
		// Only the server-side copy of the event goes on, so a death is scored once.
		if (dead.field_70170_p.field_72995_K)
			return;
		if (dead instanceof ServerPlayerEntity)
			return;

		NativeHuntEvent hunt = activeHunt();
		if (hunt == null)
			return;

		UUID id = dead.func_110124_au();
		HuntObjective objective = classify(hunt, dead, id);
		if (objective == null)
			return;

		if (objective == HuntObjective.KNIGHT_SLAIN && dead instanceof HolyKnightEntity)
		{
			HolyKnightDefinition definition = ((HolyKnightEntity) dead).getDefinition();
			if (definition != null)
				hunt.onKnightKilled(definition.getDisplayName());
		}

		// This runs before the killer check, so a death with no player killer still removes the
		// entity from the hunt.
		hunt.forget(id);

		ServerPlayerEntity killer = resolveKiller(event);
		if (killer == null)
			return;

		// A Marine who kills a knight gets null here and scores nothing, yet the knight has
		// already been reported and forgotten.
		HuntObjective scored = HuntRewards.objectiveFor(killer, objective);
		if (scored == null)
			return;

		hunt.getScoreboard().score(killer, scored, HuntRewards.pointsFor(scored));
	}

	/**
	 * Decide what objective a death counts for. Order matters.
	 */
	@Nullable
	private static HuntObjective classify(NativeHuntEvent hunt, LivingEntity dead, UUID id)
	{
		// The first matching set wins, so an id in several sets counts only for the earliest. A
		// servant id also needs a ServantEntity, and a liberated one counts as freed rather than
		// killed.
		if (hunt.isKnight(id))
			return HuntObjective.KNIGHT_SLAIN;
		if (hunt.isDragon(id))
			return HuntObjective.CELESTIAL_SLAIN;
		if (hunt.isRaider(id))
			return HuntObjective.RAIDER_KILLED;
		if (hunt.isServant(id) && dead instanceof ServantEntity)
		{
			return ((ServantEntity) dead).isLiberated()
					? HuntObjective.SERVANT_FREED
					: HuntObjective.SERVANT_KILLED;
		}
		return null;
	}

	@Nullable
	private static ServerPlayerEntity resolveKiller(LivingDeathEvent event)
	{
		// The attacker behind the damage is checked before the direct damager, so a player's
		// projectile credits that player.
		Entity source = event.getSource().func_76346_g();
		if (source instanceof ServerPlayerEntity)
			return (ServerPlayerEntity) source;

		Entity direct = event.getSource().func_76364_f();
		if (direct instanceof ServerPlayerEntity)
			return (ServerPlayerEntity) direct;

		return null;
	}

	/**
	 * The currently running hunt, if any.
	 */
	@Nullable
	public static NativeHuntEvent activeHunt()
	{
		// The first active NativeHuntEvent found is returned, and any later one is ignored.
		for (IWorldEvent event : WorldEventManager.getInstance().getActiveEvents())
		{
			if (event instanceof NativeHuntEvent && event.isActive())
				return (NativeHuntEvent) event;
		}
		return null;
	}
}
