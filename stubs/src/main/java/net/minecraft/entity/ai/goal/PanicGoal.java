// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.PanicGoal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.CreatureEntity;

public class PanicGoal extends Goal {
    protected final CreatureEntity field_190262_a;
    protected final double field_190263_b;

    public PanicGoal(CreatureEntity creature, double speed) {
        this.field_190262_a = creature;
        this.field_190263_b = speed;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean func_75250_a() {
        // Minecraft also needs a random flee spot found here; this stub looks for none.
        return this.field_190262_a.func_70643_av() != null || this.field_190262_a.func_70027_ad();
    }
}
