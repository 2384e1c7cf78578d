package net.Jalverix.zitoenpiece.data.traits;

import java.util.Optional;

import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Utility helper to detect whether a player is currently using any Haki ability.
 */
public final class TraitHelper {

    private TraitHelper() {}

    /**
     * Detects whether the given player is currently using any Haki ability
     * that is Continuous, by scanning all equipped Haki abilities
     */
    public static boolean isUsingAnyHaki(PlayerEntity player) {
        IAbilityData data = AbilityDataCapability.get(player);
        // Without ability data, no Haki can be active.
        if (data == null) return false;

        // Only check equipped abilities in the Haki category
        for (IAbility abl : data.getEquippedAbilities(AbilityCategory.HAKI.isAbilityPartofCategory())) {

            // Null slots are skipped, and the first continuous ability found running ends the
            // scan.
            if (abl == null) continue;

            // Equipped abilities without a continuous component never count as active.
            Optional<ContinuousComponent> comp = abl.getComponent(ModAbilityKeys.CONTINUOUS);

            // If it's a continuous ability and is currently active
            if (comp.isPresent() && comp.get().isContinuous()) {
                return true; // the ability is active
            }
        }

        return false; // no Haki ability is active
    }
}
