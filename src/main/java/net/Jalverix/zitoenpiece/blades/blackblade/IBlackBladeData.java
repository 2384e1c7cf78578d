package net.Jalverix.zitoenpiece.blades.blackblade;

import java.util.UUID;

import javax.annotation.Nullable;

/**
 * Capability interface for black blade data.
 * Tracks EXP toward Black Blade status, forger identity, target diversity,
 * and kill streaks for the streak multiplier.
 */
public interface IBlackBladeData {

    // ── EXP ──
    float getBlackBladeExp();
    void setBlackBladeExp(float exp);

    float getBlackBladeThreshold();
    void setBlackBladeThreshold(float threshold);

    // ── Black Blade State ──
    boolean isBlackBlade();
    void setBlackBlade(boolean blackBlade);

    // ── Forger Identity ──
    @Nullable
    UUID getForgerUUID();
    void setForgerUUID(@Nullable UUID forgerUUID);

    String getForgerName();
    void setForgerName(String forgerName);

    // ── Diminishing Returns ──
    @Nullable
    UUID getLastTargetUUID();
    /**
     * Null means no target yet, so the next hit is treated as a new target.
     */
    void setLastTargetUUID(@Nullable UUID targetUUID);

    int getSameTargetHits();
    void setSameTargetHits(int hits);

    // ── Kill Streak (resets on death) ──
    int getKillStreak();
    void setKillStreak(int streak);

    // ── Helpers ──
    default float getProgressPercent() {
        // Guards against dividing by a zero or negative threshold.
        if (getBlackBladeThreshold() <= 0) return 0f;
        // Clamped, so 150 of 100 reads 100 and 30 of 120 reads 25.
        return Math.min(100f, (getBlackBladeExp() / getBlackBladeThreshold()) * 100f);
    }
}
