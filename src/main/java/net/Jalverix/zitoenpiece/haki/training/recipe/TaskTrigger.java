/*
 * Kinds of game event a training task can react to. Each TrainingTask factory fixes one of these
 * constants as its task's trigger, and every constant is used by exactly one factory.
 */
package net.Jalverix.zitoenpiece.haki.training.recipe;

public enum TaskTrigger {
    PASSIVE_TICK,
    MOB_KILL,
    BOSS_DEFEAT,
    ABILITY_TICK,
    DAMAGE_DEALT,
    DAMAGE_TAKEN,
    NDE,
    SNEAK_TICK,
    HAKI_EXP_GAIN,
    DISTANCE_TICK,
    DARKNESS_TICK,
    ABILITY_DAMAGE_DEALT,
    ABILITY_DAMAGE_TAKEN,
    ABILITY_NDE,
    ABILITY_KILL,
    ABILITY_HEAVY_HIT,
    ABILITY_USE,
    ABILITY_BLOCKED_HIT,
    ABILITY_EFFECT_NULLIFIED,
    HAKI_BLOOM,
    INTENT_DODGE,
    SENSE_PRESENCE,
    SENSE_CLASH,
    SENSE_HOSTILITY,
    HAO_KNOCKOUT,
    OBS_DISRUPTED,
    HAKI_SEALED
}
