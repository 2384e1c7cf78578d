package net.Jalverix.zitoenpiece.data.hakisystem;

import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.haki.RequirementTier;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;

/**
 * Capability interface for training state.
 *
 * Each player can have up to {@link #getMaxSlotsFor(PlayerEntity)} active trainings
 * simultaneously — every training is one slot in {@link #getActiveTrainings()}.
 * A slot tracks its progress on a 0.0–1.0 scale.
 *
 * Cross-cutting state:
 * - {@link #getCompletedObjectives()} — completed objective ids
 * - {@link #getMetTrainerSpecialties()} — set of trainer specialties already met
 */
public interface ITrainingData {

    /** Active training slot limits; TALENTED_LEARNER gets one extra slot. */
    int MAX_SLOTS_BASE = 1;
    /**
     * Also the initial list capacity in TrainingData, so it should stay the largest slot limit.
     */
    int MAX_SLOTS_TALENTED_LEARNER = 2;

    /** Convenience: how many active-training slots this player is allowed. */
    static int getMaxSlotsFor(PlayerEntity player) {
        // A null player falls back to the base limit, so callers without a player still get one
        // slot.
        if (player == null) return MAX_SLOTS_BASE;
        ITraitData td = TraitCapability.get(player);
        // Players with no trait data also get the base limit.
        if (td != null && td.getTrait() == Trait.TALENTED_LEARNER) {
            return MAX_SLOTS_TALENTED_LEARNER;
        }
        return MAX_SLOTS_BASE;
    }

    static ITrainingData get(PlayerEntity player) {
        // Yields null for non-players or when the capability is absent; callers must check.
        return TrainingDataCapability.get(player);
    }

    // ===== Active trainings =====

    /** All trainings the player is currently working on. */
    List<TrainingSlot> getActiveTrainings();

    /** How many trainings are active. */
    default int getActiveTrainingCount() {
        return getActiveTrainings().size();
    }

    default boolean hasActiveTraining() {
        return getActiveTrainingCount() > 0;
    }

    /** Is the named ability currently one of the active trainings? */
    default boolean isTrainingAbility(String abilityId) {
        // A null id never matches, so this is false for null.
        return getSlotForAbility(abilityId) != null;
    }

    /** Find the slot for a specific ability, or {@code null} if not training it. */
    @Nullable
    default TrainingSlot getSlotForAbility(String abilityId) {
        if (abilityId == null) return null;
        for (TrainingSlot s : getActiveTrainings()) {
            if (abilityId.equals(s.abilityId)) return s;
        }
        return null;
    }

    /** Can another training slot be opened (i.e., is the player under their cap)? */
    default boolean canStartNewTraining(PlayerEntity player) {
        // The cap is checked here, not in startTraining, so callers must ask first. Example: a
        // TALENTED_LEARNER with 2 active slots gets false; with 1, true.
        return getActiveTrainingCount() < getMaxSlotsFor(player);
    }

    /** Open a new training slot, replacing any existing slot for this ability. */
    void startTraining(String abilityId, RequirementTier tier, int tokensPaid);

    /** Close the slot for the given ability. */
    void clearTraining(String abilityId);

    /** Wipe all active trainings. */
    void clearAllTrainings();

    /** Set progress (0–1) on a specific slot. No-op if not training that ability. */
    void setProgress(String abilityId, float progress);

    /** Alter progress by a delta on a specific slot. Auto-clamped 0–1. */
    void alterProgress(String abilityId, float delta);

    /** Read progress on a specific slot (0 if not active). */
    default float getProgress(String abilityId) {
        TrainingSlot s = getSlotForAbility(abilityId);
        // An inactive ability and a fresh slot both read 0; use isTrainingAbility to tell them
        // apart.
        return s == null ? 0f : s.getProgress();
    }

    // ===== Objective completion =====

    Set<String> getCompletedObjectives();
    void addCompletedObjective(String objectiveId);
    boolean hasCompletedObjective(String objectiveId);

    // ===== Boss defeat =====

    boolean isBossDefeated();
    void setBossDefeated(boolean bossDefeated);

    // ===== Trainer dialogue =====

    /** Set of trainer specialties the player has already met. */
    Set<HakiSpecialty> getMetTrainerSpecialties();
    void addMetTrainerSpecialty(HakiSpecialty specialty);
    boolean hasMetTrainer(HakiSpecialty specialty);

    // ===== Internal =====

    boolean isDirty();
    void setDirty(boolean dirty);

    CompoundNBT serializeNBT();
    void deserializeNBT(CompoundNBT nbt);
}
