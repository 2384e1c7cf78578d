package net.Jalverix.zitoenpiece.worldevent.hunt;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect;

/**
 * Scores handcuffing a raider into the Jailer branch's objective.
 *
 * "Handcuffed" is a duration effect rather than an instant event, so the effect
 * itself is the thing to watch. Credit goes to the nearest Jailer within
 * {@link #CREDIT_RANGE} blocks of the target. The cuffed raider is removed from the hunt.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HuntCuffHandler
{
	/**
	 * Radius in blocks used to build the search box around the cuffed target in nearestJailer.
	 */
	private static final double CREDIT_RANGE = 10.0D;

	@SubscribeEvent
	public static void onEffectAdded(PotionEvent.PotionAddedEvent event)
	{
		Entity entity = event.getEntity();
		if (entity.field_70170_p.field_72995_K)
			return;
		// Players are never treated as raiders here, so cuffing a player neither scores nor
		// removes anyone.
		if (entity instanceof ServerPlayerEntity)
			return;
		// Only the handcuffed effect counts. Any other effect added to a raider is ignored.
		if (!(event.getPotionEffect().func_188419_a() instanceof HandcuffedEffect))
			return;

		NativeHuntEvent hunt = HuntDeathHandler.activeHunt();
		// If no hunt is running, or the entity is not a tracked raider, nothing happens.
		if (hunt == null || !hunt.isRaider(entity.func_110124_au()))
			return;

		// Scoring is optional. With no qualifying Jailer in range, the raider is still taken out
		// of the hunt below.
		ServerPlayerEntity jailer = nearestJailer(event.getEntityLiving());
		if (jailer != null)
		{
			HuntObjective objective = HuntRewards.objectiveFor(jailer, HuntObjective.RESTRAINED);
			if (objective != null)
			{
				hunt.getScoreboard().score(jailer, objective, HuntRewards.pointsFor(objective));
				jailer.func_145747_a(new StringTextComponent("Prisoner taken.")
						.func_240699_a_(TextFormatting.GRAY), jailer.func_110124_au());
			}
		}

		// This runs whether or not anyone was credited, so every cuffed raider leaves the hunt.
		hunt.forget(entity.func_110124_au());
		entity.func_70106_y();
	}

	/**
	 * Returns the closest player in the box who would be credited with RESTRAINED, or null. Nearer
	 * players whose faction does not count captures are skipped.
	 */
	@Nullable
	private static ServerPlayerEntity nearestJailer(LivingEntity target)
	{
		AxisAlignedBB box = target.func_174813_aQ().func_186662_g(CREDIT_RANGE);
		List<ServerPlayerEntity> nearby = target.field_70170_p.func_217357_a(ServerPlayerEntity.class, box);

		ServerPlayerEntity closest = null;
		double closestDist = Double.MAX_VALUE;
		for (ServerPlayerEntity player : nearby)
		{
			if (HuntRewards.objectiveFor(player, HuntObjective.RESTRAINED) == null)
				continue;
			double dist = player.func_70068_e(target);
			// The strict comparison keeps the earlier player in the list on a tie.
			if (dist < closestDist)
			{
				closestDist = dist;
				closest = player;
			}
		}
		return closest;
	}
}
