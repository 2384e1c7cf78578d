package net.Jalverix.zitoenpiece.util;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;

/**
 * Targeting goal that points a mission mob at one player, looked up by UUID.
 */
public class MissionTargetGoal extends Goal {
    private final MobEntity mob;
    private final UUID targetId;
    private final double rangeSqr;

    public MissionTargetGoal(MobEntity mob, UUID targetId, double range) {
        this.mob = mob;
        this.targetId = targetId;
        // Stored squared, e.g. 64 becomes 4096, the value the start check compares against.
        this.rangeSqr = range * range;
        this.func_220684_a(EnumSet.of(Goal.Flag.TARGET));
    }

    private LivingEntity resolve() {
        // The player is looked up in the mob's own world on every call. A null result is handled
        // by the start check.
        return this.mob.field_70170_p.func_217371_b(this.targetId);
    }

    public boolean func_75250_a() {
        // Only run when the mob has no living target and the mission player is alive and in range
        LivingEntity current = this.mob.func_70638_az();
        if (current != null && current.func_70089_S()) return false;
        LivingEntity target = resolve();
        return target != null && target.func_70089_S() && this.mob.func_70068_e(target) <= this.rangeSqr;
    }

    @Override
    public void func_75249_e() {
        // The player is looked up again here rather than reused from the start check.
        this.mob.func_70624_b(resolve());
    }
}
