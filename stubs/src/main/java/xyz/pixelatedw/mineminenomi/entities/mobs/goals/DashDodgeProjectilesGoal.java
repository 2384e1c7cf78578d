// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeProjectilesGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;

/** Lets a mob dash aside, at most once per cooldown; movement is not simulated, so it never starts. */
public class DashDodgeProjectilesGoal extends Goal {
    protected final MobEntity entity;
    private final float cooldown;
    private final float speed;

    public DashDodgeProjectilesGoal(MobEntity entity, float cooldown, float speed) {
        this.entity = entity;
        this.cooldown = cooldown;
        this.speed = speed;
    }

    public float getCooldown() {
        return this.cooldown;
    }

    public float getSpeed() {
        return this.speed;
    }
}
