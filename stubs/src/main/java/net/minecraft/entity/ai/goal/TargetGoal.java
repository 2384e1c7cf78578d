// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.TargetGoal.
package net.minecraft.entity.ai.goal;

import net.minecraft.entity.EntityPredicate;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;

public class TargetGoal extends Goal {
    protected final MobEntity field_75299_d;
    protected final boolean field_75297_f;
    protected LivingEntity field_188509_g;

    public TargetGoal(MobEntity mob, boolean checkSight) {
        this(mob, checkSight, false);
    }

    /**
     * nearbyOnly is dropped here; Minecraft keeps it and then needs a reachable path to a target.
     */
    public TargetGoal(MobEntity mob, boolean checkSight, boolean nearbyOnly) {
        this.field_75299_d = mob;
        this.field_75297_f = checkSight;
    }

    protected double func_188511_k() {
        return this.field_75299_d.func_233637_b_(Attributes.field_233819_b_);
    }

    @Override
    public boolean func_75253_b() {
        LivingEntity target = this.field_75299_d.func_70638_az();
        if (target == null) target = this.field_188509_g;
        // Minecraft also drops a teammate, and with checkSight a target unseen too long; this stub
        // checks only life and range.
        if (target == null || !target.func_70089_S()) return false;
        double range = this.func_188511_k();
        return this.field_75299_d.func_70068_e(target) <= range * range;
    }

    /** Whether the entity may become the target: alive, not the mob itself, and passing the predicate. */
    protected boolean func_220777_a(LivingEntity target, EntityPredicate predicate) {
        if (target == null || target == this.field_75299_d || !target.func_70089_S()) return false;
        return predicate == null || predicate.func_221015_a(this.field_75299_d, target);
    }

    @Override
    public void func_75249_e() { }

    @Override
    public void func_75251_c() {
        this.field_75299_d.func_70624_b(null);
        this.field_188509_g = null;
    }
}
