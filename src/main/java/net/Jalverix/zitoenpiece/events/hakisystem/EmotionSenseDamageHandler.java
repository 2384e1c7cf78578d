package net.Jalverix.zitoenpiece.events.hakisystem;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Emotion Sense Advanced passive: while Aura Sense is active, the bearer's
 * damage is multiplied by {@link HakiMasteryHelper#getEmotionSenseAuraDamageBuff}.
 *
 * <p>Implementation: hook {@link LivingHurtEvent} at LOWEST priority on the
 * server. If the attacker has Emotion Sense Advanced and is currently running
 * Aura Sense, multiply the damage amount by the buff.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class EmotionSenseDamageHandler {

    private EmotionSenseDamageHandler() {}

    /**
     * ClairvoyanceDamageHandler also runs at LOWEST, and their order is not fixed. Both only
     * multiply, so the result is the same either way: 10 × 1.5 × 0.5 = 7.5.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) return;
        if (event.getAmount() <= 0.0f) return;

        // Only a player returned by func_76346_g counts. Any other entity, or no entity, stops
        // here.
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) return;
        PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
        if (attacker.field_70170_p.field_72995_K) return;
        // Damage a player deals to themselves is not buffed.
        if (attacker == event.getEntityLiving()) return;

        if (!HakiMasteryHelper.hasEmotionSenseAdvanced(attacker)) return;
        if (!isAuraSenseActive(attacker)) return;

        float multiplier = HakiMasteryHelper.getEmotionSenseAuraDamageBuff(attacker);
        // Multipliers of 1 or below are ignored, so this passive never lowers damage.
        if (multiplier <= 1.0f) return;
        event.setAmount(event.getAmount() * multiplier);
    }

    /**
     * Aura Sense counts as active only when it is equipped and its continuous component reports
     * continuous. Missing data, a missing ability or a missing component all give false.
     */
    private static boolean isAuraSenseActive(PlayerEntity player) {
        IAbilityData data = AbilityDataCapability.get(player);
        if (data == null) return false;
        IAbility ability = data.getEquippedAbility(KenbunshokuHakiAuraAbility.INSTANCE);
        if (ability == null) return false;
        return ability.getComponent(ModAbilityKeys.CONTINUOUS)
            .map(ContinuousComponent::isContinuous)
            .orElse(false);
    }
}
