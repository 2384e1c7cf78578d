/*
 * Two handlers scale player-versus-player damage for holders of the UNDERDOG trait: one on the
 * attack event when the holder strikes, the other on the hurt event when the holder is struck.
 * Each reads the attacker from the damage source's true entity, requires both sides to be players
 * and compares their doriki, and the handlers share no state. Each checks only its own side's
 * trait, so one hit can meet both checks only if both players hold it.
 */
package net.Jalverix.zitoenpiece.data.traits.traits;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.events.WyLivingAttackEvent;
import xyz.pixelatedw.mineminenomi.api.events.WyLivingHurtEvent;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Underdog: if the player has less total doriki than the player they are fighting, they deal
 * {@link #BONUS_MULT}x damage (+10%) and receive {@link #REDUCE_MULT}x damage (-10%) from that player.
 * PvP only: non-player entities are excluded from both checks.
 * Uses {@link IEntityStats#getDoriki()} (total doriki) as the power comparison metric.
 * Hook WyLivingAttackEvent for outgoing bonus, WyLivingHurtEvent for incoming reduction.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class Underdog
{

	private static final float BONUS_MULT = 1.10f;
	private static final float REDUCE_MULT = 0.90f;

	private Underdog()
	{
	}

	@SubscribeEvent
	public static void onAttack(WyLivingAttackEvent event)
	{
		if (!JalverixPieceConfig.isTraitEnabled(Trait.UNDERDOG))
			return;

		// If the source has no living owner, the attacker stays null and the instanceof check
		// below rejects the event.
		LivingEntity attacker = event.getSource().func_76346_g() instanceof LivingEntity
				? (LivingEntity) event.getSource().func_76346_g()
				: null;
		LivingEntity victim = event.getEntityLiving();

		// A null attacker fails instanceof, so environmental and mob damage return here unchanged.
		if (!(attacker instanceof PlayerEntity) || !(victim instanceof PlayerEntity))
			return;

		PlayerEntity atk = (PlayerEntity) attacker;
		PlayerEntity vic = (PlayerEntity) victim;
		ITraitData traitData = TraitCapability.get(atk);
		if (traitData == null || traitData.getTrait() != Trait.UNDERDOG)
			return;

		IEntityStats atkStats = EntityStatsCapability.get(atk);
		IEntityStats vicStats = EntityStatsCapability.get(vic);
		// If either player lacks stats, the amount is left as it was rather than guessed.
		if (atkStats == null || vicStats == null)
			return;

		double atkDoriki = atkStats.getDoriki();
		double vicDoriki = vicStats.getDoriki();

		// The comparison is strict, so equal doriki gives no bonus. For example, at 900 against
		// 1000, a 10.0 hit becomes about 11.0, while at 1000 against 1000 it stays 10.0.
		if (atkDoriki < vicDoriki)
		{
			float boosted = event.getAmount() * BONUS_MULT;
			event.setAmount(boosted);
		}
	}

	@SubscribeEvent
	public static void onHurt(WyLivingHurtEvent event)
	{
		if (!JalverixPieceConfig.isTraitEnabled(Trait.UNDERDOG))
			return;

		LivingEntity victim = event.getEntityLiving();
		LivingEntity attacker = event.getSource().func_76346_g() instanceof LivingEntity
				? (LivingEntity) event.getSource().func_76346_g()
				: null;

		// Mirrors the attack handler with the roles swapped: here the trait holder is the victim.
		if (!(victim instanceof PlayerEntity) || !(attacker instanceof PlayerEntity))
			return;

		PlayerEntity vic = (PlayerEntity) victim;
		PlayerEntity atk = (PlayerEntity) attacker;
		ITraitData traitData = TraitCapability.get(vic);
		if (traitData == null || traitData.getTrait() != Trait.UNDERDOG)
			return;

		IEntityStats vicStats = EntityStatsCapability.get(vic);
		IEntityStats atkStats = EntityStatsCapability.get(atk);
		if (vicStats == null || atkStats == null)
			return;

		double vicDoriki = vicStats.getDoriki();
		double atkDoriki = atkStats.getDoriki();

		// The holder must have strictly less doriki than the attacker. For example, at 500 against
		// 800, a 20.0 hit becomes about 18.0.
		if (vicDoriki < atkDoriki)
		{
			float reduced = event.getAmount() * REDUCE_MULT;
			event.setAmount(reduced);
		}
	}
}
