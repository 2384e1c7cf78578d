// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.TackleWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;

/** A mob's goal that uses one of the base mod's abilities; the ability itself is not part of the stand-in, so the goal never starts. */
public class TackleWrapperGoal extends Goal {
    protected final MobEntity entity;

    public TackleWrapperGoal(MobEntity entity) {
        this.entity = entity;
    }
}
