/*
 * Builds an AI goal that keeps the Yokai immortality ability always active on a mob, finding the
 * ability by its registry id.
 */
package net.Jalverix.zitoenpiece.compat.yokai;

import javax.annotation.Nullable;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.AlwaysActiveAbilityWrapperGoal;

public final class YokaiGoals {
    
    private YokaiGoals() {}
    
    @Nullable
    public static Goal immortality(MobEntity entity) {
        AbilityCore core = AbilityCore.get(new ResourceLocation("yokai", "immortality"));
        // Returns null when yokai:immortality is not registered, so callers must check before
        // adding the goal.
        if (core == null) {
            return null;
        }
        return new AlwaysActiveAbilityWrapperGoal(entity, core);
    }
}
