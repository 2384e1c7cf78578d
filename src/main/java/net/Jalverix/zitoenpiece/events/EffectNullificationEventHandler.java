/*
 * On the server, denies effects whose func_188408_i check is false to entities that
 * EffectNullificationTracker reports as immune, by setting the PotionApplicableEvent result to
 * DENY. Effects that pass that check, and entities that are not immune, keep the default result.
 */
package net.Jalverix.zitoenpiece.events;

import net.Jalverix.zitoenpiece.haki.EffectNullificationTracker;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class EffectNullificationEventHandler {

    @SubscribeEvent
    public static void onPotionApplicable(PotionEvent.PotionApplicableEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (entity.field_70170_p.field_72995_K) return;

        EffectInstance effect = event.getPotionEffect();
        // A null effect has nothing to classify, so the event is left as it is.
        if (effect == null) return;

        // Only block negative (non-beneficial) effects
        if (!effect.func_188419_a().func_188408_i() && EffectNullificationTracker.isImmune(entity)) {
            event.setResult(Event.Result.DENY);
        }
    }
}
