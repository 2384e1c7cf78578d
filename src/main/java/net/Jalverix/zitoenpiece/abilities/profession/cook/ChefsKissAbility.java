package net.Jalverix.zitoenpiece.abilities.profession.cook;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/**
 * Chef's Kiss - Passive ability for Cook profession
 * Food cooked with Cook has 5% more saturation bonus
 */
public class ChefsKissAbility extends PassiveAbility2
{
    /**
     * CookAbility checks level 3 with a literal, not this constant, so both have to change
     * together.
     */
    public static final int UNLOCK_LEVEL = 3;
    
    public ChefsKissAbility(AbilityCore<ChefsKissAbility> core)
    {
        super(core);
        this.setTickRate(100.0F);
        this.addEquipEvent((entity, ability) -> {
        });
    }
    
    /**
     * Get saturation bonus based on profession level
     * Level 3+: +5%, Level 7+: +10%, Level 9+: +15%
     */
    public static float getSaturationBonus(int level)
    {
        // Tiers are checked from the highest down, so level 8 gives 0.10 and level 12 gives 0.15.
        if (level >= 9) return 0.15f; // +15%
        if (level >= 7) return 0.10f; // +10%
        if (level >= 3) return 0.05f; // +5%
        return 0.0f;
    }
    
    /**
     * Get double chance based on profession level
     * Level 5-7: 5%, Level 8: 15%, Level 9+: 25%
     */
    public static double getDoubleChance(int level)
    {
        // Level 6 gives 0.05 and level 8 gives 0.15. Below 5 an item is never doubled.
        if (level >= 9) return 0.25;  // 25% chance to double
        if (level >= 8) return 0.15;  // 15% chance to double
        if (level >= 5) return 0.05;  // 5% chance to double
        return 0.0;
    }
    
    /**
     * Get the chance for Chef's Kiss food to grant a random buff
     * 2% at level 10
     */
    public static double getEffectChance(int level)
    {
        if (level >= 10) return 0.02; // 2% chance for L10
        return 0.0;
    }
    
    /**
     * Check if player can use Chef's Kiss (Cook profession level 3+)
     */
    public static boolean canUnlock(LivingEntity entity)
    {
        if (!(entity instanceof PlayerEntity)) return false;
        
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        // Missing data or a non-Cook never unlocks, whatever the level.
        if (data == null || !data.isCook()) return false;
        
        return data.getProfessionLevel() >= UNLOCK_LEVEL;
    }
}
