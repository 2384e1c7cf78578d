// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doctor.FirstAidAbility.
package xyz.pixelatedw.mineminenomi.abilities.doctor;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/** The base mod's First Aid ability, plain: continuous. */
public class FirstAidAbility extends Ability {
    public static final AbilityCore<FirstAidAbility> INSTANCE = new AbilityCore.Builder<>("First Aid", AbilityCategory.RACIAL, FirstAidAbility::new).build();

    private static final float DURATION = 200;
    private static final float COOLDOWN = 100;
    private final ContinuousComponent continuousComponent;

    public FirstAidAbility(AbilityCore<FirstAidAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true).addStartEvent(this::startContinuityEvent).addTickEvent(this::duringContinuityEvent).addEndEvent(this::endContinuityEvent);
        this.addComponents(this.continuousComponent);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        this.continuousComponent.triggerContinuity(entity, DURATION);
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
    }

    private void endContinuityEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    public static boolean canUnlock(LivingEntity entity) {
        return true;
    }

    /** Heals the target by the first aid's amount. */
    public static void applyFirstAid(LivingEntity entity, LivingEntity target, FirstAidAbility ability) {
        if (target != null && target.func_70089_S()) {
            target.func_70691_i(8.0F);
        }
    }
}
