/*
 * Holds one player's willpower progress: the highest pool-usage percentage reached, earned and
 * spent counts for four kinds of token, and a set of unlocked talent IDs. Setting the peak
 * percentage re-derives earned stat tokens, while the boss, Doriki and awakening setters apply
 * fixed caps. Both paths can be bypassed, because the stat setters and deserializeNBT assign
 * values directly. serializeNBT and deserializeNBT round-trip every field through one compound
 * tag, with the talents flattened into a single comma-joined string.
 */
package net.Jalverix.zitoenpiece.haki.willpower;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundNBT;

/**
 * Implementation of IWillpowerData.
 * 
 * Stores all willpower token data and computes derived values:
 * - Stat tokens = (peakPoolPercent / 10) * 2, capped at 20
 * - Boss tokens, capped at 5
 * - Doriki tokens = (playerDoriki / 1000), capped at 10
 * - Awakening tokens = 2 per buso/ken awakening learned, capped at 4
 */
public class WillpowerData implements IWillpowerData {

    // ==========================================
    // NBT Keys
    // ==========================================
    
    private static final String TAG_PEAK_POOL = "PeakPoolPercent";
    /**
     * These strings are the keys that serializeNBT writes and deserializeNBT reads, so renaming
     * one would stop existing saved data from loading into that field.
     */
    private static final String TAG_STAT_EARNED = "StatTokensEarned";
    private static final String TAG_STAT_SPENT = "StatTokensSpent";
    private static final String TAG_BOSS_EARNED = "BossTokensEarned";
    private static final String TAG_BOSS_SPENT = "BossTokensSpent";
    private static final String TAG_DORIKI_EARNED = "DorikiTokensEarned";
    private static final String TAG_DORIKI_SPENT = "DorikiTokensSpent";
    private static final String TAG_AWAKENING_EARNED = "AwakeningTokensEarned";
    private static final String TAG_AWAKENING_SPENT = "AwakeningTokensSpent";
    /**
     * Unlike the other keys, this one holds one string for the whole talent set rather than a
     * number.
     */
    private static final String TAG_TALENTS = "UnlockedTalents";

    // ==========================================
    // Fields
    // ==========================================
    
    private final Set<String> unlockedTalentIds = new HashSet<>();
    /** Peak E.D.S. pool usage percentage */
    private float peakPoolPercent = 0.0f;
    
    /** Total stat tokens earned (recalculated from peak, cached for serialization) */
    private int statTokensEarned = 0;
    /**
     * Nothing in this class compares a spent counter with its earned counter, so spent can exceed
     * earned.
     */
    private int statTokensSpent = 0;
    
    /** Boss tokens earned */
    private int bossTokensEarned = 0;
    private int bossTokensSpent = 0;
    
    /** Doriki tokens earned (1 per 1000 doriki) */
    private int dorikiTokensEarned = 0;
    private int dorikiTokensSpent = 0;
    
    /** Awakening tokens earned (2 per buso/ken awakening learned) */
    private int awakeningTokensEarned = 0;
    private int awakeningTokensSpent = 0;

    // ==========================================
    // Peak Pool Percent Tracking
    // ==========================================

    @Override
    public float getPeakPoolPercent() {
        return peakPoolPercent;
    }

    @Override
    public void setPeakPoolPercent(float value) {
        this.peakPoolPercent = value;
        // This runs even when the new peak is lower than the old one, but the back-fill rule below
        // keeps earned stat tokens from dropping.
        recalculateStatTokens();
    }

    @Override
    public void updatePeakIfHigher(float currentPoolPercent) {
        // The comparison is strict, so an equal value does not trigger a recalculation.
        if (currentPoolPercent > peakPoolPercent) {
            setPeakPoolPercent(currentPoolPercent);
        }
    }

    // ==========================================
    // Stat Tokens (E.D.S. Pool-based)
    // ==========================================

    /**
     * Recalculate stat tokens from peak pool percent.
     * Formula: (peakPoolPercent / 10) * 2, capped at 20
     */
    private void recalculateStatTokens() {
        // (peakPoolPercent / 10) * 2, cap at 20
        int steps = (int) (peakPoolPercent / 10.0f);
        // The float is truncated before doubling, so 47.5 gives 4 steps and 8 tokens, 19.9 gives 2
        // tokens, and 150 gives 30, which is capped to 20.
        int tokens = Math.min(steps * 2, 20);
        
        // Only back-fill, never reduce
        if (tokens > statTokensEarned) {
            // For example, a peak of -15 gives -1 step and -2 tokens, which never passes this test
            // while earned is 0 or more.
            this.statTokensEarned = tokens;
        }
    }

    @Override
    public int getStatTokensEarned() {
        return statTokensEarned;
    }

    @Override
    public void setStatTokensEarned(int value) {
        // This setter has no cap and can lower the value, so it is the only way besides
        // deserializeNBT to reduce earned stat tokens.
        this.statTokensEarned = value;
    }

    @Override
    public void setStatTokensEarnedUnchecked(int value) {
        // Sets the stored value directly, without applying the formula cap.
        this.statTokensEarned = value;
    }

    @Override
    public int getStatTokensSpent() {
        return statTokensSpent;
    }

    @Override
    public void setStatTokensSpent(int value) {
        this.statTokensSpent = value;
    }

    // ==========================================
    // Boss Tokens
    // ==========================================

    @Override
    public int getBossTokensEarned() {
        return bossTokensEarned;
    }

    @Override
    public void setBossTokensEarned(int value) {
        // Only an upper bound is applied, so negative values are stored unchanged.
        this.bossTokensEarned = Math.min(value, 5); // Cap at 5
    }

    @Override
    public int getBossTokensSpent() {
        return bossTokensSpent;
    }

    @Override
    public void setBossTokensSpent(int value) {
        this.bossTokensSpent = value;
    }

    // ==========================================
    // Doriki Tokens (1 per 1000 Doriki)
    // ==========================================

    @Override
    public int getDorikiTokensEarned() {
        return dorikiTokensEarned;
    }

    @Override
    public void setDorikiTokensEarned(int value) {
        // As with the boss cap, this bounds only the top, so 12 is stored as 10 and -1 is kept.
        this.dorikiTokensEarned = Math.min(value, 10); // Cap at 10 tokens (10,000 Doriki max)
    }

    @Override
    public int getDorikiTokensSpent() {
        return dorikiTokensSpent;
    }

    @Override
    public void setDorikiTokensSpent(int value) {
        this.dorikiTokensSpent = value;
    }

    // ==========================================
    // Awakening Tokens (2 per Buso/Ken awakening)
    // ==========================================

    @Override
    public int getAwakeningTokensEarned() {
        return awakeningTokensEarned;
    }

    @Override
    public void setAwakeningTokensEarned(int value) {
        // Clamps from above only; a request for 6 stores 4.
        this.awakeningTokensEarned = Math.min(value, 4); // Cap at 4 tokens
    }

    @Override
    public int getAwakeningTokensSpent() {
        return awakeningTokensSpent;
    }

    @Override
    public void setAwakeningTokensSpent(int value) {
        this.awakeningTokensSpent = value;
    }

    // ==========================================
    // Talent Tree
    // ==========================================

    @Override
    public Set<String> getUnlockedTalentIds() {
        // The live set is returned, so a caller's additions or removals change this object and the
        // next serializeNBT output.
        return unlockedTalentIds;
    }

    @Override
    public boolean isTalentUnlocked(String talentId) {
        return unlockedTalentIds.contains(talentId);
    }

    @Override
    public void unlockTalent(String talentId) {
        unlockedTalentIds.add(talentId);
    }

    @Override
    public void clearUnlockedTalents() {
        unlockedTalentIds.clear();
    }

    @Override
    public void refundAll() {
        // Refunding zeroes only the spent counters and clears talents; earned counts and the peak
        // percentage are kept, so every earned token becomes available again.
        statTokensSpent = 0;
        bossTokensSpent = 0;
        dorikiTokensSpent = 0;
        awakeningTokensSpent = 0;
        clearUnlockedTalents();
    }

    // ==========================================
    // NBT Serialization
    // ==========================================

    @Override
    public CompoundNBT serializeNBT() {
        CompoundNBT nbt = new CompoundNBT();
        
        // Core data
        nbt.func_74776_a(TAG_PEAK_POOL, peakPoolPercent);
        nbt.func_74768_a(TAG_STAT_EARNED, statTokensEarned);
        nbt.func_74768_a(TAG_STAT_SPENT, statTokensSpent);
        nbt.func_74768_a(TAG_BOSS_EARNED, bossTokensEarned);
        nbt.func_74768_a(TAG_BOSS_SPENT, bossTokensSpent);
        nbt.func_74768_a(TAG_DORIKI_EARNED, dorikiTokensEarned);
        nbt.func_74768_a(TAG_DORIKI_SPENT, dorikiTokensSpent);
        nbt.func_74768_a(TAG_AWAKENING_EARNED, awakeningTokensEarned);
        nbt.func_74768_a(TAG_AWAKENING_SPENT, awakeningTokensSpent);
        
        // Talent IDs as comma-separated string
        nbt.func_74778_a(TAG_TALENTS, String.join(",", unlockedTalentIds));
        
        // The talent string follows HashSet iteration order, which is not fixed, so the same set
        // may be saved in a different order; reading it back does not depend on that order.
        return nbt;
    }

    @Override
    public void deserializeNBT(CompoundNBT nbt) {
        // Core data
        peakPoolPercent = nbt.func_74760_g(TAG_PEAK_POOL);
        // Stored values are assigned as they are, skipping the caps and the back-fill rule, so a
        // saved boss count of 9 loads as 9.
        statTokensEarned = nbt.func_74762_e(TAG_STAT_EARNED);
        statTokensSpent = nbt.func_74762_e(TAG_STAT_SPENT);
        bossTokensEarned = nbt.func_74762_e(TAG_BOSS_EARNED);
        bossTokensSpent = nbt.func_74762_e(TAG_BOSS_SPENT);
        dorikiTokensEarned = nbt.func_74762_e(TAG_DORIKI_EARNED);
        dorikiTokensSpent = nbt.func_74762_e(TAG_DORIKI_SPENT);
        awakeningTokensEarned = nbt.func_74762_e(TAG_AWAKENING_EARNED);
        awakeningTokensSpent = nbt.func_74762_e(TAG_AWAKENING_SPENT);
        
        // Talent IDs
        unlockedTalentIds.clear();
        // The set is cleared first so talents from an earlier state do not survive a load, and an
        // empty string leaves it empty.
        String talentString = nbt.func_74779_i(TAG_TALENTS);
        if (!talentString.isEmpty()) {
            for (String id : talentString.split(",")) {
                // Splitting "a,,b" yields an empty middle piece, and it is dropped here, so no
                // empty ID is ever added.
                if (!id.isEmpty()) {
                    unlockedTalentIds.add(id);
                }
            }
        }
    }
}
