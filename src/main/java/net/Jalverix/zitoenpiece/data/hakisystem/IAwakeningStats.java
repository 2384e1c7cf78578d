/*
 * Declares the per-player awakening record: running combat and travel counters, an awakened flag
 * per Haki type, the affinity assignment, per-type rate multipliers and thresholds, Haki Bloom
 * state, and counters tied to individual abilities. Most numeric values come as a get, set and
 * alter trio, where alter takes a signed delta instead of a new value. Lookup goes through the
 * static get, which forwards to AwakeningStatsCapability. initializeStats receives the player
 * whose record it fills.
 */
package net.Jalverix.zitoenpiece.data.hakisystem;

import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.minecraft.entity.player.PlayerEntity;

/**
 * Awakening system stats interface.
 * Tracks awakening scores, awakened states, affinities, and mastery values.
 */
public interface IAwakeningStats {
    
    /**
     * Get the awakening stats capability for a player.
     */
    static IAwakeningStats get(PlayerEntity player) {
        // Delegates entirely, so whether a null can come back depends on
        // AwakeningStatsCapability.get, not on this interface.
        return AwakeningStatsCapability.get(player);
    }
    
    // ===== COMBAT STATS (Awakening Score Tracking) =====
    
    float getBusoAwakeningScore();
    /**
     * Scores are floats, so they can grow by fractional amounts; the interface puts no bounds on
     * the values a setter or alter call may produce.
     */
    void setBusoAwakeningScore(float val);
    void alterBusoAwakeningScore(float delta);
    
    float getKenAwakeningScore();
    void setKenAwakeningScore(float val);
    void alterKenAwakeningScore(float delta);
    
    float getConqAwakeningScore();
    void setConqAwakeningScore(float val);
    void alterConqAwakeningScore(float delta);
    
    float getDamageDealtTotal();
    void setDamageDealtTotal(float val);
    void alterDamageDealtTotal(float delta);
    
    /**
     * Kills and tick counts are ints, so their alter methods take whole deltas, while damage and
     * distance totals take float deltas.
     */
    int getKillsTotal();
    void setKillsTotal(int val);
    void alterKillsTotal(int delta);
    
    /**
     * Eligibility rolled, qualified and failed check are three separate booleans, so an
     * implementation can record that a roll happened independently of its outcome.
     */
    boolean hasRolledConqEligibility();
    void setRolledConqEligibility(boolean val);
    
    float getDamageTakenTotal();
    void setDamageTakenTotal(float val);
    void alterDamageTakenTotal(float delta);
    
    int getDarknessTicks();
    void setDarknessTicks(int val);
    void alterDarknessTicks(int delta);
    
    float getDistanceTraveled();
    void setDistanceTraveled(float val);
    void alterDistanceTraveled(float delta);
    
    int getNDECount();
    void setNDECount(int val);
    void alterNDECount(int delta);
    
    /**
     * Stored as a long, which holds a time value well past the range of an int.
     */
    long getLastPlayerKillTime();
    void setLastPlayerKillTime(long val);
    
    double getLastPosX();
    void setLastPosX(double val);
    
    double getLastPosZ();
    void setLastPosZ(double val);
    
    /**
     * Kept apart from the coordinates so that a stored position of 0,0 can be told apart from no
     * position at all.
     */
    boolean hasLastPosition();
    void setHasLastPosition(boolean val);
    
    boolean isConqQualified();
    void setConqQualified(boolean val);
    
    boolean hasFailedConqCheck();
    void setFailedConqCheck(boolean val);
    
    // ===== AWAKENING STATES =====
    
    boolean isBusoAwakened();
    void setBusoAwakened(boolean val);
    
    boolean isKenAwakened();
    void setKenAwakened(boolean val);
    
    boolean isHaoAwakened();
    void setHaoAwakened(boolean val);
    
    // ===== HAKI AFFINITY SYSTEM =====
    
    HakiType getPrimaryAffinity();
    void setPrimaryAffinity(HakiType val);
    
    HakiType getNegativeAffinity();
    void setNegativeAffinity(HakiType val);
    
    HakiType getNeutralAffinity();
    void setNeutralAffinity(HakiType val);
    
    HakiSpecialty getAffinitySpecialty();
    void setAffinitySpecialty(HakiSpecialty val);
    
    String getAffinityJoker();
    void setAffinityJoker(String val);
    
    boolean hasConquerorAccess();
    void setConquerorAccess(boolean val);
    
    /**
     * Whether affinities have been assigned is a flag of its own rather than something inferred
     * from the affinity getters.
     */
    boolean isAffinityInitialized();
    void setAffinityInitialized(boolean val);
    
    // ===== EXP RATE MULTIPLIERS (Per Haki Type) =====
    
    float getExpRateMultiplier(HakiType type);
    float getThresholdMultiplier(HakiType type);
    
    /**
     * Marked deprecated, so compilers warn at each use; the per-type multiplier methods are the
     * ones not marked that way.
     */
    @Deprecated
    float getHakiAffinity();
    @Deprecated
    void setHakiAffinity(float val);
    
    float getBusoExpRateMultiplier();
    void setBusoExpRateMultiplier(float val);
    
    float getKenExpRateMultiplier();
    void setKenExpRateMultiplier(float val);
    
    float getConqExpRateMultiplier();
    void setConqExpRateMultiplier(float val);
    
    // ===== AWAKENING THRESHOLDS (Per Haki Type) =====
    
    float getBusoAwakeningThreshold();
    void setBusoAwakeningThreshold(float val);
    
    float getKenAwakeningThreshold();
    void setKenAwakeningThreshold(float val);
    
    float getConqAwakeningThreshold();
    void setConqAwakeningThreshold(float val);
    
    // ===== HAKI BLOOM =====
    
    int getHakiBloomCount();
    void setHakiBloomCount(int val);
    void alterHakiBloomCount(int delta);
    
    boolean isInHakiBloom();
    void setInHakiBloom(boolean val);
    
    /**
     * A long, like getLastPlayerKillTime, so it can hold a game-time value without int overflow.
     */
    long getHakiBloomCooldownEnd();
    void setHakiBloomCooldownEnd(long val);
    
    // ===== AWAKENING TRACKING FIELDS (Ability-Specific) =====
    
    float getDamageWhileHardeningActive();
    void setDamageWhileHardeningActive(float damage);
    void alterDamageWhileHardeningActive(float amount);
    
    int getHardeningUseTicks();
    void setHardeningUseTicks(int ticks);
    void alterHardeningUseTicks(int delta);
    
    float getDamageWhileAuraSenseActive();
    void setDamageWhileAuraSenseActive(float damage);
    void alterDamageWhileAuraSenseActive(float amount);
    
    /**
     * Held in a Set of UUIDs, so adding an entity whose UUID is already present leaves the set's
     * size unchanged; entities are told apart by UUID, not by object.
     */
    Set<UUID> getUniqueStrongEntitiesMet();
    void addUniqueStrongEntity(UUID entityUUID);
    /**
     * A count separate from the set getter; the interface leaves its relation to the set's size to
     * the implementation.
     */
    int getUniqueStrongEntitiesCount();
    
    int getAuraSenseUseTicks();
    void setAuraSenseUseTicks(int ticks);
    void alterAuraSenseUseTicks(int delta);
    
    int getSneakTicks();
    void setSneakTicks(int ticks);
    void alterSneakTicks(int delta);
    
    int getFutureSightUseTicks();
    void setFutureSightUseTicks(int ticks);
    void alterFutureSightUseTicks(int delta);
    
    int getKillsWithFutureSightActive();
    void setKillsWithFutureSightActive(int kills);
    void alterKillsWithFutureSightActive(int delta);
    
    int getEmissionUseTicks();
    void setEmissionUseTicks(int ticks);
    void alterEmissionUseTicks(int delta);
    
    float getDamageWhileEmissionActive();
    void setDamageWhileEmissionActive(float damage);
    void alterDamageWhileEmissionActive(float amount);
    
    int getKillsWithEmissionActive();
    void setKillsWithEmissionActive(int kills);
    void alterKillsWithEmissionActive(int delta);
    
    float getDamageDealtWithEmissionActive();
    void setDamageDealtWithEmissionActive(float damage);
    void alterDamageDealtWithEmissionActive(float amount);
    
    float getEmissionProgressScore();
    void setEmissionProgressScore(float score);
    void alterEmissionProgressScore(float amount);
    
    float getDamageDealtWithBusoActive();
    void setDamageDealtWithBusoActive(float damage);
    void alterDamageDealtWithBusoActive(float amount);
    
    int getKillsWithBusoActive();
    void setKillsWithBusoActive(int kills);
    void alterKillsWithBusoActive(int delta);
    
    int getHakiClashWins();
    void setHakiClashWins(int wins);
    void alterHakiClashWins(int delta);
    
    float getFutureSightProgressScore();
    void setFutureSightProgressScore(float score);
    void alterFutureSightProgressScore(float amount);
    
    int getIntentSenseDodges();
    void setIntentSenseDodges(int dodges);
    void alterIntentSenseDodges(int delta);
    
    int getKillsWithFutureSightEquipped();
    void setKillsWithFutureSightEquipped(int kills);
    void alterKillsWithFutureSightEquipped(int delta);
    
    int getNearDeathExperiences();
    void setNearDeathExperiences(int count);
    void alterNearDeathExperiences(int delta);
    
    float getClairvoyanceProgressScore();
    void setClairvoyanceProgressScore(float score);
    void alterClairvoyanceProgressScore(float amount);
    
    int getKillsWithAuraSenseActive();
    void setKillsWithAuraSenseActive(int kills);
    void alterKillsWithAuraSenseActive(int delta);
    
    /**
     * Milestone flags here and below are plain booleans with both getter and setter, so nothing in
     * the interface stops one being cleared again.
     */
    boolean hasReached100KenExp();
    void setHasReached100KenExp(boolean val);
    
    float getHaoInfusionProgressScore();
    void setHaoInfusionProgressScore(float score);
    void alterHaoInfusionProgressScore(float amount);
    
    boolean hasReached50PercentTotalHaki();
    void setHasReached50PercentTotalHaki(boolean val);
    
    int getHitsFromHaoInfusion();
    void setHitsFromHaoInfusion(int val);
    void alterHitsFromHaoInfusion(int delta);
    
    int getHaoshokuBurstTicks();
    void setHaoshokuBurstTicks(int ticks);
    void alterHaoshokuBurstTicks(int delta);
    
    boolean hasReached10KDoriki();
    void setReached10KDoriki(boolean val);
    
    boolean hasKilledDragonAdvancement();
    void setKilledDragonAdvancement(boolean val);
    
    boolean hasHeroOfVillageAdvancement();
    void setHeroOfVillageAdvancement(boolean val);
    
    /**
     * The only instance method here that receives a PlayerEntity, so setup can draw on the
     * player's state.
     */
    void initializeStats(PlayerEntity player);
}
