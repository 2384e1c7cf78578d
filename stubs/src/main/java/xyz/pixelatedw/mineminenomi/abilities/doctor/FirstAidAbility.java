// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doctor.FirstAidAbility.
package xyz.pixelatedw.mineminenomi.abilities.doctor;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/** The base mod's First Aid ability: while it runs, the doctor's patient (or the doctor) heals each tick. */
public class FirstAidAbility extends Ability {
    public static final AbilityCore<FirstAidAbility> INSTANCE = new AbilityCore.Builder<>("First Aid", AbilityCategory.STYLE, FirstAidAbility::new)
            .setUnlockCheck(FirstAidAbility::canUnlock).build();

    private static final float DURATION = 200;
    private static final float COOLDOWN = 100;
    /** The share of the patient's maximum health healed each tick. */
    private static final float HEAL_PER_TICK = 0.01F;
    private final ContinuousComponent continuousComponent;
    private LivingEntity target;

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
        this.target = DoctorTargets.patientOf(entity);
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        applyFirstAid(entity, this.target, this);
    }

    private void endContinuityEvent(LivingEntity entity, IAbility ability) {
        this.target = null;
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    public static boolean canUnlock(LivingEntity entity) {
        return DoctorTargets.isDoctor(entity);
    }

    /** Heals the target by the first aid's share of its maximum health. */
    public static void applyFirstAid(LivingEntity entity, LivingEntity target, FirstAidAbility ability) {
        if (target != null && target.func_70089_S()) {
            target.func_70691_i(target.func_110138_aP() * HEAL_PER_TICK);
        }
    }
}
