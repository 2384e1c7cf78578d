/*
 * Scales doriki and belly gains by 1.25 by rewriting the amount in each stat's Pre event before it
 * is applied. Each handler returns early for cancelled events, for non-player entities, when
 * field_72995_K is set, for gains that are not positive, and for sources IntrovertedHelper does
 * not boost. Only after these checks does it call IntrovertedHelper.isActive, which needs
 * capability and world-data lookups.
 */
package net.Jalverix.zitoenpiece.data.traits.traits;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.Currency;
import xyz.pixelatedw.mineminenomi.api.events.stats.CurrencyEvent;
import xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class IntrovertedStatHandler {

    private IntrovertedStatHandler() {
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onDorikiGain(DorikiEvent.Pre event) {
        if (event.isCanceled()) return;
        if (!(event.getPlayer() instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) event.getPlayer();
        if (player.field_70170_p.field_72995_K) return;

        double amount = event.getDoriki();
        // Zero and negative amounts pass unchanged, so losses are never scaled; doriki stays a
        // double and is not rounded.
        if (amount <= 0.0) return;

        if (!IntrovertedHelper.isBoostedDorikiSource(event.getSource())) return;

        if (!IntrovertedHelper.isActive(player)) return;

        event.setDoriki(amount * IntrovertedHelper.DORIKI_MULTIPLIER);
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onCurrencyGain(CurrencyEvent.Pre event) {
        if (event.isCanceled()) return;
        // Only BELLY is scaled; gains in any other currency pass through untouched.
        if (event.getCurrency() != Currency.BELLY) return;
        if (!(event.getPlayer() instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) event.getPlayer();
        if (player.field_70170_p.field_72995_K) return;

        long amount = event.getAmount();
        if (amount <= 0) return;

        if (!IntrovertedHelper.isBoostedBellySource(event.getSource())) return;

        if (!IntrovertedHelper.isActive(player)) return;

        // The long amount is scaled as a double and rounded. A gain of 3 becomes 3.75 and then 4,
        // while a gain of 1 becomes 1.25 and rounds back to 1, so the smallest gains may not
        // change.
        event.setAmount(Math.round(amount * (double) IntrovertedHelper.BELLY_MULTIPLIER));
    }

}
