// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.FollowOwnerGoal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.passive.TameableEntity;

public class FollowOwnerGoal extends Goal {
    private final TameableEntity tameable;
    private final double followSpeed;
    private final float maxDist;
    private final float minDist;

    /**
     * Ignores the leaves flag and never starts, unlike the game's goal.
     */
    public FollowOwnerGoal(TameableEntity tameable, double speed, float minDist, float maxDist, boolean teleportToLeaves) {
        this.tameable = tameable;
        this.followSpeed = speed;
        this.minDist = minDist;
        this.maxDist = maxDist;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
}
