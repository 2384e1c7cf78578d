// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/**
 * An ability that charges the user's fists: used, it stays active until the user has landed {@link #getUseLimit()}
 * punches (the base mod's attack handler calls {@link #onPunch(LivingEntity, LivingEntity, float)} on each hit); then
 * its cooldown starts.
 */
public class PunchAbility2 extends Ability {
    protected ContinuousComponent continuousComponent;
    protected ChangeStatsComponent statsComponent;
    private final DealDamageComponent punchDamageComponent;
    private int uses;

    public PunchAbility2(AbilityCore<? extends IAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true);
        this.statsComponent = new ChangeStatsComponent(this);
        this.punchDamageComponent = new DealDamageComponent(this);
        this.continuousComponent.addStartEvent(10, (entity, ability) -> this.uses = 0);
        this.continuousComponent.addEndEvent(10, (entity, ability) -> this.cooldownComponent.startCooldown(entity, this.getPunchCooldown()));
        this.addComponents(this.continuousComponent, this.statsComponent);
        this.addUseEvent(10, (entity, ability) -> this.continuousComponent.triggerContinuity(entity));
    }

    /** Who the punches may hit. */
    public Predicate<LivingEntity> canActivate() {
        return entity -> true;
    }

    public float getPunchDamage() {
        return 0;
    }

    public float getPunchCooldown() {
        return 0;
    }

    /** How many punches one use gives; zero or less: no limit. */
    public int getUseLimit() {
        return 1;
    }

    /** Whether the punch's damage adds to the user's own hit instead of replacing it. */
    public boolean isParallel() {
        return false;
    }

    /** What a punch does to its target; true when the punch's damage should be dealt. */
    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        return true;
    }

    /**
     * A hit of the user on {@code target}, of {@code hitDamage}, while the ability is active: the hit is dealt as the
     * punch, with the punch's own damage source. True when the ability acted (the plain hit is then dropped).
     */
    public boolean onPunch(LivingEntity entity, LivingEntity target, float hitDamage) {
        if (!this.continuousComponent.isContinuous() || !this.canActivate().test(target)) {
            return false;
        }
        ModDamageSource source = (ModDamageSource) this.punchDamageComponent.getDamageSource(entity);
        if (this.onHitEffect(entity, target, source)) {
            float damage = this.isParallel() ? hitDamage + this.getPunchDamage() : this.getPunchDamage() > 0 ? this.getPunchDamage() : hitDamage;
            this.punchDamageComponent.hurtTarget(entity, target, damage, source);
        }
        this.uses++;
        if (this.getUseLimit() > 0 && this.uses >= this.getUseLimit()) {
            this.continuousComponent.stopContinuity(entity);
        }
        return true;
    }

    public int getUses() {
        return this.uses;
    }
}
