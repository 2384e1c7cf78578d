/*
 * Declares per-ability mastery tiers, held as ints from 0 (locked) to 3 (mastered), with a typed
 * getter and setter for each ability. Default methods reach those accessors by string ID:
 * getTierForAbility and setTierForAbility lowercase the ID and map it, aliases included, to one
 * accessor. isAtLeastTier, isMastered, isAdvanced and isAwakened all compare the result of
 * getTierForAbility against a tier constant. setTierForAbility clamps to 0–3 before storing.
 * Implementations also supply NBT serialization and a dirty flag.
 */
package net.Jalverix.zitoenpiece.data.hakisystem;

import net.minecraft.nbt.CompoundNBT;

public interface IHakiMasteryData {
    // Haki mastery constants
    int TIER_NONE = 0;
    int TIER_AWAKENED = 1;
    int TIER_ADVANCED = 2;
    int TIER_MASTERED = 3;
    
    /**
     * Any value outside 1 to 3, such as 0, -1 or 4, falls to the default and reads as Locked.
     */
    static String getTierName(int tier) {
        // Interface fields are implicitly static final constants, which is what lets them serve as
        // case labels.
        switch (tier) {
            case TIER_AWAKENED: return "Awakened";
            case TIER_ADVANCED: return "Advanced";
            case TIER_MASTERED: return "Mastered";
            default: return "Locked";
        }
    }
    
    // ========== Core Combat (Busoshoku) ==========
    int getHardeningTier();
    void setHardeningTier(int tier);
    
    int getImbuingTier();
    void setImbuingTier(int tier);
    
    int getFullBodyHardeningTier();
    void setFullBodyHardeningTier(int tier);
    
    int getEmissionTier();
    void setEmissionTier(int tier);
    
    int countMasteredAbilities();
    
    // ========== Advanced Hardening ==========
    int getInternalDestructionTier();
    void setInternalDestructionTier(int tier);
    
    // ========== Aura Haki ==========
    
    int getAuraTier();
    void setAuraTier(int tier);
    
    /** Intent Sense (also looked up as "dodge") */
    int getIntentSenseTier();
    void setIntentSenseTier(int tier);
    
    /** Strength Sense */
    int getStrengthSenseTier();
    void setStrengthSenseTier(int tier);
    
    int getSuppressionTier();
    void setSuppressionTier(int tier);
    
    int getFutureSightTier();
    void setFutureSightTier(int tier);
    
    /** Haoshoku Haki */
    int getHaoshokuTier();
    void setHaoshokuTier(int tier);
    
    /**
     * A boolean rather than a tier, so getTierForAbility and setTierForAbility cannot reach it.
     */
    boolean hasDefeatedShamrock();
    void setDefeatedShamrock(boolean defeated);
    
    /** Haoshoku Infusion */
    int getInfusionTier();
    void setInfusionTier(int tier);
    
    int getEffectNullificationTier();
    void setEffectNullificationTier(int tier);
    
    // ========== Clairvoyance ==========
    int getClairvoyanceTier();
    void setClairvoyanceTier(int tier);
    
    // ========== Haoshoku Techniques ==========
    int getObservationKillerTier();
    void setObservationKillerTier(int tier);
    
    int getGuardTier();
    void setGuardTier(int tier);
    
    int getTransmissionTier();
    void setTransmissionTier(int tier);
    
    /** Foresight */
    int getForesightTier();
    void setForesightTier(int tier);
    
    // ========== Emission Techniques ==========
    int getEmissionBlockTier();
    void setEmissionBlockTier(int tier);
    
    int getEmissionShockwaveTier();
    void setEmissionShockwaveTier(int tier);
    
    int getSealingTier();
    void setSealingTier(int tier);
    
    // ========== Future Sight Path Abilities ==========
    
    /** Voice of All Things */
    int getVoiceOfAllThingsTier();
    void setVoiceOfAllThingsTier(int tier);
    
    /** Emotion Sense */
    int getEmotionSenseTier();
    void setEmotionSenseTier(int tier);
    
    // ========== Utility Methods ==========
    
    /**
     * Check if ability is at least at the given tier.
     */
    default boolean isAtLeastTier(String abilityId, int requiredTier) {
        // Unknown IDs resolve to 0, so a requiredTier of 0 returns true for any string, while
        // isAtLeastTier("typo", 1) is false.
        return getTierForAbility(abilityId) >= requiredTier;
    }
    
    /**
     * Check if ability is mastered (tier 3).
     */
    default boolean isMastered(String abilityId) {
        // Uses >= so a stored tier above 3, set through a typed setter that skips the clamp, still
        // counts as mastered.
        return getTierForAbility(abilityId) >= TIER_MASTERED;
    }
    
    /**
     * Check if ability is at Advanced Mastery (tier 2+).
     */
    default boolean isAdvanced(String abilityId) {
        return getTierForAbility(abilityId) >= TIER_ADVANCED;
    }
    
    /**
     * Check if ability is awakened (tier 1+).
     */
    default boolean isAwakened(String abilityId) {
        return getTierForAbility(abilityId) >= TIER_AWAKENED;
    }
    
    /**
     * Get tier by ability ID string.
     */
    default int getTierForAbility(String abilityId) {
        // Lowercasing makes matching case-insensitive, so "Hardening" and "HARDENING" both reach
        // getHardeningTier; a null ID throws NullPointerException here.
        switch (abilityId.toLowerCase()) {
            // ===== Busoshoku (Armament Haki) =====
            case "hardening": case "busoshoku_hardening": 
                return getHardeningTier();
            case "imbuing": case "busoshoku_imbuing": 
                return getImbuingTier();
            case "full_body_hardening": case "fullbody_hardening": 
                return getFullBodyHardeningTier();
            case "emission": case "busoshoku_emission": 
                return getEmissionTier();
            case "internal_destruction":
                return getInternalDestructionTier();
            case "emission_block": case "busoshoku_emission_block":
                return getEmissionBlockTier();
            case "emission_shockwave": case "busoshoku_emission_shockwave":
                return getEmissionShockwaveTier();
                
            // ===== Kenbunshoku (Observation Haki) =====
            case "aura": case "kenbunshoku_aura": 
                return getAuraTier();
            // Three spellings, including "dodge", resolve to the intent sense tier.
            case "intent_sense": case "intent": case "dodge":
                return getIntentSenseTier();
            case "strength_sense":
                return getStrengthSenseTier();
            case "suppression":
                return getSuppressionTier();
            case "future_sight":
                return getFutureSightTier();
            case "clairvoyance": case "kenbunshoku_clairvoyance": 
                return getClairvoyanceTier();
                
            // ===== Haoshoku Haki (Conqueror's) =====
            case "haoshoku": case "conquerors": 
                return getHaoshokuTier();
            case "infusion": case "haoshoku_infusion": 
                return getInfusionTier();
            case "effect_nullification": 
                return getEffectNullificationTier();
            case "observation_killer": case "haoshoku_observation_killer": 
                return getObservationKillerTier();
            case "guard": case "haoshoku_guard": 
                return getGuardTier();
            case "transmission": case "haoshoku_transmission": 
                return getTransmissionTier();
            case "foresight": case "kenbunshoku_foresight": 
                return getForesightTier();
            case "sealing": case "haoshoku_sealing": 
                return getSealingTier();
                
            // ===== Future Sight Path Abilities =====
            case "voice_of_all_things": case "voat":
                return getVoiceOfAllThingsTier();
            case "emotion_sense": case "ken_emotion_sense":
                return getEmotionSenseTier();
                
            // Unknown IDs return TIER_NONE, which callers cannot tell apart from a known ability
            // still at tier 0.
            default: 
                return TIER_NONE;
        }
    }
    
    /**
     * Set tier by ability ID string.
     */
    default void setTierForAbility(String abilityId, int tier) {
        // Clamps before dispatch: -2 becomes 0, 5 becomes 3 and 2 is kept, so every setter reached
        // from here sees 0 to 3; calling a typed setter directly skips this clamp.
        tier = Math.max(0, Math.min(3, tier));
        
        // There is no default branch, so an unrecognised ID stores nothing and reports no error.
        switch (abilityId.toLowerCase()) {
            // ===== Busoshoku (Armament Haki) =====
            case "hardening": case "busoshoku_hardening": 
                setHardeningTier(tier); 
                // Each break stops fall-through; without it, "hardening" would also overwrite the
                // imbuing tier in the next case.
                break;
            case "imbuing": case "busoshoku_imbuing": 
                setImbuingTier(tier); 
                break;
            case "full_body_hardening": case "fullbody_hardening": 
                setFullBodyHardeningTier(tier); 
                break;
            case "emission": case "busoshoku_emission": 
                setEmissionTier(tier); 
                break;
            case "internal_destruction": 
                setInternalDestructionTier(tier); 
                break;
            case "emission_block": case "busoshoku_emission_block": 
                setEmissionBlockTier(tier); 
                break;
            case "emission_shockwave": case "busoshoku_emission_shockwave": 
                setEmissionShockwaveTier(tier); 
                break;
                
            // ===== Kenbunshoku (Observation Haki) =====
            case "aura": case "kenbunshoku_aura": 
                setAuraTier(tier); 
                break;
            // Keeps the same aliases as the getter switch, so a tier written under any spelling
            // reads back under every spelling.
            case "intent_sense": case "intent": case "dodge":
                setIntentSenseTier(tier); 
                break;
            case "strength_sense": 
                setStrengthSenseTier(tier); 
                break;
            case "suppression": 
                setSuppressionTier(tier); 
                break;
            case "future_sight": 
                setFutureSightTier(tier); 
                break;
            case "clairvoyance": case "kenbunshoku_clairvoyance": 
                setClairvoyanceTier(tier); 
                break;
                
            // ===== Haoshoku Haki (Conqueror's) =====
            case "haoshoku": case "conquerors": 
                setHaoshokuTier(tier); 
                break;
            case "infusion": case "haoshoku_infusion": 
                setInfusionTier(tier); 
                break;
            case "effect_nullification": 
                setEffectNullificationTier(tier); 
                break;
            case "observation_killer": case "haoshoku_observation_killer": 
                setObservationKillerTier(tier); 
                break;
            case "guard": case "haoshoku_guard": 
                setGuardTier(tier); 
                break;
            case "transmission": case "haoshoku_transmission": 
                setTransmissionTier(tier); 
                break;
            case "foresight": case "kenbunshoku_foresight": 
                setForesightTier(tier); 
                break;
            case "sealing": case "haoshoku_sealing": 
                setSealingTier(tier); 
                break;
                
            // ===== Future Sight Path Abilities =====
            case "voice_of_all_things": case "voat":
                setVoiceOfAllThingsTier(tier);
                break;
            case "emotion_sense": case "ken_emotion_sense":
                setEmotionSenseTier(tier);
                break;
        }
    }
    
    // ========== NBT ==========
    CompoundNBT serializeNBT();
    void deserializeNBT(CompoundNBT nbt);
    /**
     * The default methods here never read or set this flag, so setting a tier through
     * setTierForAbility does not mark the data dirty by itself.
     */
    boolean isDirty();
    void setDirty(boolean dirty);
}
