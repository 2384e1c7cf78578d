// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.JumpOutOfHoleGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;

/** A movement goal of the base mod's mobs; movement is not simulated, so it never starts. */
public class JumpOutOfHoleGoal extends Goal {
    protected final MobEntity entity;

    public JumpOutOfHoleGoal(MobEntity entity) {
        this.entity = entity;
    }
}
