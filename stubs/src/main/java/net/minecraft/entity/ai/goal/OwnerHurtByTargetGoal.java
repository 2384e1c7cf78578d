// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.OwnerHurtByTargetGoal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.passive.TameableEntity;

/** Targets whoever hurt the owner. */
public class OwnerHurtByTargetGoal extends TargetGoal {
    private final TameableEntity tameable;
    private LivingEntity attacker;
    private int timestamp;

    public OwnerHurtByTargetGoal(TameableEntity tameable) {
        super(tameable, false);
        this.tameable = tameable;
        this.func_220684_a(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean func_75250_a() {
        // Minecraft also returns false while the pet is ordered to sit, and checks that it may and
        // wants to attack the attacker; this stub does neither.
        if (!this.tameable.func_70909_n()) return false;
        LivingEntity owner = this.tameable.func_70902_q();
        if (owner == null) return false;
        this.attacker = owner.func_70643_av();
        return this.attacker != null && owner.func_142015_aE() != this.timestamp;
    }

    @Override
    public void func_75249_e() {
        this.field_75299_d.func_70624_b(this.attacker);
        LivingEntity owner = this.tameable.func_70902_q();
        if (owner != null) this.timestamp = owner.func_142015_aE();
        super.func_75249_e();
    }
}
