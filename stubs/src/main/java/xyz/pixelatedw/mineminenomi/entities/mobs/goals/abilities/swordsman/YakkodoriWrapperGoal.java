// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.YakkodoriWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;

/** A mob's goal that uses one of the base mod's abilities; the ability itself is not part of the stand-in, so the goal never starts. */
public class YakkodoriWrapperGoal extends Goal {
    protected final MobEntity entity;

    public YakkodoriWrapperGoal(MobEntity entity) {
        this.entity = entity;
    }
}
