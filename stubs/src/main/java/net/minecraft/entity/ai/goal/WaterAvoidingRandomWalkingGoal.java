// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.WaterAvoidingRandomWalkingGoal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.CreatureEntity;

public class WaterAvoidingRandomWalkingGoal extends Goal {
    protected final CreatureEntity field_75457_a;
    protected final double field_75455_d;

    public WaterAvoidingRandomWalkingGoal(CreatureEntity creature, double speed) {
        this.field_75457_a = creature;
        this.field_75455_d = speed;
        // Unlike Minecraft's goal, this stub never picks a place to walk to.
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE));
    }
}
