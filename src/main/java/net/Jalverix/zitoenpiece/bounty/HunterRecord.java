package net.Jalverix.zitoenpiece.bounty;

import net.minecraft.nbt.CompoundNBT;

/**
 * Per-hunter combat record.
 *
 * Tracks the streak of consecutive defeats of the same figure and makes that
 * figure the hunter's rival once the streak reaches the given threshold.
 */
public class HunterRecord {
    private String lastFigureId = "";
    private int streak;
    private String rivalId = "";

    /**
     * Missing keys read as empty and zero, so an empty tag gives a fresh record.
     */
    public static HunterRecord from(CompoundNBT nbt) {
        HunterRecord record = new HunterRecord();
        record.lastFigureId = nbt.func_74779_i("LastFigureId");
        record.streak = nbt.func_74762_e("Streak");
        record.rivalId = nbt.func_74779_i("RivalId");
        return record;
    }

    public String getLastFigureId() { return lastFigureId; }
    public int getStreak() { return streak; }
    public String getRivalId() { return rivalId; }
    public void setRivalId(String rivalId) { this.rivalId = rivalId; }
    public boolean hasRival() { return !rivalId.isEmpty(); }

    /**
     * Registers a victory over {@code figureId}. Returns true if this win
     * established a new rival.
     */
    public boolean registerDefeat(String figureId, int rivalThreshold) {
        // The streak counts consecutive wins over one figure, and a different figure restarts it
        // at 1.
        if (figureId.equals(lastFigureId)) {
            streak++;
        } else {
            lastFigureId = figureId;
            streak = 1;
        }

        // With a threshold of 3, three straight wins over A make A the rival. A fourth win returns
        // false because A is already the rival.
        if (streak >= rivalThreshold && !figureId.equals(rivalId)) {
            rivalId = figureId;
            return true;
        }
        return false;
    }

    /**
     * The rival is kept. Only the streak resets.
     */
    public void breakStreak() {
        lastFigureId = "";
        streak = 0;
    }

    public CompoundNBT write() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74778_a("LastFigureId", lastFigureId);
        nbt.func_74768_a("Streak", streak);
        nbt.func_74778_a("RivalId", rivalId);
        return nbt;
    }
}
