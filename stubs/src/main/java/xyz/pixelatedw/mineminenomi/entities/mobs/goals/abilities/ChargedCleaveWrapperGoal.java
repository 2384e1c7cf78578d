// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.ChargedCleaveWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;

/** A mob's goal that uses the charged cleave ability; the ability is not part of the stand-in, so the goal never starts. */
public class ChargedCleaveWrapperGoal extends Goal {
    protected final MobEntity entity;

    public ChargedCleaveWrapperGoal(MobEntity entity) {
        this.entity = entity;
    }
}
