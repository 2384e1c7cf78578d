package net.Jalverix.zitoenpiece.haki.bloom;

import net.Jalverix.zitoenpiece.init.ModEffects;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Forge event subscriber. Listens for (1) HP-threshold crossings on LivingDamageEvent,
 * (2) the Haki Bloom potion lifecycle (PotionAddedEvent to re-apply the effect,
 * PotionExpiryEvent and PotionRemoveEvent for counting + cooldown), wired to {@link BloomManager}.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class BloomTriggerHandler {

    private BloomTriggerHandler() {}

    /** Set while the Haki Bloom instance is swapped for another, so that removal is not an end. */
    private static boolean replacing;

    /**
     * Fires when a LivingEntity takes damage. Watches for player HP threshold crossing
     * — if we cross below HP_THRESHOLD_PERCENT × max HP, fires the bloom trigger.
     */
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;

        // Only damage whose source yields a living entity can trigger a roll. Damage with no such
        // entity never does.
        Entity source = event.getSource().func_76346_g();
        if (!(source instanceof LivingEntity)) return;
        LivingEntity attacker = (LivingEntity) source;

        float currentHP = player.func_110143_aJ();
        float damage = event.getAmount();
        // The event comes before health is reduced, so currentHP is the value before the hit.
        float postHP = currentHP - damage;
        float threshold = player.func_110138_aP() * BloomManager.HP_THRESHOLD_PERCENT;

        // Only fire if we're crossing the threshold in THIS hit.
        if (currentHP > threshold && postHP <= threshold) {
            // An escalation swaps the Haki Bloom instance; that removal is not an end either.
            replacing = true;
            BloomManager.onThresholdCrossing(player, attacker);
            replacing = false;
        }
    }

    /**
     * Fires when a potion effect is added. An ambient Haki Bloom effect is replaced by a
     * non-ambient one with the same duration and amplifier.
     */
    @SubscribeEvent
    public static void onPotionAdded(PotionEvent.PotionAddedEvent event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        if (event.getPotionEffect() == null) return;
        if (event.getPotionEffect().func_188419_a() != ModEffects.HAKI_BLOOM.get()) return;
        if (!event.getPotionEffect().func_188418_e()) return; // skip non-ambient

        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;

        // Re-apply a fresh instance with the event's duration and amplifier.
        int dur = event.getPotionEffect().func_76459_b();
        int amp = event.getPotionEffect().func_76458_c();

        // Removed first so the new instance is not merged with the ambient one.
        replacing = true;
        player.func_195063_d(ModEffects.HAKI_BLOOM.get());
        replacing = false;
        player.func_195064_c(new EffectInstance(
                ModEffects.HAKI_BLOOM.get(),
                dur, amp, false, false, true));
    }

    /**
     * Fires when a potion effect expires. For Haki Bloom, hands off to BloomManager.
     */
    @SubscribeEvent
    public static void onPotionExpiry(PotionEvent.PotionExpiryEvent event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        if (event.getPotionEffect() == null
                || event.getPotionEffect().func_188419_a() != ModEffects.HAKI_BLOOM.get()) {
            return;
        }
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;

        // After an escalation this is the upgraded amplifier, so the message reports the highest
        // tier reached.
        int finalAmp = event.getPotionEffect().func_76458_c();
        BloomManager.onBloomExpired(player, finalAmp);
    }

    /**
     * Fires when a potion effect is removed before it runs out (e.g. by milk). For Haki
     * Bloom, hands off to BloomManager the same way as an expiry.
     */
    @SubscribeEvent
    public static void onPotionRemove(PotionEvent.PotionRemoveEvent event) {
        if (replacing || !(event.getEntityLiving() instanceof PlayerEntity)) return;
        if (event.getPotionEffect() == null
                || event.getPotionEffect().func_188419_a() != ModEffects.HAKI_BLOOM.get()) {
            return;
        }
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;
        BloomManager.onBloomExpired(player, event.getPotionEffect().func_76458_c());
    }
}
