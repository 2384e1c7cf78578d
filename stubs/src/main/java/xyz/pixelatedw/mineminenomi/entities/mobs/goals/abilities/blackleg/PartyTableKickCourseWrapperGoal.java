// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.PartyTableKickCourseWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;

/** A mob's goal that uses one of the base mod's abilities; the ability itself is not part of the stand-in, so the goal never starts. */
public class PartyTableKickCourseWrapperGoal extends Goal {
    protected final MobEntity entity;

    public PartyTableKickCourseWrapperGoal(MobEntity entity) {
        this.entity = entity;
    }
}
