// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.GapCloserGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;

/** Lets a mob close the distance to a far target; movement is not simulated, so it never starts. */
public class GapCloserGoal extends Goal {
    protected final MobEntity entity;

    public GapCloserGoal(MobEntity entity) {
        this.entity = entity;
    }
}
