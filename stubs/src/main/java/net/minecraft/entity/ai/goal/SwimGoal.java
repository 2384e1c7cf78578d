// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.SwimGoal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.MobEntity;

public class SwimGoal extends Goal {
    private final MobEntity entity;

    public SwimGoal(MobEntity entity) {
        this.entity = entity;
        this.func_220684_a(EnumSet.of(Goal.Flag.JUMP));
    }

    /**
     * Minecraft also swims in lava and makes the mob jump; this stub only reports water.
     */
    @Override
    public boolean func_75250_a() { return this.entity.func_70090_H(); }
}
