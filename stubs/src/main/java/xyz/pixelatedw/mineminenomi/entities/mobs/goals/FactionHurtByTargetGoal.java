// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.FactionHurtByTargetGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityPredicate;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;

/** Targets whoever last hurt the mob, when the faction check lets the mob attack them. */
public class FactionHurtByTargetGoal extends HurtByTargetGoal {
    private final Predicate<Entity> factionCheck;

    public FactionHurtByTargetGoal(CreatureEntity creature, Predicate<Entity> factionCheck, Class<?>... excludedReinforcementTypes) {
        super(creature, excludedReinforcementTypes);
        this.factionCheck = factionCheck;
    }

    @Override
    public boolean func_75250_a() {
        return super.func_75250_a() && this.canAttack(this.field_75299_d.func_70643_av(), EntityPredicate.field_221016_a);
    }

    /** Whether the mob may attack the target. */
    protected boolean canAttack(@Nullable LivingEntity target, EntityPredicate predicate) {
        return target != null && this.factionCheck.test(target);
    }
}
