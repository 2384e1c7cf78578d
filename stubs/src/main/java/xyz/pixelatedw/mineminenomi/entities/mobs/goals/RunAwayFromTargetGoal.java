// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.RunAwayFromTargetGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.ai.goal.Goal;

/** Makes a mob run from its target; movement is not simulated, so it never starts. */
public class RunAwayFromTargetGoal extends Goal {
    protected final CreatureEntity entity;
    private final double speed;
    private final int cooldown;
    private final int runTime;
    private int minRunningDistance;
    private int maxRunningDistance;

    public RunAwayFromTargetGoal(CreatureEntity entity, double speed, int cooldown, int runTime) {
        this.entity = entity;
        this.speed = speed;
        this.cooldown = cooldown;
        this.runTime = runTime;
    }

    public RunAwayFromTargetGoal setRunningDistance(int minDistance, int maxDistance) {
        this.minRunningDistance = minDistance;
        this.maxRunningDistance = maxDistance;
        return this;
    }

    public double getSpeed() {
        return this.speed;
    }

    public int getCooldown() {
        return this.cooldown;
    }

    public int getRunTime() {
        return this.runTime;
    }

    public int getMinRunningDistance() {
        return this.minRunningDistance;
    }

    public int getMaxRunningDistance() {
        return this.maxRunningDistance;
    }
}
