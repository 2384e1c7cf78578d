// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.abilities.AbilityProgressionEvents.
package xyz.pixelatedw.mineminenomi.events.abilities;

import net.minecraft.entity.player.PlayerEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/** How players come to unlock the base mod's abilities. */
public class AbilityProgressionEvents {
    /** Unlocks every ability with an unlock check that the player now passes (a new character's style abilities). */
    public static void checkForUnlocks(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null)
            return;
        for (AbilityCore<?> core : AbilityCore.getCores()) {
            if (core.getUnlockCheck() != null && core.canUnlock(player))
                abilityData.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
        }
    }

    /** Unlocks every racial ability whose unlock check the player now passes. */
    public static void checkForRacialUnlocks(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null)
            return;
        for (AbilityCore<?> core : AbilityCore.getCores()) {
            if (core.getCategory() == AbilityCategory.RACIAL && core.getUnlockCheck() != null && core.canUnlock(player))
                abilityData.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
        }
    }
}
