// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.SakuretsuSabotenBoshiWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;

/** A mob's goal that uses one of the base mod's abilities; the ability itself is not part of the stand-in, so the goal never starts. */
public class SakuretsuSabotenBoshiWrapperGoal extends Goal {
    protected final MobEntity entity;

    private final int cooldown;

    public SakuretsuSabotenBoshiWrapperGoal(MobEntity entity) {
        this(entity, 0);
    }

    /** With its own cooldown, in ticks. */
    public SakuretsuSabotenBoshiWrapperGoal(MobEntity entity, int cooldown) {
        this.entity = entity;
        this.cooldown = cooldown;
    }

    public int getCooldown() {
        return this.cooldown;
    }
}
