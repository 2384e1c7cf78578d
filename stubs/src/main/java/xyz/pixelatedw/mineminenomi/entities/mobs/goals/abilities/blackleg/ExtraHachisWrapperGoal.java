// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.ExtraHachisWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;

/** A mob's goal that uses one of the base mod's abilities; the ability itself is not part of the stand-in, so the goal never starts. */
public class ExtraHachisWrapperGoal extends Goal {
    protected final MobEntity entity;

    public ExtraHachisWrapperGoal(MobEntity entity) {
        this.entity = entity;
    }
}
