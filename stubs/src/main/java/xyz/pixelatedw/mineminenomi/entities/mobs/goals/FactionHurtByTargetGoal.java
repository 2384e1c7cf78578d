// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.FactionHurtByTargetGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityPredicate;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.HurtByTargetGoal;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;

/**
 * Targets whoever last hurt the mob, when the faction check lets the mob attack them, and calls the friendly mobs
 * around it (but those of the excluded types) to the fight.
 */
public class FactionHurtByTargetGoal extends HurtByTargetGoal {
    private final Predicate<Entity> factionCheck;
    private final Class<?>[] excludedReinforcementTypes;

    public FactionHurtByTargetGoal(CreatureEntity creature, Predicate<Entity> factionCheck, Class<?>... excludedReinforcementTypes) {
        super(creature, excludedReinforcementTypes);
        this.factionCheck = factionCheck;
        this.excludedReinforcementTypes = excludedReinforcementTypes;
    }

    @Override
    public boolean func_75250_a() {
        return super.func_75250_a() && this.func_220777_a(this.field_75299_d.func_70643_av(), EntityPredicate.field_221016_a);
    }

    /** canAttack: whether the mob may attack the target. */
    @Override
    protected boolean func_220777_a(@Nullable LivingEntity target, EntityPredicate predicate) {
        return super.func_220777_a(target, predicate) && this.factionCheck.test(target);
    }

    @Override
    public void func_75249_e() {
        super.func_75249_e();
        LivingEntity attacker = this.field_75299_d.func_70638_az();
        Predicate<Entity> friendly = ModEntityPredicates.getFriendlyFactions(this.field_75299_d);
        for (MobEntity other : this.field_75299_d.field_70170_p.func_217357_a(MobEntity.class, this.field_75299_d.func_174813_aQ().func_186662_g(this.func_188511_k()))) {
            if (other != this.field_75299_d && other.func_70638_az() == null && other != attacker && friendly.test(other) && !this.isExcluded(other))
                other.func_70624_b(attacker);
        }
    }

    private boolean isExcluded(Entity entity) {
        for (Class<?> type : this.excludedReinforcementTypes) {
            if (type.isInstance(entity))
                return true;
        }
        return false;
    }
}
