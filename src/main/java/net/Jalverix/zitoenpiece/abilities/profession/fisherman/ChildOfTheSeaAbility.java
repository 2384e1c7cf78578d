package net.Jalverix.zitoenpiece.abilities.profession.fisherman;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Child of the Sea — Fisherman ability (all levels).
 *
 * Provides level-based bonus loot chance and rare XP multiplier helpers.
 */
public class ChildOfTheSeaAbility extends Ability {

    public ChildOfTheSeaAbility(AbilityCore<ChildOfTheSeaAbility> core) {
        super(core);
        isNew = true;
    }

    /**
     * Returns the bonus loot chance fraction based on fisherman level.
     * Base is 30% at level 1, capped at 60%.
     */
    public static double getBonusLootChance(int fishermanLevel) {
        // Level 1 gives 0.30 and level 10 gives 0.30 + 9 × 0.0333 = 0.5997, so the 0.6 cap only
        // applies from level 11. There is no lower clamp, so level 0 gives about 0.267.
        return Math.min(0.6D, 0.30D + ((fishermanLevel - 1) * 0.0333D));
    }

    /**
     * Returns the XP multiplier for rare catches by level tier.
     *  Level 3:  1.5x multiplier
     *  Level 6:  2x multiplier
     *  Level 9:  3x multiplier
     *  Otherwise 1x
     */
    public static double getRareXPMultiplier(int fishermanLevel) {
        // Tiers are checked from highest to lowest so each level gets the largest tier it reaches.
        // Reordering them would make level 9 return 1.5.
        if (fishermanLevel >= 9)  return 3.0D;
        if (fishermanLevel >= 6)  return 2.0D;
        if (fishermanLevel >= 3)  return 1.5D;
        return 1.0D;
    }

    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) {
            return false;
        } else {
            // Missing profession data counts as not a Fisherman.
            IProfessionData data = ProfessionDataCapability.getNow(entity);
            return data != null && data.isFisherman();
        }
    }
}
