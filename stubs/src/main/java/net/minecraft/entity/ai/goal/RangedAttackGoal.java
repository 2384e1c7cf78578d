// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.RangedAttackGoal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

/** Shoots at the mob's target once per attack interval when it is within range. */
public class RangedAttackGoal extends Goal {
    private final MobEntity entityHost;
    private final IRangedAttackMob rangedAttackEntityHost;
    private final double entityMoveSpeed;
    private final int attackInterval;
    private final float attackRadius;
    private int rangedAttackTime = -1;

    public RangedAttackGoal(IRangedAttackMob attacker, double moveSpeed, int maxAttackTime, float maxAttackDistance) {
        this(attacker, moveSpeed, maxAttackTime, maxAttackTime, maxAttackDistance);
    }

    public RangedAttackGoal(IRangedAttackMob attacker, double moveSpeed, int minAttackTime, int maxAttackTime, float maxAttackDistance) {
        if (!(attacker instanceof LivingEntity)) throw new IllegalArgumentException("ArrowAttackGoal requires Mob implements RangedAttackMob");
        this.rangedAttackEntityHost = attacker;
        this.entityHost = (MobEntity) attacker;
        this.entityMoveSpeed = moveSpeed;
        // moveSpeed and minAttackTime go unused here: Minecraft walks toward the target at
        // moveSpeed and sets each wait between the two times by distance.
        this.attackInterval = maxAttackTime;
        this.attackRadius = maxAttackDistance;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean func_75250_a() {
        LivingEntity target = this.entityHost.func_70638_az();
        return target != null && target.func_70089_S();
    }

    @Override
    public void func_75251_c() { this.rangedAttackTime = -1; }

    @Override
    public void func_75246_d() {
        LivingEntity target = this.entityHost.func_70638_az();
        if (target == null) return;
        double distanceSq = this.entityHost.func_70068_e(target);
        // Faces the target, as the game's look control turns it, so that what it fires flies at it.
        double dx = target.func_226277_ct_() - this.entityHost.func_226277_ct_();
        double dy = target.func_226280_cw_() - this.entityHost.func_226280_cw_();
        double dz = target.func_226281_cx_() - this.entityHost.func_226281_cx_();
        this.entityHost.field_70177_z = this.entityHost.field_70759_as = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
        this.entityHost.field_70125_A = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        if (--this.rangedAttackTime == 0) {
            // Minecraft holds fire only while it cannot see the target; here range decides, and
            // the wait then runs past 0 to -1 and restarts at attackInterval.
            if (distanceSq > this.attackRadius * this.attackRadius) return;
            float distanceFactor = (float) Math.sqrt(distanceSq) / this.attackRadius;
            this.rangedAttackEntityHost.func_82196_d(target, Math.max(0.1F, Math.min(1.0F, distanceFactor)));
            this.rangedAttackTime = this.attackInterval;
        } else if (this.rangedAttackTime < 0) {
            this.rangedAttackTime = this.attackInterval;
        }
    }
}
