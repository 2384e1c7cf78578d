/*
 * Registers a Farmer passive that the ability system ticks every 100 ticks and that becomes
 * available at Farmer level 3; no per-tick behaviour is defined here.
 */
package net.Jalverix.zitoenpiece.abilities.profession.farmer;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/**
 * Passive (Farmer, Level 3+).
 */
public class GreenThumbAbility extends PassiveAbility2 {

    public static final int UNLOCK_LEVEL = 3;

    public GreenThumbAbility(AbilityCore<GreenThumbAbility> core) {
        super(core);
        this.setTickRate(100);
    }

    /**
     * Non-players, entities with no profession data and non-Farmers are refused; a Farmer
     * qualifies once their level reaches UNLOCK_LEVEL.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        if (data != null && data.isFarmer()) {
            return data.getProfessionLevel() >= UNLOCK_LEVEL;
        }
        return false;
    }
}
