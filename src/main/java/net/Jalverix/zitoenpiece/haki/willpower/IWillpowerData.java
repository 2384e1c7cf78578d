package net.Jalverix.zitoenpiece.haki.willpower;

import java.util.Set;

import net.minecraft.nbt.CompoundNBT;

/**
 * Capability interface for per-player Willpower data.
 */
public interface IWillpowerData {

    // ── Peak pool ────────────────────────────────────────────────────────────

    /** Highest pool-fill % ever reached (0–100). */
    float getPeakPoolPercent();
    void  setPeakPoolPercent(float pct);

    /**
     * Updates the peak only if {@code pct} is greater than the current peak.
     */
    void updatePeakIfHigher(float pct);

    // ── Stat tokens ──────────────────────────────────────────────────────────

    int getStatTokensEarned();
    void setStatTokensEarned(int value);

    int getStatTokensSpent();
    void setStatTokensSpent(int value);

    /**
     * Clamped at 0, so spent above earned reads as none, not negative, e.g. earned 3 with spent 5
     * gives 0.
     */
    default int getAvailableStatTokens() {
        return Math.max(0, getStatTokensEarned() - getStatTokensSpent());
    }

    // ── Boss tokens ──────────────────────────────────────────────────────────

    /** Boss tokens. Max 5. */
    int getBossTokensEarned();
    void setBossTokensEarned(int value);

    int getBossTokensSpent();
    void setBossTokensSpent(int value);

    default int getAvailableBossTokens() {
        return Math.max(0, getBossTokensEarned() - getBossTokensSpent());
    }

    // ── Doriki tokens ────────────────────────────────────────────────────────

    /** Doriki tokens. Max 10. */
    int getDorikiTokensEarned();
    void setDorikiTokensEarned(int value);

    int getDorikiTokensSpent();
    void setDorikiTokensSpent(int value);

    default int getAvailableDorikiTokens() {
        return Math.max(0, getDorikiTokensEarned() - getDorikiTokensSpent());
    }

    // ── Awakening tokens ─────────────────────────────────────────────────────

    /** Awakening tokens. Max 4. */
    int getAwakeningTokensEarned();
    void setAwakeningTokensEarned(int value);

    int getAwakeningTokensSpent();
    void setAwakeningTokensSpent(int value);

    default int getAvailableAwakeningTokens() {
        return Math.max(0, getAwakeningTokensEarned() - getAwakeningTokensSpent());
    }

    // ── Totals ───────────────────────────────────────────────────────────────

    /** Sum of all available (unspent) tokens across all 4 categories. */
    default int getTotalAvailableTokens() {
        // Sums the clamped per-category values, so a category whose spent exceeds earned adds 0
        // rather than offsetting the others.
        return getAvailableStatTokens()
             + getAvailableBossTokens()
             + getAvailableDorikiTokens()
             + getAvailableAwakeningTokens();
    }

    /**
     * Raw sums without clamping, so total earned minus total spent can differ from
     * getTotalAvailableTokens.
     */
    default int getTotalTokensEarned() {
        return getStatTokensEarned()
             + getBossTokensEarned()
             + getDorikiTokensEarned()
             + getAwakeningTokensEarned();
    }

    default int getTotalTokensSpent() {
        return getStatTokensSpent()
             + getBossTokensSpent()
             + getDorikiTokensSpent()
             + getAwakeningTokensSpent();
    }

    // ── Talents ──────────────────────────────────────────────────────────────

    Set<String> getUnlockedTalentIds();
    boolean isTalentUnlocked(String talentId);
    void unlockTalent(String talentId);
    void clearUnlockedTalents();

    // ── Reset ────────────────────────────────────────────────────────────────

    /** Refunds all spent tokens across all categories. */
    void refundAll();

    // ── Sync helper ──────────────────────────────────────────────────────────

    /** Sets statTokensEarned without cap enforcement. */
    void setStatTokensEarnedUnchecked(int value);

    // ── Award / spend helpers ─────────────────────────────────────────────────

    /**
     * Awards one boss token if the lifetime cap (5) has not been reached.
     * @return true if a token was awarded
     */
    default boolean awardBossToken() {
        // The cap is checked against earned, not available, so spending tokens never lets more be
        // awarded.
        if (getBossTokensEarned() < 5) {
            setBossTokensEarned(getBossTokensEarned() + 1);
            return true;
        }
        return false;
    }

    /**
     * Awards one doriki token if the lifetime cap (10) has not been reached.
     * @return true if a token was awarded
     */
    default boolean awardDorikiToken() {
        if (getDorikiTokensEarned() < 10) {
            setDorikiTokensEarned(getDorikiTokensEarned() + 1);
            return true;
        }
        return false;
    }

    /**
     * Awards awakening tokens if the lifetime cap (4) has not been reached.
     * The new total is clamped to the cap.
     * @return whether any tokens were awarded
     */
    default boolean awardAwakeningTokens(int amount) {
        if (getAwakeningTokensEarned() < 4) {
            // Clamped to the cap, e.g. 3 earned plus 2 awarded stores 4; while below the cap this
            // returns true even for an amount of 0.
            int newTotal = Math.min(4, getAwakeningTokensEarned() + amount);
            setAwakeningTokensEarned(newTotal);
            return true;
        }
        return false;
    }

    /**
     * Spends {@code amount} tokens in priority order: stat → boss → doriki → awakening.
     * @return true if the full amount was available and spent, false if not enough total tokens.
     */
    default boolean spendTokens(int amount) {
        // Checked up front so a call that fails changes nothing and never spends part of the
        // amount.
        if (getTotalAvailableTokens() < amount) return false;
        int remaining = amount;
        // Priority: stat first
        int availStat = getAvailableStatTokens();
        // Each category takes at most what it has available, and only while some of the amount is
        // still unpaid.
        if (availStat > 0 && remaining > 0) {
            int spend = Math.min(remaining, availStat);
            setStatTokensSpent(getStatTokensSpent() + spend);
            remaining -= spend;
        }
        int availBoss = getAvailableBossTokens();
        if (availBoss > 0 && remaining > 0) {
            int spend = Math.min(remaining, availBoss);
            setBossTokensSpent(getBossTokensSpent() + spend);
            remaining -= spend;
        }
        int availDoriki = getAvailableDorikiTokens();
        if (availDoriki > 0 && remaining > 0) {
            int spend = Math.min(remaining, availDoriki);
            setDorikiTokensSpent(getDorikiTokensSpent() + spend);
            remaining -= spend;
        }
        // The rest goes to awakening with no min(), since the total check above guarantees it
        // fits, e.g. 7 with 2 stat, 1 boss, 3 doriki available spends 1 awakening.
        if (remaining > 0) {
            setAwakeningTokensSpent(getAwakeningTokensSpent() + remaining);
        }
        return true;
    }

    // ── Deprecated aliases for the peak pool percent ─────────────────────────

    @Deprecated
    default float getPeakTotalHakiExp() { return getPeakPoolPercent(); }

    /**
     * Writes the pool percent, not an EXP total, whatever the name says.
     */
    @Deprecated
    default void setPeakTotalHakiExp(float val) { setPeakPoolPercent(val); }

    // ── NBT ──────────────────────────────────────────────────────────────────

    CompoundNBT serializeNBT();
    void deserializeNBT(CompoundNBT nbt);
}
