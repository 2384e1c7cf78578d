/*
 * Keeps one integer tier for each of 23 abilities, plus one boolean flag, and saves and loads them
 * through a Minecraft CompoundNBT. Every tier setter passes its input through clampTier, so tiers
 * set that way stay within 0 to 3. Every setter, the flag setter included, also raises the dirty
 * flag. isDirty and setDirty let outside code check and clear that flag. serializeNBT writes each
 * field under a fixed string key, and deserializeNBT reads the same keys back and then clears the
 * dirty flag, so the two key lists must stay in step.
 */
package net.Jalverix.zitoenpiece.data.hakisystem;

import net.minecraft.nbt.CompoundNBT;

/**
 * Plain mutable state with no synchronization; the interface fixes the getter and setter pairs
 * that the rest of the program calls.
 */
public class HakiMasteryData implements IHakiMasteryData {

    // All tiers default to 0 (not unlocked)
    private int hardeningTier = 0;
    private int imbuingTier = 0;
    private int fullBodyHardeningTier = 0;

    private int emissionTier = 0;

    private int internalDestructionTier = 0;
    private int auraTier = 0;
    private int intentSenseTier = 0;
    private int strengthSenseTier = 0;
    private int suppressionTier = 0;
    private int futureSightTier = 0;
    private int haoshokuTier = 0;
    private int infusionTier = 0;
    private int effectNullificationTier = 0;
    private int clairvoyanceTier = 0;
    private int observationKillerTier = 0;

    // Armament sub-abilities
    private int guardTier = 0;
    private int transmissionTier = 0;
    private int foresightTier = 0;

    // Emission sub-abilities
    private int emissionBlockTier = 0;
    private int emissionShockwaveTier = 0;

    //Sealing sub-ability
    private int sealingTier = 0;

    // Future Sight sub-ability
    private int voiceOfAllThingsTier = 0;

    // Emotion sense sub-ability
    private int emotionSenseTier = 0;

    /**
     * Stored and saved with the tiers, but countMasteredAbilities does not count it.
     */
    private boolean defeatedShamrock = false;
    /**
     * Set to true by each setter and cleared by deserializeNBT or setDirty(false); it is not
     * written to NBT, so a freshly loaded object always starts clean.
     */
    private boolean dirty = false;

    // Hardening
    @Override public int getHardeningTier() { return hardeningTier; }
    /**
     * Like the other setters below, this marks the data dirty even when the new value equals the
     * old one, so calling a setter with the same value still counts as a change.
     */
    @Override public void setHardeningTier(int tier) { hardeningTier = clampTier(tier); dirty = true; }

    @Override public boolean hasDefeatedShamrock() { return defeatedShamrock; }
    /**
     * Not clamped: it is a boolean, so any value is already valid.
     */
    @Override public void setDefeatedShamrock(boolean value) { defeatedShamrock = value; dirty = true; }

    // Imbuing
    @Override public int getImbuingTier() { return imbuingTier; }
    @Override public void setImbuingTier(int tier) { imbuingTier = clampTier(tier); dirty = true; }

    // Full Body Hardening
    @Override public int getFullBodyHardeningTier() { return fullBodyHardeningTier; }
    @Override public void setFullBodyHardeningTier(int tier) { fullBodyHardeningTier = clampTier(tier); dirty = true; }

    // Emission
    @Override public int getEmissionTier() { return emissionTier; }
    @Override public void setEmissionTier(int tier) { emissionTier = clampTier(tier); dirty = true; }

    // Internal Destruction
    @Override public int getInternalDestructionTier() { return internalDestructionTier; }
    @Override public void setInternalDestructionTier(int tier) { internalDestructionTier = clampTier(tier); dirty = true; }

    // Aura
    @Override public int getAuraTier() { return auraTier; }
    @Override public void setAuraTier(int tier) { auraTier = clampTier(tier); dirty = true; }

    // Intent Sense
    @Override public int getIntentSenseTier() { return intentSenseTier; }
    @Override public void setIntentSenseTier(int tier) { intentSenseTier = clampTier(tier); dirty = true; }

    // Strength Sense
    @Override public int getStrengthSenseTier() { return strengthSenseTier; }
    @Override public void setStrengthSenseTier(int tier) { strengthSenseTier = clampTier(tier); dirty = true; }

    // Suppression
    @Override public int getSuppressionTier() { return suppressionTier; }
    @Override public void setSuppressionTier(int tier) { suppressionTier = clampTier(tier); dirty = true; }

    // Future Sight
    @Override public int getFutureSightTier() { return futureSightTier; }
    @Override public void setFutureSightTier(int tier) { futureSightTier = clampTier(tier); dirty = true; }

    @Override public int getHaoshokuTier() { return haoshokuTier; }
    @Override public void setHaoshokuTier(int tier) { haoshokuTier = clampTier(tier); dirty = true; }

    @Override public int getInfusionTier() { return infusionTier; }
    @Override public void setInfusionTier(int tier) { infusionTier = clampTier(tier); dirty = true; }

    @Override public int getEffectNullificationTier() { return effectNullificationTier; }
    @Override public void setEffectNullificationTier(int tier) { effectNullificationTier = clampTier(tier); dirty = true; }

    @Override public int getClairvoyanceTier() { return clairvoyanceTier; }
    @Override public void setClairvoyanceTier(int tier) { clairvoyanceTier = clampTier(tier); dirty = true; }

    @Override public int getObservationKillerTier() { return observationKillerTier; }
    @Override public void setObservationKillerTier(int tier) { observationKillerTier = clampTier(tier); dirty = true; }

    @Override public int getGuardTier() { return guardTier; }
    @Override public void setGuardTier(int tier) { guardTier = clampTier(tier); dirty = true; }

    @Override public int getTransmissionTier() { return transmissionTier; }
    @Override public void setTransmissionTier(int tier) { transmissionTier = clampTier(tier); dirty = true; }

    @Override public int getForesightTier() { return foresightTier; }
    @Override public void setForesightTier(int tier) { foresightTier = clampTier(tier); dirty = true; }

    @Override public int getEmissionBlockTier() { return emissionBlockTier; }
    @Override public void setEmissionBlockTier(int tier) { emissionBlockTier = clampTier(tier); dirty = true; }

    @Override public int getEmissionShockwaveTier() { return emissionShockwaveTier; }
    @Override public void setEmissionShockwaveTier(int tier) { emissionShockwaveTier = clampTier(tier); dirty = true; }

    @Override public int getSealingTier() { return sealingTier; }
    @Override public void setSealingTier(int tier) { sealingTier = clampTier(tier); dirty = true; }

    @Override public int getVoiceOfAllThingsTier() { return voiceOfAllThingsTier; }
    @Override public void setVoiceOfAllThingsTier(int tier) { voiceOfAllThingsTier = clampTier(tier); dirty = true; }

    @Override public int getEmotionSenseTier() { return emotionSenseTier; }
    @Override public void setEmotionSenseTier(int tier) { emotionSenseTier = clampTier(tier); dirty = true; }

    /**
     * Pins a tier into the inclusive range 0 to 3 by taking the upper bound first, then the lower;
     * for example 5 gives min(3,5)=3 and then max(0,3)=3, while -2 gives min(3,-2)=-2 and then
     * max(0,-2)=0.
     */
    private int clampTier(int tier) {
        return Math.max(0, Math.min(3, tier));
    }

    /**
     * Reports whether any setter has run since the last load or explicit clear.
     */
    @Override public boolean isDirty() { return dirty; }
    /**
     * Lets outside code reset the flag once it has acted on the change, or raise it without
     * changing a value.
     */
    @Override public void setDirty(boolean dirty) { this.dirty = dirty; }

    /**
     * Counts how many of the 23 tier fields have reached 3, giving a result from 0 to 23; for
     * example, with hardening and aura at 3, guard at 2 and all others at 0, the result is 2.
     * Since the setters cap tiers at 3, the check ">= 3" works out to "at the top tier" for values
     * set that way. It reads through the getters, so a subclass that overrides a getter changes
     * the count.
     */
    @Override
    public int countMasteredAbilities() {
        int count = 0;
        if (getHardeningTier() >= 3) count++;
        if (getImbuingTier() >= 3) count++;
        if (getFullBodyHardeningTier() >= 3) count++;
        if (getEmissionTier() >= 3) count++;
        if (getInternalDestructionTier() >= 3) count++;
        if (getAuraTier() >= 3) count++;
        if (getIntentSenseTier() >= 3) count++;
        if (getFutureSightTier() >= 3) count++;
        if (getHaoshokuTier() >= 3) count++;
        if (getInfusionTier() >= 3) count++;
        if (getStrengthSenseTier() >= 3) count++;
        if (getSuppressionTier() >= 3) count++;
        if (getEffectNullificationTier() >= 3) count++;
        if (getClairvoyanceTier() >= 3) count++;
        if (getObservationKillerTier() >= 3) count++;
        if (getGuardTier() >= 3) count++;
        if (getTransmissionTier() >= 3) count++;
        if (getForesightTier() >= 3) count++;
        if (getEmissionBlockTier() >= 3) count++;
        if (getEmissionShockwaveTier() >= 3) count++;
        if (getSealingTier() >= 3) count++;
        if (getVoiceOfAllThingsTier() >= 3) count++;
        if (getEmotionSenseTier() >= 3) count++;
        return count;
    }

    /**
     * Builds a new compound holding all 23 tiers as ints and the flag as a boolean, each under its
     * own key. The dirty flag is neither written nor cleared here, so saving does not mark the
     * data clean.
     */
    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74768_a("HardeningTier", hardeningTier);
        nbt.func_74768_a("ImbuingTier", imbuingTier);
        nbt.func_74768_a("FullBodyHardeningTier", fullBodyHardeningTier);
        nbt.func_74768_a("EmissionTier", emissionTier);
        nbt.func_74768_a("InternalDestructionTier", internalDestructionTier);
        nbt.func_74768_a("AuraTier", auraTier);
        nbt.func_74768_a("IntentSenseTier", intentSenseTier);
        nbt.func_74768_a("StrengthSenseTier", strengthSenseTier);
        nbt.func_74768_a("SuppressionTier", suppressionTier);
        nbt.func_74768_a("FutureSightTier", futureSightTier);
        nbt.func_74768_a("HaoshokuTier", haoshokuTier);
        nbt.func_74768_a("InfusionTier", infusionTier);
        nbt.func_74768_a("EffectNullificationTier", effectNullificationTier);
        nbt.func_74768_a("ClairvoyanceTier", clairvoyanceTier);
        nbt.func_74768_a("ObservationKillerTier", observationKillerTier);
        nbt.func_74768_a("GuardTier", guardTier);
        nbt.func_74768_a("TransmissionTier", transmissionTier);
        nbt.func_74768_a("ForesightTier", foresightTier);
        nbt.func_74768_a("EmissionBlockTier", emissionBlockTier);
        nbt.func_74768_a("EmissionShockwaveTier", emissionShockwaveTier);
        nbt.func_74768_a("SealingTier", sealingTier);
        nbt.func_74768_a("VoiceOfAllThingsTier", voiceOfAllThingsTier);
        nbt.func_74768_a("EmotionSenseTier", emotionSenseTier);
        // The flag goes in with the boolean writer, and deserializeNBT reads it back with the
        // matching boolean reader under the same key.
        nbt.func_74757_a("DefeatedShamrock", defeatedShamrock);
        return nbt;
    }

    /**
     * Overwrites every field from the compound using the same keys that serializeNBT writes. A
     * renamed or missing key leaves its field at whatever the int reader returns for an absent
     * entry, so the two methods must be changed together. Values are assigned straight to the
     * fields rather than through the setters, so loading does not raise the dirty flag for each
     * field.
     */
    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        hardeningTier = nbt.func_74762_e("HardeningTier");
        imbuingTier = nbt.func_74762_e("ImbuingTier");
        fullBodyHardeningTier = nbt.func_74762_e("FullBodyHardeningTier");
        emissionTier = nbt.func_74762_e("EmissionTier");
        internalDestructionTier = nbt.func_74762_e("InternalDestructionTier");
        auraTier = nbt.func_74762_e("AuraTier");
        intentSenseTier = nbt.func_74762_e("IntentSenseTier");
        strengthSenseTier = nbt.func_74762_e("StrengthSenseTier");
        suppressionTier = nbt.func_74762_e("SuppressionTier");
        futureSightTier = nbt.func_74762_e("FutureSightTier");
        haoshokuTier = nbt.func_74762_e("HaoshokuTier");
        infusionTier = nbt.func_74762_e("InfusionTier");
        effectNullificationTier = nbt.func_74762_e("EffectNullificationTier");
        clairvoyanceTier = nbt.func_74762_e("ClairvoyanceTier");
        observationKillerTier = nbt.func_74762_e("ObservationKillerTier");
        guardTier = nbt.func_74762_e("GuardTier");
        transmissionTier = nbt.func_74762_e("TransmissionTier");
        foresightTier = nbt.func_74762_e("ForesightTier");
        emissionBlockTier = nbt.func_74762_e("EmissionBlockTier");
        emissionShockwaveTier = nbt.func_74762_e("EmissionShockwaveTier");
        sealingTier = nbt.func_74762_e("SealingTier");
        voiceOfAllThingsTier = nbt.func_74762_e("VoiceOfAllThingsTier");
        emotionSenseTier = nbt.func_74762_e("EmotionSenseTier");
        // Like the tiers, the flag is replaced outright, so a value set before loading is lost.
        defeatedShamrock = nbt.func_74767_n("DefeatedShamrock");
        // Runs last so that a freshly loaded state reads as unchanged until a setter runs
        // afterwards.
        dirty = false;
    }
}
