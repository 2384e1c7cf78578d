// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.goal.HurtByTargetGoal.
package net.minecraft.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.CreatureEntity;

/** Targets whoever last hurt the mob. */
public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] excludedReinforcementTypes;
    private int revengeTimerOld;
    private boolean callsForHelp;

    public HurtByTargetGoal(CreatureEntity creature, Class<?>... excludedReinforcementTypes) {
        super(creature, true);
        this.excludedReinforcementTypes = excludedReinforcementTypes;
        this.func_220684_a(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean func_75250_a() {
        LivingEntity attacker = this.field_75299_d.func_70643_av();
        // Excluded classes go unchecked here; the game never targets an attacker of one.
        return this.field_75299_d.func_142015_aE() != this.revengeTimerOld && attacker != null && attacker.func_70089_S();
    }

    @Override
    public void func_75249_e() {
        this.field_75299_d.func_70624_b(this.field_75299_d.func_70643_av());
        this.field_188509_g = this.field_75299_d.func_70638_az();
        this.revengeTimerOld = this.field_75299_d.func_142015_aE();
        super.func_75249_e();
    }

    public HurtByTargetGoal func_220794_a(Class<?>... reinforcementTypes) {
        // Types dropped; no mobs get alerted here.
        this.callsForHelp = true;
        return this;
    }
}
