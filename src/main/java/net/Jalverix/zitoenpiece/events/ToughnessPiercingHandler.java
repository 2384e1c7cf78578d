/*
 * Lets attackers with the toughness piercing attribute ignore part of a target's toughness. The
 * handler assumes toughness cut the damage by 5% per point, capped at 80%. It reconstructs the
 * damage from before that cut and adds back the pierced fraction of the amount removed. It only
 * acts when the damage source is a living entity with positive piercing, the target has positive
 * toughness and the event is not cancelled.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.init.JalverixAttributes;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.init.ModAttributes;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ToughnessPiercingHandler {

    /**
     * Example: 10 toughness gives a 0.5 reduction; the 0.80 cap is reached at 16 points.
     */
    private static final float TOUGHNESS_REDUCTION_PER_POINT = 0.05F;
    private static final float MAX_TOUGHNESS_REDUCTION = 0.80F;

    /**
     * Running at LOW priority means handlers at the default priority have already adjusted the
     * amount, and a cancellation by them is respected.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.isCanceled()) return;

        if (!(event.getSource().func_76346_g() instanceof LivingEntity)) return;

        LivingEntity attacker = (LivingEntity) event.getSource().func_76346_g();
        LivingEntity target = event.getEntityLiving();

        ModifiableAttributeInstance piercingAttr = attacker.func_110148_a(JalverixAttributes.TOUGHNESS_PIERCING.get());
        if (piercingAttr == null || piercingAttr.func_111126_e() <= 0.0) return;

        ModifiableAttributeInstance toughnessAttr = target.func_110148_a(ModAttributes.TOUGHNESS.get());
        if (toughnessAttr == null || toughnessAttr.func_111126_e() <= 0.0) return;

        // Piercing is capped at 1.0, so at most the whole estimated toughness reduction is
        // returned.
        float piercePercent = (float) Math.min(piercingAttr.func_111126_e(), 1.0);
        float toughnessValue = (float) toughnessAttr.func_111126_e();
        float currentDamage = event.getAmount();

        float toughnessReduction = Math.min(toughnessValue * TOUGHNESS_REDUCTION_PER_POINT, MAX_TOUGHNESS_REDUCTION);
        if (toughnessReduction <= 0.0F) return;

        // Recover the damage before toughness was applied and give back the pierced share of the reduction
        float damageBeforeReduction = currentDamage / (1.0F - toughnessReduction);
        float damageReducedByToughness = damageBeforeReduction - currentDamage;
        float bonusDamage = damageReducedByToughness * piercePercent;

        if (bonusDamage > 0) {
            event.setAmount(currentDamage + bonusDamage);
        }
    }
}
