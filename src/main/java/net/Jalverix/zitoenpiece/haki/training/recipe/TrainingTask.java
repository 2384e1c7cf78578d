package net.Jalverix.zitoenpiece.haki.training.recipe;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.enums.HakiType;

/* ─── single training task ──────────────────────────────────────────── */
public final class TrainingTask {

    /* ── fields ─────────────────────────────────────────────────────── */
    public final String      id;
    public final String      description;
    public final TaskTrigger trigger;
    @Nullable public final Object triggerData;     // Class<?>, HakiType, AbilityCore array, or null
    /**
     * Read per tick, per event or per raw unit, depending on scaleWithAmount; no factory checks
     * its sign or range.
     */
    public final float       progressAmount;
    public final boolean     repeatable;      // false = one-shot
    public final boolean     scaleWithAmount; // multiply per raw amount
    public final float       threshold;       // minimum amount to qualify (0 = no minimum)

    private TrainingTask(String id, String description,
                         TaskTrigger trigger, @Nullable Object triggerData,
                         float progressAmount, boolean repeatable, boolean scaleWithAmount) {
        // Leaves threshold at 0, which means no minimum; only abilityHeavyHit uses the form that
        // takes a threshold.
        this(id, description, trigger, triggerData, progressAmount, repeatable, scaleWithAmount, 0f);
    }

    private TrainingTask(String id, String description,
                         TaskTrigger trigger, @Nullable Object triggerData,
                         float progressAmount, boolean repeatable, boolean scaleWithAmount,
                         float threshold) {
        this.id              = id;
        this.description     = description;
        this.trigger         = trigger;
        this.triggerData     = triggerData;
        this.progressAmount  = progressAmount;
        this.repeatable      = repeatable;
        this.scaleWithAmount = scaleWithAmount;
        this.threshold       = threshold;
    }

    /* ── per-type factory methods ───────────────────────────────────── */

    /** Passive every-tick gain. */
    public static TrainingTask passive(String id, String desc, float amountPerTick) {
        return new TrainingTask(id, desc, TaskTrigger.PASSIVE_TICK, null,
                amountPerTick, true, false);
    }

    /** Repeatable — fires when player kills an entity matching filter (null = any mob). */
    public static TrainingTask mobKill(String id, String desc, float amountPerKill,
                                       @Nullable Class<? extends Entity> filter) {
        // A null filter becomes null triggerData, which matchesData accepts for any event data,
        // including null.
        return new TrainingTask(id, desc, TaskTrigger.MOB_KILL, filter,
                amountPerKill, true, false);
    }

    /** One-shot when player kills the boss class. */
    public static TrainingTask bossDefeat(String id, String desc, float oneShotAmount,
                                          Class<? extends Entity> bossClass) {
        // The only factory with repeatable false; a null bossClass would make it match any data,
        // as an unfiltered mobKill does.
        return new TrainingTask(id, desc, TaskTrigger.BOSS_DEFEAT, bossClass,
                oneShotAmount, false, false);
    }

    /** Per-tick while one OR MORE of the given abilities is active. */
    public static TrainingTask abilityTick(String id, String desc, float amountPerTick,
                                            AbilityCore<?>... abilities) {
        // The varargs array is stored as the same reference; with no abilities given it is empty,
        // and an empty array never matches.
        return new TrainingTask(id, desc, TaskTrigger.ABILITY_TICK, abilities,
                amountPerTick, true, false);
    }

    /** Repeatable — amountPerPoint * damage per hit dealt. */
    public static TrainingTask damageDealt(String id, String desc, float amountPerPoint) {
        // With scaleWithAmount true the amount counts per damage point, e.g. 0.5 per point on a
        // 6-damage hit gives 3.
        return new TrainingTask(id, desc, TaskTrigger.DAMAGE_DEALT, null,
                amountPerPoint, true, true);
    }

    /** Repeatable — amountPerPoint * damage per hit taken. */
    public static TrainingTask damageTaken(String id, String desc, float amountPerPoint) {
        return new TrainingTask(id, desc, TaskTrigger.DAMAGE_TAKEN, null,
                amountPerPoint, true, true);
    }

    /** Repeatable — fixed amount per NDE. */
    public static TrainingTask nde(String id, String desc, float amountPerNDE) {
        return new TrainingTask(id, desc, TaskTrigger.NDE, null,
                amountPerNDE, true, false);
    }

    /** Passive every-tick while sneaking. */
    public static TrainingTask sneak(String id, String desc, float amountPerTick) {
        return new TrainingTask(id, desc, TaskTrigger.SNEAK_TICK, null,
                amountPerTick, true, false);
    }

    /** Repeatable — amountPerExpPoint * raw point count per Haki EXP event. */
    public static TrainingTask hakiExp(String id, String desc, float amountPerExpPoint,
                                        HakiType type) {
        // The HakiType is stored bare, not in an array, so matchesData compares it with equals()
        // and getAbilityFilters returns null.
        return new TrainingTask(id, desc, TaskTrigger.HAKI_EXP_GAIN, type,
                amountPerExpPoint, true, true);
    }

    /** Passive scaled per block traveled per tick. */
    public static TrainingTask distance(String id, String desc, float amountPerBlock) {
        // Scaled by blocks moved, e.g. 0.1 per block over 4 blocks in one tick gives 0.4.
        return new TrainingTask(id, desc, TaskTrigger.DISTANCE_TICK, null,
                amountPerBlock, true, true);
    }

    /** Passive every-tick while in darkness. */
    public static TrainingTask darkness(String id, String desc, float amountPerTick) {
        return new TrainingTask(id, desc, TaskTrigger.DARKNESS_TICK, null,
                amountPerTick, true, false);
    }

    /** Repeatable — amountPerPoint * damage dealt while any of the given abilities is active. */
    public static TrainingTask abilityDamageDealt(String id, String desc, float amountPerPoint,
                                                   AbilityCore<?>... abilities) {
        return new TrainingTask(id, desc, TaskTrigger.ABILITY_DAMAGE_DEALT, abilities,
                amountPerPoint, true, true);
    }

    /** Repeatable — amountPerPoint * damage taken while any of the given abilities is active. */
    public static TrainingTask abilityDamageTaken(String id, String desc, float amountPerPoint,
                                                   AbilityCore<?>... abilities) {
        return new TrainingTask(id, desc, TaskTrigger.ABILITY_DAMAGE_TAKEN, abilities,
                amountPerPoint, true, true);
    }

    /** Repeatable — fires when an NDE occurs while any of the given abilities is active. */
    public static TrainingTask abilityNde(String id, String desc, float amountPerNDE,
                                           AbilityCore<?>... abilities) {
        return new TrainingTask(id, desc, TaskTrigger.ABILITY_NDE, abilities,
                amountPerNDE, true, false);
    }

    /** Repeatable — fires when a kill is scored while any of the given abilities is active. */
    public static TrainingTask abilityKill(String id, String desc, float amountPerKill,
                                            AbilityCore<?>... abilities) {
        return new TrainingTask(id, desc, TaskTrigger.ABILITY_KILL, abilities,
                amountPerKill, true, false);
    }

    /** Repeatable — fires when a single hit ≥ damageThreshold occurs while any ability is active. */
    public static TrainingTask abilityHeavyHit(String id, String desc, float amountPerHit,
                                                float damageThreshold, AbilityCore<?>... abilities) {
        // The threshold is stored but not checked here; matchesData ignores it, so the hit size
        // must be compared against it where events are handled.
        return new TrainingTask(id, desc, TaskTrigger.ABILITY_HEAVY_HIT, abilities,
                amountPerHit, true, false, damageThreshold);
    }

    /** Repeatable — fires each time any of the given abilities is used (cast). */
    public static TrainingTask abilityUse(String id, String desc, float amountPerUse,
                                           AbilityCore<?>... abilities) {
        return new TrainingTask(id, desc, TaskTrigger.ABILITY_USE, abilities,
                amountPerUse, true, false);
    }

    /** Repeatable — fires when one of the given abilities blocks an incoming hit. */
    public static TrainingTask abilityBlockedHit(String id, String desc, float amountPerHit,
                                                  AbilityCore<?>... abilities) {
        return new TrainingTask(id, desc, TaskTrigger.ABILITY_BLOCKED_HIT, abilities,
                amountPerHit, true, false);
    }

    /** Repeatable — scaled per incoming ability effect the player nullifies. */
    public static TrainingTask effectsNullified(String id, String desc, float amountPerEffect) {
        // No filter, so any nullification event qualifies; the amount counts per effect.
        return new TrainingTask(id, desc, TaskTrigger.ABILITY_EFFECT_NULLIFIED, null,
                amountPerEffect, true, true);
    }

    /** Repeatable — fires each time Haki bloom is activated. */
    public static TrainingTask bloom(String id, String desc, float amountPerBloom) {
        return new TrainingTask(id, desc, TaskTrigger.HAKI_BLOOM, null,
                amountPerBloom, true, false);
    }

    /** Repeatable — fires each time the player dodges an intended attack. */
    public static TrainingTask intentDodge(String id, String desc, float amountPerDodge) {
        return new TrainingTask(id, desc, TaskTrigger.INTENT_DODGE, null,
                amountPerDodge, true, false);
    }

    /** Repeatable — scaled per sensed presence. */
    public static TrainingTask sensePresence(String id, String desc, float amountPerPresence) {
        return new TrainingTask(id, desc, TaskTrigger.SENSE_PRESENCE, null,
                amountPerPresence, true, true);
    }

    /** Repeatable — fires on each sensed clash. */
    public static TrainingTask senseClash(String id, String desc, float amountPerClash) {
        return new TrainingTask(id, desc, TaskTrigger.SENSE_CLASH, null,
                amountPerClash, true, false);
    }

    /** Repeatable — scaled per sensed hostile entity. */
    public static TrainingTask senseHostility(String id, String desc, float amountPerHostile) {
        return new TrainingTask(id, desc, TaskTrigger.SENSE_HOSTILITY, null,
                amountPerHostile, true, true);
    }

    /** Repeatable — scaled per Haoshoku Haki knockout the player causes. */
    public static TrainingTask haoKnockout(String id, String desc, float amountPerKnockout) {
        return new TrainingTask(id, desc, TaskTrigger.HAO_KNOCKOUT, null,
                amountPerKnockout, true, true);
    }

    /** Repeatable — per ability-use that disrupts an enemy's Observation Haki. */
    public static TrainingTask obsDisrupted(String id, String desc, float amountPerAbility) {
        return new TrainingTask(id, desc, TaskTrigger.OBS_DISRUPTED, null,
                amountPerAbility, true, true);
    }

    /**
     * Repeatable — scaled per point of Haki sealed by an enemy hit.
     */
    public static TrainingTask hakiSealed(String id, String desc, float amountPerHakiPoint) {
        return new TrainingTask(id, desc, TaskTrigger.HAKI_SEALED, null,
                amountPerHakiPoint, true, true);
    }

    /* ── helpers ────────────────────────────────────────────────────── */

    /**
     * True if this task should fire for the given event data.
     * Null triggerData = any data. Class<?> = instanceOf. Ability array = any member.
     */
    public boolean matchesData(@Nullable Object eventData) {
        // Checked before eventData so that an unfiltered task matches even an event with no data.
        if (triggerData == null)          return true;
        // A filtered task never matches an event that carries no data.
        if (eventData   == null)          return false;
        // isInstance also accepts subclasses of the filter class.
        if (triggerData instanceof Class<?>) return ((Class<?>) triggerData).isInstance(eventData);
        if (triggerData instanceof AbilityCore<?>[]) {
            // Compared by reference, so the event must carry the very AbilityCore instance that
            // was registered.
            for (AbilityCore<?> a : (AbilityCore<?>[]) triggerData) if (a == eventData) return true;
            return false;
        }
        // Reached for HakiType and any other single object; for enum constants equals() is
        // identity.
        return triggerData.equals(eventData);
    }

    /** Returns the ability array filter, or null if this task is not ability-scoped. */
    @Nullable
    public AbilityCore<?>[] getAbilityFilters() {
        // Returns the stored array itself, so writing into the result changes this task's filter.
        if (triggerData instanceof AbilityCore<?>[]) return (AbilityCore<?>[]) triggerData;
        if (triggerData instanceof AbilityCore<?>)   return new AbilityCore<?>[]{ (AbilityCore<?>) triggerData };
        return null;
    }
}
