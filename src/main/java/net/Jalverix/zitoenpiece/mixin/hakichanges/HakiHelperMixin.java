package net.Jalverix.zitoenpiece.mixin.hakichanges;

import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;

/**
 * Overwrites HakiHelper damage calculation methods to integrate Haki sub-stats.
 */
@Mixin(HakiHelper.class)
public class HakiHelperMixin {

    /**
     * Flat 5 damage plus 35% of the original amount, scaled by the hardening sub-stat multiplier.
     */
    @Overwrite(remap = false)
    public static double getBasicBusoshokuHakiDamageBoost(LivingEntity entity, float originalAmount) {
        float subStatMultiplier = HakiSubStatsHelper.getCombinedHardeningDamageMultiplier(entity);
        double baseDamage = 5.0;
        double scalingDamage = (originalAmount / 100.0) * 35.0;
        // Worked example: 20 original damage gives 5 + 7 = 12, and a 1.1 multiplier keeps it at
        // 12. A multiplier of 0.1 gives zero, and anything lower gives a negative boost.
        return (baseDamage + scalingDamage) * (subStatMultiplier - 0.1);
    }

    /**
     * Scales with the emission damage multiplier.
     */
    @Overwrite(remap = false)
    public static double getAdvancedBusoshokuHakiDamageBoost(LivingEntity entity) {
        float emissionMultiplier = HakiSubStatsHelper.getEmissionDamageMultiplier(entity);
        // Scales from 2.0 at 1.2x multiplier to 10.0 at 1.8x multiplier
        double baseDamage = 2.0;
        double maxBonusDamage = 8.0;
        // Nothing clamps this value. A 1.5x multiplier gives 6.0, and anything below 1.05x gives a
        // negative boost.
        float normalizedMult = (emissionMultiplier - 1.2f) / 0.6f;
        return baseDamage + (maxBonusDamage * normalizedMult);
    }
}
