// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doctor.DopingAbility.
package xyz.pixelatedw.mineminenomi.abilities.doctor;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

/** The base mod's Doping ability: while it runs, the doctor's patient (or the doctor) gets the tension hormone. */
public class DopingAbility extends Ability {
    public static final AbilityCore<DopingAbility> INSTANCE = new AbilityCore.Builder<>("Doping", AbilityCategory.STYLE, DopingAbility::new)
            .setUnlockCheck(DopingAbility::canUnlock).build();

    private static final float DURATION = 100;
    private static final float COOLDOWN = 400;
    private static final int EFFECT_DURATION = 200;
    private final ContinuousComponent continuousComponent;

    public DopingAbility(AbilityCore<DopingAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this).addStartEvent(this::startContinuityEvent).addEndEvent(this::endContinuityEvent);
        this.addComponents(this.continuousComponent);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        this.continuousComponent.triggerContinuity(entity, DURATION);
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
        this.applyEffect(entity, DoctorTargets.patientOf(entity));
    }

    private void endContinuityEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    public static boolean canUnlock(LivingEntity entity) {
        return DoctorTargets.isDoctor(entity);
    }

    /** Gives the target the doping's effect. */
    public void applyEffect(LivingEntity entity, LivingEntity target) {
        target.func_195064_c(new EffectInstance(ModEffects.TENSION_HORMONE.get(), EFFECT_DURATION, 0));
    }
}
