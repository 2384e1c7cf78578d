// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.MeleeAttackGoal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.LivingEntity;

/**
 * Walks the mob to its target (the way asked again every 4 to 10 ticks, as the game recalculates its path) and attacks
 * it when it is within reach, once per attack interval.
 */
public class MeleeAttackGoal extends Goal {
    protected final CreatureEntity field_75441_b;
    private final double speedTowardsTarget;
    private final boolean longMemory;
    private int attackCooldown;
    private int pathDelay;

    public MeleeAttackGoal(CreatureEntity creature, double speed, boolean useLongMemory) {
        this.field_75441_b = creature;
        this.speedTowardsTarget = speed;
        this.longMemory = useLongMemory;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean func_75250_a() {
        LivingEntity target = this.field_75441_b.func_70638_az();
        // The game also waits 20 ticks between tries and needs a path or reach.
        return target != null && target.func_70089_S();
    }

    @Override
    public void func_75249_e() {
        this.field_75441_b.func_70661_as().func_75497_a(this.field_75441_b.func_70638_az(), this.speedTowardsTarget);
        this.attackCooldown = 0;
        this.pathDelay = 0;
    }

    @Override
    public void func_75251_c() {
        this.field_75441_b.func_70661_as().func_75499_g();
    }

    @Override
    public void func_75246_d() {
        LivingEntity target = this.field_75441_b.func_70638_az();
        if (target == null) return;
        if (--this.pathDelay <= 0) {
            // The game adds delay when far and repaths only with sight or long memory.
            this.pathDelay = 4 + this.field_75441_b.func_70681_au().nextInt(7);
            this.field_75441_b.func_70661_as().func_75497_a(target, this.speedTowardsTarget);
        }
        this.attackCooldown = Math.max(this.attackCooldown - 1, 0);
        this.func_190102_a(target, this.field_75441_b.func_70068_e(target));
    }

    protected void func_190102_a(LivingEntity enemy, double distanceSq) {
        if (distanceSq <= this.func_179512_a(enemy) && this.attackCooldown <= 0) {
            this.attackCooldown = 20;
            // No arm swing here.
            this.field_75441_b.func_70652_k(enemy);
        }
    }

    protected double func_179512_a(LivingEntity target) {
        double reach = this.field_75441_b.func_213311_cf() * 2.0F;
        return reach * reach + target.func_213311_cf();
    }
}
