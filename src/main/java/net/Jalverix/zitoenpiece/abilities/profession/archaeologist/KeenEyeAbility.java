/*
 * Passive archaeologist ability that unlocks at profession level 3. Its tick rate is set to 100,
 * but no per-tick behaviour is defined here. canUnlock accepts only players whose profession data
 * marks them as an archaeologist at or above UNLOCK_LEVEL.
 */
package net.Jalverix.zitoenpiece.abilities.profession.archaeologist;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

public class KeenEyeAbility extends PassiveAbility2 {

    public static final int UNLOCK_LEVEL = 3;

    public KeenEyeAbility(AbilityCore<KeenEyeAbility> core) {
        super(core);
        this.setTickRate(100.0F);
    }

    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        if (data == null || !data.isArchaeologist()) return false;
        return data.getProfessionLevel() >= UNLOCK_LEVEL;
    }
}
