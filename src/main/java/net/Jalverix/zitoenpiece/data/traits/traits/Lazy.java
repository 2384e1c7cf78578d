package net.Jalverix.zitoenpiece.data.traits.traits;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.data.traits.TraitHelper;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Lazy: every 20 ticks, passively restores haki overuse while the player is not
 * actively using any haki form. Regen scales with total haki exp so stronger users recover faster.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class Lazy
{
	/** Passive regen multiplier. */
	private static final double OVERUSE_REGEN_MULT = 1.2;

	private Lazy()
	{
	}

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event)
	{
		if (!JalverixPieceConfig.isTraitEnabled(Trait.LAZY))
			return;

		// END only, so each tick applies the regen once rather than once per phase.
		if (event.phase != TickEvent.Phase.END)
			return;

		if (event.player.field_70170_p.field_72995_K)
			return;

		// Applies once every 20 ticks, which is what the per-second naming assumes.
		if (event.player.field_70173_aa % 20 != 0)
			return;

		PlayerEntity player = event.player;
		ITraitData traitData = TraitCapability.get(player);

		if (traitData == null || traitData.getTrait() != Trait.LAZY)
			return;

		IHakiData hakiData = HakiDataCapability.get(player);
		if (hakiData == null)
			return;

		// regen only activates when not in any haki-using state
		boolean isUsingHaki = TraitHelper.isUsingAnyHaki(player);
		if (isUsingHaki)
			return;

		// regen scales with total haki exp; negative value lowers overuse
		float totalHakiExp = hakiData.getTotalHakiExp();
		// Regen is never below 30 before the multiplier: 0 exp gives max(5, 0) * 6 = 30, and 300
		// exp gives 10 * 6 = 60. The result is negated so overuse falls.
		int baseRegenPerSecond = (int) (-Math.max(5.0f, totalHakiExp / 30.0f) * 6.0f);
		// The int casts truncate toward zero, so -30 becomes -36 and -60 becomes -72.
		int regenPerSecond = (int) (baseRegenPerSecond * OVERUSE_REGEN_MULT);

		hakiData.alterHakiOveruse(regenPerSecond);
	}
}
