package net.Jalverix.zitoenpiece.data.hakisystem;

import java.util.HashSet;
import java.util.Set;

import net.Jalverix.zitoenpiece.haki.RequirementTier;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;

/**
 * State for one active training. Tracks which ability is being trained, which
 * Token tier was paid to start it, current progress (0.0–1.0), and which
 * per-ability tasks within it have been completed.
 *
 * The data-layer never cares which pool the ability belongs to — it just stores
 * the ability id + tier.
 */
public class TrainingSlot {

    public final String abilityId;
    public final RequirementTier tier;
    /**
     * Stored and saved as given; no range check.
     */
    public final int tokensPaid;

    /** Per-task completion flags, keyed by task id. */
    private final Set<String> completedTasks = new HashSet<>();

    /** Progress toward completion (0–1). Auto-clamped on changes. */
    private float progress;

    /** Portion of progress attributed to passive sources.
     *  Capped at {@link #PASSIVE_CAP}. */
    private float passiveContribution;

    /** Cap on accumulated passive contribution per slot. */
    public static final float PASSIVE_CAP = 0.05f;

    public TrainingSlot(String abilityId, RequirementTier tier, int tokensPaid) {
        // New slots start at zero progress with no passive share or tasks.
        this(abilityId, tier, tokensPaid, 0f);
    }

    /** Restore a slot with a known saved progress (deserialization). */
    public TrainingSlot(String abilityId, RequirementTier tier, int tokensPaid, float progress) {
        this.abilityId = abilityId;
        this.tier = tier;
        this.tokensPaid = tokensPaid;
        // Out-of-range saved progress loads clamped, e.g. 1.3 becomes 1.0.
        this.progress = clamp01(progress);
        // Passive share is not a constructor argument; deserialize sets it afterwards.
        this.passiveContribution = 0f;
    }

    private static float clamp01(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    public static TrainingSlot deserialize(CompoundNBT nbt) {
        String ability = nbt.func_74779_i("ability");
        String tierName = nbt.func_74779_i("tier");
        // An empty or unknown tier name yields a null tier; the slot still loads.
        RequirementTier tier = null;
        if (!tierName.isEmpty()) {
            try { tier = RequirementTier.valueOf(tierName); }
            catch (IllegalArgumentException ignored) {}
        }
        int tokens = nbt.func_74762_e("tokens");
        float progress = nbt.func_74760_g("progress");
        TrainingSlot slot = new TrainingSlot(ability, tier, tokens, progress);
        // Clamped to [0, PASSIVE_CAP] on load.
        slot.setPassiveContribution(nbt.func_74760_g("passive"));
        if (nbt.func_74764_b("completedTasks")) {
            ListNBT taskList = nbt.func_150295_c("completedTasks", 8); // 8 = STRING
            for (int i = 0; i < taskList.size(); i++) {
                slot.markTaskCompleted(taskList.func_150307_f(i));
            }
        }
        return slot;
    }

    /** Read current progress (0–1). */
    public float getProgress() {
        return progress;
    }

    /** Overwrite progress directly. Clamped 0–1. */
    public void setProgress(float value) {
        this.progress = clamp01(value);
    }

    /** Add a delta to current progress (negative allowed). Clamped 0–1. */
    public void alterProgress(float delta) {
        // Example: 0.9 + 0.25 gives 1.0, 0.1 - 0.3 gives 0.
        setProgress(this.progress + delta);
    }

    /** Current passive-sourced portion, in [0, {@link #PASSIVE_CAP}]. */
    public float getPassiveContribution() {
        return passiveContribution;
    }

    /** Overwrite the passive-sourced portion. Clamped to [0, {@link #PASSIVE_CAP}].
     *  Does NOT touch {@link #progress}. */
    public void setPassiveContribution(float value) {
        this.passiveContribution = Math.max(0f, Math.min(PASSIVE_CAP, value));
    }

    /**
     * Apply a passive-event bump: caps the requested delta so the slot's
     * passive contribution does not exceed {@link #PASSIVE_CAP}. Returns
     * the actual amount applied (0 if the passive cap is hit).
     */
    public float addPassiveContribution(float delta) {
        // Zero or negative deltas are ignored, so this never lowers the passive share.
        if (delta <= 0f) return 0f;
        float before = passiveContribution;
        // Example: at 0.04 a delta of 0.03 stops at 0.05 and returns about 0.01. Progress itself
        // is not changed here.
        passiveContribution = Math.min(PASSIVE_CAP, before + delta);
        return passiveContribution - before;
    }

    /** True if the slot has passive room left (i.e., passive bumps still apply). */
    public boolean canAccumulatePassive() {
        // The min above stores exactly PASSIVE_CAP once reached, so this turns false then.
        return passiveContribution < PASSIVE_CAP;
    }

    public boolean isTaskCompleted(String taskId) {
        return taskId != null && completedTasks.contains(taskId);
    }

    public void markTaskCompleted(String taskId) {
        if (taskId != null) completedTasks.add(taskId);
    }

    public Set<String> getCompletedTasks() {
        // Returns the live set, not a copy; edits through it change this slot directly.
        return completedTasks;
    }

    public CompoundNBT serialize() {
        CompoundNBT nbt = new CompoundNBT();
        // Null ability and tier are saved as empty strings; on load the tier returns as null but
        // the ability stays an empty string.
        nbt.func_74778_a("ability", abilityId == null ? "" : abilityId);
        nbt.func_74778_a("tier", tier == null ? "" : tier.name());
        nbt.func_74768_a("tokens", tokensPaid);
        nbt.func_74776_a("progress", progress);
        nbt.func_74776_a("passive", passiveContribution);
        ListNBT taskList = new ListNBT();
        for (String taskId : completedTasks) {
            taskList.add(StringNBT.func_229705_a_(taskId));
        }
        // Written even when empty.
        nbt.func_218657_a("completedTasks", taskList);
        return nbt;
    }
}
