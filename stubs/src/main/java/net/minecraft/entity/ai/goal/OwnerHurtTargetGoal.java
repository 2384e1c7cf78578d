// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.OwnerHurtTargetGoal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.passive.TameableEntity;

/** Targets whatever the owner last attacked. */
public class OwnerHurtTargetGoal extends TargetGoal {
    private final TameableEntity tameable;
    private LivingEntity attacked;
    private int timestamp;

    public OwnerHurtTargetGoal(TameableEntity tameable) {
        super(tameable, false);
        this.tameable = tameable;
        this.func_220684_a(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean func_75250_a() {
        // As in the hurt-by goal, this stub skips Minecraft's ordered-to-sit check and its
        // may-attack and wants-to-attack tests on the target.
        if (!this.tameable.func_70909_n()) return false;
        LivingEntity owner = this.tameable.func_70902_q();
        if (owner == null || !(owner.func_110144_aD() instanceof LivingEntity)) return false;
        this.attacked = (LivingEntity) owner.func_110144_aD();
        return owner.func_142013_aG() != this.timestamp;
    }

    @Override
    public void func_75249_e() {
        this.field_75299_d.func_70624_b(this.attacked);
        LivingEntity owner = this.tameable.func_70902_q();
        if (owner != null) this.timestamp = owner.func_142013_aG();
        super.func_75249_e();
    }
}
