/*
 * Raises positive belly gains for players holding the NOBLE trait while it is enabled in config,
 * changing the amount on CurrencyEvent.Pre before it is applied. Other currencies, command and
 * natural sources, and zero or negative amounts pass through unchanged.
 */
package net.Jalverix.zitoenpiece.data.traits.traits;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.Currency;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.events.stats.CurrencyEvent;

/**
 * Noble: triples belly gains via CurrencyEvent.Pre.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class Noble
{
	private static final double MULTIPLIER = 2.0;

	private Noble()
	{
	}

	/**
	 * Boosts belly gain on CurrencyEvent.Pre, skipping COMMAND- and NATURAL-sourced transactions.
	 */
	@SubscribeEvent
	public static void onBellyGain(CurrencyEvent.Pre event)
	{
		if (!JalverixPieceConfig.isTraitEnabled(Trait.NOBLE))
			return;

		if (event.getCurrency() != Currency.BELLY)
			return;

		if (!(event.getPlayer() instanceof PlayerEntity))
			return;

		ITraitData data = TraitCapability.get(event.getPlayer());
		if (data == null || data.getTrait() != Trait.NOBLE)
			return;

		// don't boost server commands
		StatChangeSource src = event.getSource();
		if (src == StatChangeSource.COMMAND)
			return;

		// natural regen shouldn't be boosted
		if (src == StatChangeSource.NATURAL)
			return;

		long original = event.getAmount();
		// Zero and negative amounts are left alone, so only gains grow and deductions are never
		// enlarged.
		if (original <= 0)
			return;
		// The cast truncates toward zero, e.g. 7 becomes 21.
		long boosted = (long) (original * 3.0);
		event.setAmount(boosted);
	}

}
