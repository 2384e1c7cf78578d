// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.PersonalSpaceTargetGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

import java.util.EnumSet;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.TargetGoal;

/** Makes a mob target whoever stays too close to it; nearness is not tracked, so it never starts. */
public class PersonalSpaceTargetGoal extends TargetGoal {
    public PersonalSpaceTargetGoal(MobEntity mob) {
        super(mob, true);
        this.func_220684_a(EnumSet.of(Goal.Flag.TARGET));
    }
}
