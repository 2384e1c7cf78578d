package net.Jalverix.zitoenpiece.abilities.profession.beastkeeper;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/**
 * Beastkeeper Taming Ability - Passive
 *
 * Available to beastkeepers from profession level UNLOCK_LEVEL.
 */
public class BeastkeeperTamingAbility extends PassiveAbility2 {

    public static final int UNLOCK_LEVEL = 1;

    public BeastkeeperTamingAbility(AbilityCore<BeastkeeperTamingAbility> core) {
        super(core);
        // Ticks every 100 ticks. The equip event does nothing.
        this.setTickRate(100);
        this.addEquipEvent((entity, ability) -> {});
    }

    /**
     * Get taming chance from profession level.
     * Lv1: 5%, rising linearly to 25% at Lv10, capped at 25%.
     */
    public static float getTameChance(int level) {
        // Level 0 and below give no chance.
        if (level <= 0) return 0f;
        float baseChance = 0.05f;
        float maxChance = 0.25f;
        // Each level adds (0.25 - 0.05) / 9 ≈ 0.0222. Level 5 gives about 0.139, level 10 gives
        // exactly 0.25, and level 15 is capped at 0.25.
        float bonus = (level - 1) * ((maxChance - baseChance) / 9.0f);
        return Math.min(maxChance, baseChance + bonus);
    }

    /**
     * Only beastkeepers at UNLOCK_LEVEL or above can unlock this ability.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        // Missing profession data or any other profession returns false.
        if (data != null && data.isBeastkeeper()) {
            return data.getProfessionLevel() >= UNLOCK_LEVEL;
        }
        return false;
    }
}
