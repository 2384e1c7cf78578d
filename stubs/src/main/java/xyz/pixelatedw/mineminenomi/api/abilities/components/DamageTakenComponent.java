// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Lets its ability change the damage its user takes: each attack or hurt event gets the amount and gives back the
 * new one. The base mod's living attack and hurt handlers call {@link #checkDamageTaken}.
 */
public class DamageTakenComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<DamageTakenComponent> KEY = AbilityComponent.ownKey("damage_taken");

    private final AbilityComponent.EventList<IDamageEvent> attackEvents = new AbilityComponent.EventList<>();
    private final AbilityComponent.EventList<IDamageEvent> hurtEvents = new AbilityComponent.EventList<>();

    public enum DamageState {
        ATTACK,
        HURT;
    }

    public DamageTakenComponent(IAbility ability) {
        super(ability, KEY);
    }

    public DamageTakenComponent addOnAttackEvent(IDamageEvent event) {
        this.attackEvents.add(100, event);
        return this;
    }

    public DamageTakenComponent addOnAttackEvent(int priority, IDamageEvent event) {
        this.attackEvents.add(priority, event);
        return this;
    }

    public DamageTakenComponent addOnHurtEvent(IDamageEvent event) {
        this.hurtEvents.add(100, event);
        return this;
    }

    public DamageTakenComponent addOnHurtEvent(int priority, IDamageEvent event) {
        this.hurtEvents.add(priority, event);
        return this;
    }

    /** Runs the events of {@code state} in turn on the damage; the answer is the damage left. */
    public float checkDamageTaken(LivingEntity entity, DamageSource source, float damage, DamageState state) {
        float result = damage;
        for (IDamageEvent event : (state == DamageState.ATTACK ? this.attackEvents : this.hurtEvents).getEvents()) {
            result = event.onDamage(entity, this.ability, source, result);
        }
        return result;
    }

    @FunctionalInterface
    public interface IDamageEvent {
        float onDamage(LivingEntity entity, IAbility ability, DamageSource source, float damage);
    }
}
