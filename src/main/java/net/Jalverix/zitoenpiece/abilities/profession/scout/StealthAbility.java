package net.Jalverix.zitoenpiece.abilities.profession.scout;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Stealth passive for Scouts.
 *
 * Empty Ability shell; the feature lives in {@code InvestigateAbility#onEndCharging}:
 * while the player has unlocked this ability, their investigates have a
 * {@link #STEALTH_CHANCE} chance that the target does not get a "You feel watched..." message.
 */
public class StealthAbility extends Ability
{
    /**
     * This value is compared against RANDOM.nextFloat() in InvestigateAbility, so 0.5 means about
     * half of investigations leave the target unwarned.
     */
    public static final float STEALTH_CHANCE = 0.5f;
    public static final int UNLOCK_LEVEL = 5;

    public StealthAbility(AbilityCore<StealthAbility> core)
    {
        super(core);
        this.isNew = true;
    }

    /** Unlocks for Scouts at {@link #UNLOCK_LEVEL} or above. */
    public static boolean canUnlock(LivingEntity entity)
    {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        // The check is inclusive, so Scouts unlock this at exactly level 5.
        return data != null && data.isScout() && data.getProfessionLevel() >= UNLOCK_LEVEL;
    }
}
