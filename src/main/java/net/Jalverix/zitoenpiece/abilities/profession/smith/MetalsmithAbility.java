/*
 * Passive Smith ability unlocked at Smith level 3, with its tick rate set to 100. It exposes a
 * static lookup of the double-ore chance for a given Smith level.
 */
package net.Jalverix.zitoenpiece.abilities.profession.smith;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

public class MetalsmithAbility extends PassiveAbility2
{
    public static final int UNLOCK_LEVEL = 3;

    public MetalsmithAbility(AbilityCore<MetalsmithAbility> core)
    {
        super(core);
        this.setTickRate(100);
    }

    /**
     * Step table by level: below 3 gives 0, levels 3 and 4 give 0.05, 5 gives 0.10, 6 gives 0.15,
     * 7 gives 0.20, and 8 or more gives 0.25.
     */
    public static double getDoubleOreChance(int smithLevel)
    {
        if (smithLevel >= 8) return 0.25;
        if (smithLevel >= 7) return 0.20;
        if (smithLevel >= 6) return 0.15;
        if (smithLevel >= 5) return 0.10;
        if (smithLevel >= 3) return 0.05;
        return 0.0;
    }

    /**
     * Same check as the forge ability: the entity must be a player and a Smith of at least level
     * 3.
     */
    public static boolean canUnlock(LivingEntity entity)
    {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        if (data == null || !data.isSmith()) return false;
        return data.getProfessionLevel() >= UNLOCK_LEVEL;
    }
}
