// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.NearestAttackableTargetGoal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.math.AxisAlignedBB;

/** Picks the nearest living entity of a class (that passes the filter) within follow range as the mob's target. */
public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> field_75307_b;
    protected final int field_75308_c;
    protected LivingEntity field_75309_a;
    private final Predicate<LivingEntity> targetPredicate;

    public NearestAttackableTargetGoal(MobEntity mob, Class<T> targetClass, boolean checkSight) {
        this(mob, targetClass, checkSight, false);
    }

    public NearestAttackableTargetGoal(MobEntity mob, Class<T> targetClass, boolean checkSight, boolean nearbyOnly) {
        this(mob, targetClass, 10, checkSight, nearbyOnly, null);
    }

    public NearestAttackableTargetGoal(MobEntity mob, Class<T> targetClass, int targetChance, boolean checkSight, boolean nearbyOnly,
                                       Predicate<LivingEntity> targetPredicate) {
        super(mob, checkSight, nearbyOnly);
        this.field_75307_b = targetClass;
        this.field_75308_c = targetChance;
        this.targetPredicate = targetPredicate;
        this.func_220684_a(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean func_75250_a() {
        if (this.field_75308_c > 0 && this.field_75299_d.func_70681_au().nextInt(this.field_75308_c) != 0) return false;
        this.func_188508_h();
        return this.field_75309_a != null;
    }

    protected void func_188508_h() {
        double range = this.func_188511_k();
        AxisAlignedBB box = this.field_75299_d.func_174813_aQ().func_72314_b(range, 4.0D, range);
        LivingEntity nearest = null;
        double best = Double.MAX_VALUE;
        for (T candidate : this.field_75299_d.field_70170_p.func_175647_a(this.field_75307_b, box, entity -> entity != this.field_75299_d)) {
            // Only these checks run here; the game's target test also rejects teammates and
            // entities beyond the target distance.
            if (!candidate.func_70089_S() || candidate.func_175149_v()) continue;
            if (this.targetPredicate != null && !this.targetPredicate.test(candidate)) continue;
            double distance = this.field_75299_d.func_70068_e(candidate);
            if (distance < best) {
                best = distance;
                nearest = candidate;
            }
        }
        this.field_75309_a = nearest;
    }

    @Override
    public void func_75249_e() {
        this.field_75299_d.func_70624_b(this.field_75309_a);
        super.func_75249_e();
    }

    public void func_234054_a_(LivingEntity target) { this.field_75309_a = target; }
}
