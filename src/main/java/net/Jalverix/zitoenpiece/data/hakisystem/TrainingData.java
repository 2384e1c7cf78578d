/*
 * Keeps one player's haki-training state in memory: a list of active training slots keyed by
 * ability id, a set of completed objective ids, a set of met trainer specialties and a
 * boss-defeated flag. Each mutator sets the dirty flag only when it actually changes something, so
 * a caller can poll isDirty and reset it with setDirty. The getters return read-only views, so
 * every change has to go through these methods. serializeNBT and deserializeNBT round-trip the
 * whole state, and loading replaces everything and leaves the flag clear.
 */
package net.Jalverix.zitoenpiece.data.hakisystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.haki.RequirementTier;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.nbt.ListNBT;

/**
 * Default implementation of ITrainingData. Holds a list of active trainings,
 * cross-cutting objective progress, and trainer-dialogue meeting state.
 */
public class TrainingData implements ITrainingData {

    /** Active trainings; initial capacity sized for the largest slot limit. */
    private final List<TrainingSlot> slots = new ArrayList<>(MAX_SLOTS_TALENTED_LEARNER);
    /**
     * Objective ids are not tied to any slot, so clearing or replacing trainings leaves them in
     * place.
     */
    private final Set<String> completedObjectives = new HashSet<>();
    private final Set<HakiSpecialty> metTrainerSpecialties = new HashSet<>();
    private boolean bossDefeated = false;
    /**
     * Set by the state changes below and cleared by deserializeNBT or an explicit setDirty(false);
     * nothing in this class sends or saves data itself.
     */
    private boolean dirty = false;

    // ===== Active trainings =====

    @Override
    public List<TrainingSlot> getActiveTrainings() {
        // This is a view over the live list, not a copy, so later starts and clears show through
        // it, while callers cannot add or remove slots past the methods that set dirty.
        return Collections.unmodifiableList(slots);
    }

    @Override
    public void startTraining(String abilityId, RequirementTier tier, int tokensPaid) {
        // A null ability or tier is ignored without touching the dirty flag.
        if (abilityId == null || tier == null) return;
        // Don't double-add. If the slot exists, replace it (resets progress).
        TrainingSlot existing = findSlot(abilityId);
        // Replacing means the fresh slot restarts at progress 0 with no tasks done and no passive
        // share, and it moves to the end of the list; the slot limit is not checked here.
        if (existing != null) slots.remove(existing);
        slots.add(new TrainingSlot(abilityId, tier, tokensPaid));
        dirty = true;
    }

    @Override
    public void clearTraining(String abilityId) {
        // Clearing an ability that is not being trained leaves the dirty flag untouched.
        TrainingSlot s = findSlot(abilityId);
        if (s != null) {
            slots.remove(s);
            dirty = true;
        }
    }

    @Override
    public void clearAllTrainings() {
        // The guard keeps an already empty list from marking the data dirty.
        if (!slots.isEmpty()) {
            slots.clear();
            dirty = true;
        }
    }

    @Override
    public void setProgress(String abilityId, float progress) {
        TrainingSlot s = findSlot(abilityId);
        if (s == null) return;
        // TrainingSlot clamps the value, so 1.4 is stored as 1.0; dirty is set even when the
        // clamped value equals the old one.
        s.setProgress(progress);
        dirty = true;
    }

    @Override
    public void alterProgress(String abilityId, float delta) {
        TrainingSlot s = findSlot(abilityId);
        if (s == null) return;
        // The slot clamps the sum: progress 0.9 with delta 0.25 becomes 1.0, and 0.1 with delta
        // -0.3 becomes 0.
        s.alterProgress(delta);
        dirty = true;
    }

    /**
     * Works like the interface's getSlotForAbility, but it walks the mutable list directly and
     * returns the first match in list order.
     */
    @Nullable
    private TrainingSlot findSlot(String abilityId) {
        if (abilityId == null) return null;
        for (TrainingSlot s : slots) {
            if (abilityId.equals(s.abilityId)) return s;
        }
        return null;
    }

    // ===== Objectives =====

    @Override
    public Set<String> getCompletedObjectives() {
        return Collections.unmodifiableSet(completedObjectives);
    }

    @Override
    public void addCompletedObjective(String objectiveId) {
        if (objectiveId == null) return;
        // Set.add returns false for an id already present, so recording the same objective twice
        // does not mark dirty.
        if (completedObjectives.add(objectiveId)) {
            dirty = true;
        }
    }

    @Override
    public boolean hasCompletedObjective(String objectiveId) {
        return objectiveId != null && completedObjectives.contains(objectiveId);
    }

    @Override
    public boolean isBossDefeated() {
        return bossDefeated;
    }

    @Override
    public void setBossDefeated(boolean value) {
        // Only a real change sets dirty; writing the current value again is a no-op.
        if (this.bossDefeated != value) {
            this.bossDefeated = value;
            dirty = true;
        }
    }

    // ===== Trainer dialogue =====

    @Override
    public Set<HakiSpecialty> getMetTrainerSpecialties() {
        return Collections.unmodifiableSet(metTrainerSpecialties);
    }

    @Override
    public void addMetTrainerSpecialty(HakiSpecialty specialty) {
        if (specialty == null) return;
        if (metTrainerSpecialties.add(specialty)) {
            dirty = true;
        }
    }

    @Override
    public boolean hasMetTrainer(HakiSpecialty specialty) {
        return specialty != null && metTrainerSpecialties.contains(specialty);
    }

    // ===== Internal =====

    @Override
    public boolean isDirty() {
        return dirty;
    }

    @Override
    public void setDirty(boolean dirty) {
        // Lets the caller clear the flag after acting on it, or force it on so the next isDirty
        // check reports a change.
        this.dirty = dirty;
    }

    @Override
    public CompoundNBT serializeNBT() {
        // Lists are written in each collection's iteration order; for the two hash sets that order
        // is unspecified, and loading does not rely on it.
        CompoundNBT nbt = new CompoundNBT();
        ListNBT slotList = new ListNBT();
        for (TrainingSlot s : slots) {
            slotList.add(s.serialize());
        }
        nbt.func_218657_a("Slots", slotList);

        ListNBT objList = new ListNBT();
        for (String id : completedObjectives) {
            // Each objective id is wrapped in its own compound under the key id, which is the key
            // deserializeNBT reads back.
            CompoundNBT entry = new CompoundNBT();
            entry.func_74778_a("id", id);
            objList.add(entry);
        }
        nbt.func_218657_a("Objectives", objList);

        nbt.func_74757_a("BossDefeated", bossDefeated);

        ListNBT metList = new ListNBT();
        for (HakiSpecialty s : metTrainerSpecialties) {
            CompoundNBT entry = new CompoundNBT();
            // Specialties are stored by enum constant name so that deserializeNBT can map them
            // back with valueOf.
            entry.func_74778_a("name", s.name());
            metList.add(entry);
        }
        nbt.func_218657_a("MetTrainers", metList);

        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Each collection is cleared before reading, so loading replaces the state instead of
        // merging; a tag missing one of the keys leaves that collection empty.
        slots.clear();
        if (nbt.func_74764_b("Slots")) {
            ListNBT slotList = nbt.func_150295_c("Slots", 10);
            for (INBT entry : slotList) {
                // Entries that are not compound tags are skipped instead of failing the whole
                // load.
                if (entry instanceof CompoundNBT) {
                    slots.add(TrainingSlot.deserialize((CompoundNBT) entry));
                }
            }
        }

        completedObjectives.clear();
        if (nbt.func_74764_b("Objectives")) {
            ListNBT objList = nbt.func_150295_c("Objectives", 10);
            for (INBT entry : objList) {
                if (entry instanceof CompoundNBT) {
                    String id = ((CompoundNBT) entry).func_74779_i("id");
                    // Empty ids, such as those from an entry with no id key, are dropped.
                    if (!id.isEmpty()) completedObjectives.add(id);
                }
            }
        }

        bossDefeated = nbt.func_74767_n("BossDefeated");

        metTrainerSpecialties.clear();
        if (nbt.func_74764_b("MetTrainers")) {
            ListNBT metList = nbt.func_150295_c("MetTrainers", 10);
            for (INBT entry : metList) {
                if (entry instanceof CompoundNBT) {
                    String name = ((CompoundNBT) entry).func_74779_i("name");
                    try {
                        // A name with no matching enum constant makes valueOf throw; catching it
                        // here drops only that entry and keeps loading the rest.
                        metTrainerSpecialties.add(HakiSpecialty.valueOf(name));
                    } catch (IllegalArgumentException ignored) {
                        // Specialty name no longer valid — drop the entry.
                    }
                }
            }
        }

        // The freshly loaded state matches what was stored, so it starts clean even though the
        // clears and adds above changed the fields.
        dirty = false;
    }
}
