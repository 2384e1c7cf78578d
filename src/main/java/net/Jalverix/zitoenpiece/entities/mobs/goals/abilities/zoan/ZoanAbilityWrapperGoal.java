/*
 * Runs one ability from the mineminenomi library as a mob AI goal. The constructor resolves one
 * ability instance: the instance equipped in the mob's ability data when its core matches,
 * otherwise a new one made from the core. Subclasses supply only the *Wrapper hooks. func_75250_a
 * and func_75253_b first require func_70089_S on the entity and only then ask the subclass.
 * func_75249_e and func_75251_c record func_82737_E of field_70170_p before handing over to
 * startWrapper and stopWrapper. Those recorded ticks back hasTimePassedSinceStart.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.zoan;

import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Gemeinsame Basis fuer Zoan-Mob-Goals, die eine MnM-Ability verwenden.
 *
 * Ist die Ability bereits in einem der Slots des Mobs ausgeruestet, wird
 * diese Instanz uebernommen, sonst wird eine neue aus dem Core erzeugt.
 * Die Unterklassen implementieren nur die *Wrapper-Hooks; Lebendigkeits-
 * Pruefung und Start-/End-Tick werden hier erledigt.
 */
public abstract class ZoanAbilityWrapperGoal<E extends MobEntity, A extends IAbility> extends Goal {

    protected final E entity;
    protected final AbilityCore<A> abilityCore;
    /**
     * Resolved once at construction, so an ability equipped later is not picked up. Subclasses
     * read the cooldown component from this same instance.
     */
    protected final A ability;
    /**
     * May be null; the slot search is then skipped and a fresh ability is used.
     */
    protected final IAbilityData abilityData;

    /**
     * Both ticks stay 0 until the goal first starts or stops.
     */
    private long startTick;
    private long lastEndTick;

    public ZoanAbilityWrapperGoal(E entity, AbilityCore<A> abilityCore) {
        this.entity = entity;
        this.abilityCore = abilityCore;
        this.abilityData = AbilityDataCapability.get(entity);
        // Runs after abilityData is assigned, because findOrCreateAbility reads that field.
        this.ability = findOrCreateAbility(entity, abilityCore);
    }

    private A findOrCreateAbility(E entity, AbilityCore<A> core) {
        if (this.abilityData != null) {
            // Scans slots 0 through 7 and returns the first whose core is the same object as the
            // requested core, compared by reference.
            for (int slot = 0; slot < 8; slot++) {
                IAbility equipped = this.abilityData.getEquippedAbility(slot);
                if (equipped != null && equipped.getCore() == core) {
                    return (A) equipped;
                }
            }
        }
        // With no ability data or no matching slot, the result is a new instance that is not tied
        // to any slot.
        return (A) core.createAbility();
    }

    public boolean func_75250_a() {
        if (!this.entity.func_70089_S()) {
            return false;
        }
        return this.canUseWrapper();
    }

    public abstract boolean canUseWrapper();

    public boolean func_75253_b() {
        if (!this.entity.func_70089_S()) {
            return false;
        }
        return this.canContinueToUseWrapper();
    }

    public abstract boolean canContinueToUseWrapper();

    @Override
    public void func_75249_e() {
        super.func_75249_e();
        // Recorded before startWrapper, so a subclass can already use hasTimePassedSinceStart
        // inside that hook.
        this.startTick = this.entity.field_70170_p.func_82737_E();
        this.startWrapper();
    }

    public abstract void startWrapper();

    @Override
    public void func_75246_d() {
        super.func_75246_d();
        this.tickWrapper();
    }

    public abstract void tickWrapper();

    @Override
    public void func_75251_c() {
        super.func_75251_c();
        // Recorded before stopWrapper; it is overwritten on every stop, so it only holds the most
        // recent end.
        this.lastEndTick = this.entity.field_70170_p.func_82737_E();
        this.stopWrapper();
    }

    public abstract void stopWrapper();

    public A getAbility() {
        return this.ability;
    }

    public AbilityCore<A> getCore() {
        return this.abilityCore;
    }

    public E getEntity() {
        return this.entity;
    }

    public long getStartTick() {
        return this.startTick;
    }

    public long getLastEndTick() {
        return this.lastEndTick;
    }

    public boolean hasTimePassedSinceStart(float ticks) {
        // The float is truncated toward zero. With startTick 1000 and ticks 20.7, this turns true
        // once func_82737_E returns 1020 or more.
        return this.entity.field_70170_p.func_82737_E() >= this.startTick + (long) ticks;
    }

}
