package net.Jalverix.zitoenpiece.abilities.profession.helmsman;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/**
 * Steady Helm — Passive ability for Helmsman (all levels).
 *
 * Provides level-based helpers for boat speed and Full Throttle duration.
 */
public class SteadyHelmAbility extends PassiveAbility2 {

    public SteadyHelmAbility(AbilityCore<SteadyHelmAbility> core) {
        super(core);
        setTickRate(100); // every 5s
    }

    /**
     * Returns the boat speed multiplier for the given helmsman level.
     * 1.05× at Lv1, plus 0.0111 per level above 1.
     */
    public static float getBoatSpeedMultiplier(int helmsmanLevel) {
        // Level 1 gives 1.05 and level 10 gives 1.05 + 9 × 0.0111 = 1.1499. There is no cap and no
        // lower clamp.
        return 1.0F + (0.05F + (helmsmanLevel - 1) * 0.0111F);
    }

    /**
     * Returns the Full Throttle duration in ticks for the given level.
     * Only relevant once level >= 5.
     *   Lv5:   100 ticks (5s)
     *   Lv10+: 160 ticks (8s)
     */
    public static int getFullThrottleDuration(int helmsmanLevel) {
        // Level 7 gives 124, and the min holds the value at 160 from level 10. Below level 5 the
        // result drops under 100, for example 52 at level 1.
        return 100 + Math.min((helmsmanLevel - 5) * 12, 60);
    }

    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        return data != null && data.isHelmsman();
    }
}
