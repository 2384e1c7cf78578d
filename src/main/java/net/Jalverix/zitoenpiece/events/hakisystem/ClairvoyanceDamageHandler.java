/*
 * Rescales the damage a living entity takes while its Clairvoyance is active, on the server only.
 * Each check below returns early and leaves the amount unchanged. Only when all of them pass is
 * the amount multiplied by the value the ability reports for that entity.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiClairvoyanceAbility;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Scales the damage an entity takes while its Clairvoyance is active, using
 * the multiplier from {@link KenbunshokuHakiClairvoyanceAbility}.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClairvoyanceDamageHandler {

    /**
     * LOWEST priority runs after normal-priority hurt listeners, so the multiplier scales the
     * amount they leave.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity target = event.getEntityLiving();

        // Server-side only
        if(target == null || target.field_70170_p.field_72995_K) {
            return;
        }

        DamageSource source = event.getSource();
        if(source == null) {
            return;
        }

        // Damage from sources that pass this check, or from the single source compared below, is
        // never scaled.
        if(source.func_76357_e()) {
            return;
        }

        if(source == DamageSource.field_76380_i) {
            return;
        }

        float originalDamage = event.getAmount();
        // Zero or negative damage is left as it is.
        if(originalDamage <= 0) {
            return;
        }

        if(!KenbunshokuHakiClairvoyanceAbility.isClairvoyanceActive(target)) {
            return;
        }

        float multiplier = KenbunshokuHakiClairvoyanceAbility.getDamageMultiplier(target);
        // For example, 10 damage with a multiplier of 0.6 becomes 6; a multiplier above 1 raises
        // the damage instead.
        event.setAmount(originalDamage * multiplier);
    }
}
