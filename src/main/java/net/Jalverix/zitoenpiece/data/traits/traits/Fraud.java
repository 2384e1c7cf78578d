/*
 * At the END phase of a player tick, gives a player whose trait is FRAUD an EffectInstance of
 * Effects.field_188425_z for 400, amplifier 0, with the three boolean flags set to true, false and
 * false. This happens only when the trait is enabled in config, field_72995_K of the player's
 * field_70170_p is false, and the player's field_70173_aa is a multiple of 200.
 */
package net.Jalverix.zitoenpiece.data.traits.traits;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class Fraud {

    private static final int LUCK_AMPLIFIER = 0;
    /**
     * 400 is twice the 200 step checked in onPlayerTick. If that counter advances once per tick,
     * each reapplication lands while the previous effect still has about half its length left.
     */
    private static final int EFFECT_DURATION = 400;

    private Fraud() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!JalverixPieceConfig.isTraitEnabled(Trait.FRAUD)) return;
        // Filtering on one phase makes the handler act at most once per tick. The cheap checks run
        // before the capability lookup, so most ticks return without touching player data.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        if (event.player.field_70173_aa % 200 != 0) return;

        PlayerEntity player = event.player;
        ITraitData trait = TraitCapability.get(player);
        if (trait == null || trait.getTrait() != Trait.FRAUD) return;

        player.func_195064_c(new EffectInstance(
            Effects.field_188425_z,
            EFFECT_DURATION,
            LUCK_AMPLIFIER,
            true,
            false,
            false
        ));
    }
}
