package net.Jalverix.zitoenpiece.haki;

import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Central helper for reading Haki sub-stats and computing effect multipliers.
 *
 * All scaling formulas are linear in ratio = min(stat / max_haki_exp, 1).
 *
 * Stats are cached internally based on player entity (via WeakHashMap of UUIDs) to avoid
 * repeated capability lookups.
 */
public class HakiSubStatsHelper {

    /**
     * Entries are held weakly by key, so one can vanish once its UUID key is unreachable
     * elsewhere; the next lookup then rebuilds it. WeakHashMap is unsynchronized, so every getter
     * must be called from a single thread.
     */
    private static final Map<UUID, CachedStats> statsCache = new WeakHashMap<>();
    /**
     * Expiry uses a strict greater-than, so an entry is reused for up to and including 500 ms.
     * Stat changes inside that window stay invisible unless invalidateCache or clearCache is
     * called.
     */
    private static final long CACHE_DURATION_MS = 500; // Cache for 500ms (10 ticks)

    /**
     * Holder class for cached sub-stats and pre-computed ratios.
     */
    private static class CachedStats {
        final IHakiSubStats subStats;
        final IHakiData hakiData;
        final long timestamp;

        final float busoEnduranceRatio;
        final float busoPowerRatio;
        final float busoHardnessRatio;
        final float kenAwarenessRatio;
        final float kenSenseRatio;
        final float kenFocusRatio;
        final float haoIntensityRatio;
        final float haoDominanceRatio;
        final float haoControlRatio;
        final float totalHakiRatio;

        /**
         * All ratios are computed once here and frozen for the entry's lifetime. The stored
         * subStats and hakiData are not read anywhere else in this class.
         */
        CachedStats(IHakiSubStats subStats, IHakiData hakiData, float maxHaki) {
            this.subStats = subStats;
            this.hakiData = hakiData;
            this.timestamp = System.currentTimeMillis();

            // A null sub-stats capability or a non-positive maxHaki zeroes every sub-stat ratio,
            // so every getter returns its base value. Only the upper end is clamped: with maxHaki
            // 300, a stat of 150 gives 0.5 and 600 gives 1.0, but a negative stat would give a
            // negative ratio.
            if (subStats != null && maxHaki > 0) {
                this.busoEnduranceRatio = Math.min(subStats.getBusoEndurance() / maxHaki, 1.0F);
                this.busoPowerRatio = Math.min(subStats.getBusoPower() / maxHaki, 1.0F);
                this.busoHardnessRatio = Math.min(subStats.getBusoHardness() / maxHaki, 1.0F);
                this.kenAwarenessRatio = Math.min(subStats.getKenAwareness() / maxHaki, 1.0F);
                this.kenSenseRatio = Math.min(subStats.getKenSense() / maxHaki, 1.0F);
                this.kenFocusRatio = Math.min(subStats.getKenFocus() / maxHaki, 1.0F);
                this.haoIntensityRatio = Math.min(subStats.getHaoIntensity() / maxHaki, 1.0F);
                this.haoDominanceRatio = Math.min(subStats.getHaoDominance() / maxHaki, 1.0F);
                this.haoControlRatio = Math.min(subStats.getHaoControl() / maxHaki, 1.0F);
            } else {
                this.busoEnduranceRatio = 0;
                this.busoPowerRatio = 0;
                this.busoHardnessRatio = 0;
                this.kenAwarenessRatio = 0;
                this.kenSenseRatio = 0;
                this.kenFocusRatio = 0;
                this.haoIntensityRatio = 0;
                this.haoDominanceRatio = 0;
                this.haoControlRatio = 0;
            }

            // Total exp is divided by three times maxHaki, one share per pillar. With maxHaki 300
            // the divisor is 900, so 450 total exp gives 0.5. This branch does not test maxHaki
            // itself; getCachedStats only passes values from getMaxHaki, which are always
            // positive.
            if (hakiData != null) {
                float totalHakiExp = hakiData.getTotalHakiExp();
                float totalMaxHaki = maxHaki * 3;
                this.totalHakiRatio = Math.min(totalHakiExp / totalMaxHaki, 1.0F);
            } else {
                this.totalHakiRatio = 0;
            }
        }

        boolean isExpired() {
            return System.currentTimeMillis() - timestamp > CACHE_DURATION_MS;
        }
    }

    /**
     * Get cached stats for a player, or create and cache new stats if expired.
     */
    private static CachedStats getCachedStats(LivingEntity entity) {
        // Non-players get no entry, and every caller then falls back to ratio 0, which is each
        // getter's base value. getTotalHakiRatio has its own path for non-players.
        if (!(entity instanceof PlayerEntity)) {
            return null;
        }

        PlayerEntity player = (PlayerEntity) entity;
        UUID playerId = player.func_110124_au();

        // A fresh entry is returned without touching capabilities. Otherwise the entry is rebuilt
        // and replaces the old one.
        CachedStats cached = statsCache.get(playerId);
        if (cached != null && !cached.isExpired()) {
            return cached;
        }

        // Null capabilities are not an error here. CachedStats turns them into zero ratios, and
        // that zero entry is cached for the full window like any other.
        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        IHakiData hakiData = HakiDataCapability.get(player);
        float maxHaki = getMaxHaki();

        cached = new CachedStats(subStats, hakiData, maxHaki);
        statsCache.put(playerId, cached);

        return cached;
    }

    /**
     * Invalidate the cache for a specific player.
     * Call this when player stats change.
     */
    public static void invalidateCache(PlayerEntity player) {
        // A null player is ignored. Removal makes the next getter for this player re-read both
        // capabilities instead of waiting out the 500 ms window.
        if (player != null) {
            statsCache.remove(player.func_110124_au());
        }
    }

    /**
     * Clear the entire cache.
     */
    public static void clearCache() {
        // Every player's next lookup rebuilds from the capabilities.
        statsCache.clear();
    }

    private static float getMaxHaki() {
        // The "300" in the method docs below matches this fallback. With another configured limit,
        // the caps are reached at that limit instead. Any value at or above 2^30 also falls back,
        // so configs of 0 and 2e9 both give 300.
        float max = CommonConfig.INSTANCE.getHakiExpLimit();
        // Prevent division by zero or overflow: use default if invalid
        if (max <= 0 || max >= 1073741824F) return 300F;
        return max;
    }

    /**
     * Internal Destruction drain multiplier based on Buso Endurance.
     * Returns a multiplier (0.5 to 1.0) to apply to the drain rate.
     * At endurance=0: 1.0 (full drain). At endurance=1: 0.5 (half drain).
     */
    public static float getInternalDestructionDrainMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoEnduranceRatio : 0;
        // With endurance ratio 0.5 this gives 0.75, a quarter less drain.
        return 1.0F - (ratio * 0.5F);
    }

    /**
     * Emission drain multiplier based on Buso Endurance.
     * At endurance=0: 1.0. At endurance=1: 0.6.
     */
    public static float getEmissionDrainMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoEnduranceRatio : 0;
        return 1.0F - (ratio * 0.4F);
    }

    /**
     * Ratio of total combined haki exp (all 3 pillars) to three times the max haki exp.
     */
    private static float getTotalHakiRatio(LivingEntity entity) {
        // Players always take the cached value. Other entities are read straight from
        // HakiDataCapability and never cached, so unlike the sub-stat getters they can still scale
        // with total haki.
        CachedStats cached = getCachedStats(entity);
        if (cached != null) return cached.totalHakiRatio;

        IHakiData hakiData = HakiDataCapability.get(entity);
        if (hakiData == null) return 0;
        float totalHakiExp = hakiData.getTotalHakiExp();
        float totalMaxHaki = getMaxHaki() * 3;
        // Same formula as CachedStats: 450 total exp against a limit of 300 gives 450 / 900 = 0.5.
        return Math.min(totalHakiExp / totalMaxHaki, 1.0F);
    }

    // ════════════════════════════════════════════════════
    //  Emission Block
    // ════════════════════════════════════════════════════

    /** Emission Block: block duration. Base 40 ticks, up to 80 (at Endurance 300). */
    public static int getEmissionBlockDuration(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float endRatio = cached != null ? cached.busoEnduranceRatio : 0;
        // The int cast truncates toward zero: ratio 0.33 gives 40 + 13.2, so 53 ticks.
        return (int) (40 + (40 * endRatio));
    }

    /** Emission Block: knockback on bounce. Base 1.5, up to 3.5 (at Hardness 300). */
    public static float getEmissionBlockKnockback(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float hardRatio = cached != null ? cached.busoHardnessRatio : 0;
        return 1.5F + (2.0F * hardRatio);
    }

    /** Emission Block: haki drain per bounce. Reduced by Endurance. */
    public static float getEmissionBlockDrainMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoEnduranceRatio : 0;
        return 1.0F - (ratio * 0.4F);
    }

    /** Emission Block: haki drain per hit. Reduced by Endurance. */
    public static float getEmissionBlockHitDrainMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoEnduranceRatio : 0;
        return 1.0F - (ratio * 0.4F);
    }

    /** Emission Block: cooldown in ticks. Base 250, down to 150 (at Endurance 300). */
    public static int getEmissionBlockCooldown(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float endRatio = cached != null ? cached.busoEnduranceRatio : 0;
        // Ratio 0.333 gives 250 - 33.3 = 216.7, truncated to 216 ticks.
        return (int) (250 - (100 * endRatio));
    }

    // ════════════════════════════════════════════════════
    //  V3: Internal Destruction - Armor Piercing
    // ════════════════════════════════════════════════════

    /**
     * Piercing chance scalar based on Endurance.
     * At Endurance 0: 0.0. At Endurance 300 (cap): 1.0.
     */
    public static float getInternalDestructionPiercingScalar(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        // Returns the raw ratio, in 0 to 1 for non-negative stats. Callers scale it themselves.
        return cached != null ? cached.busoEnduranceRatio : 0F;
    }

    // ════════════════════════════════════════════════════
    //  V3: Hardening - Bonus Melee Damage
    // ════════════════════════════════════════════════════

    /**
     * Hardening bonus damage multiplier based on Buso Power.
     * At power=0: 1.1 (+10%). At power=1 (cap): up to 1.50 (+50%).
     */
    public static float getHardeningDamageMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoPowerRatio : 0;
        return 1.1F + (0.4F * ratio);
    }

    // ════════════════════════════════════════════════════
    //  V3: Imbuing - Bonus Melee Damage
    // ════════════════════════════════════════════════════

    /**
     * Imbuing bonus damage multiplier based on Buso Power.
     * At power=0: 1.1 (+10%). At power=1 (cap): up to 1.60 (+60%).
     */
    public static float getImbuingDamageMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoPowerRatio : 0;
        return 1.1F + (0.5F * ratio);
    }

    /**
     * Emission damage multiplier based on Buso Power.
     * At power=0: 1.2 (+20%). At power=1 (cap): up to 1.80 (+80%).
     */
    public static float getEmissionDamageMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoPowerRatio : 0;
        return 1.2F + (0.6F * ratio);
    }

    // ════════════════════════════════════════════════════
    //  Effect Nullification
    // ════════════════════════════════════════════════════

    /** Effect Nullification cost multiplier based on Buso Endurance. At 0: 1.0, at 300 cap: 0.6. */
    public static float getEffectNullificationCostMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoEnduranceRatio : 0;
        return 1.0F - (0.4F * ratio);
    }

    /**
     * Effect Nullification cooldown in ticks, scaled by the average of
     * Ken Focus, Hao Control and Buso Endurance. Base 150, down to 90.
     */
    public static int getEffectNullificationCooldown(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        // Non-players skip the averaging and get the base 150.
        if (cached == null) return 150;
        float focusRatio = cached.kenFocusRatio;
        float controlRatio = cached.haoControlRatio;
        float enduranceRatio = cached.busoEnduranceRatio;
        // Each stat weighs a third: ratios 0.3, 0.6 and 0.9 average to 0.6, giving 150 - 36 = 114
        // ticks.
        float avgRatio = (focusRatio + controlRatio + enduranceRatio) / 3.0F;
        return (int) (150 - (60 * avgRatio));
    }

    /** Effect Nullification charge time in ticks based on total haki. Base 80, down to 40. */
    public static int getEffectNullificationChargeTime(LivingEntity entity) {
        // Uses total haki, so this also scales for non-player entities that carry haki data.
        float ratio = getTotalHakiRatio(entity);
        return (int) (80 - (40 * ratio));
    }

    // ════════════════════════════════════════════════════
    //  Emission Shockwave
    // ════════════════════════════════════════════════════

    /** Emission shockwave damage. Base 10, up to 25 (at Power 300). */
    public static float getEmissionShockwaveDamage(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoPowerRatio : 0;
        return 10F + (15F * ratio);
    }

    /** Emission shockwave range. Base 3, up to 8 (at Hardness 300). */
    public static float getEmissionShockwaveRange(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoHardnessRatio : 0;
        return 3F + (5F * ratio);
    }

    // ════════════════════════════════════════════════════
    //  Haoshoku: Sealing
    // ════════════════════════════════════════════════════

    /** Sealing drain per tick. Base 5, up to 25 (at Control 300). */
    public static int getSealingDrainPerTick(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoControlRatio : 0;
        // Drain rises with Control: ratio 0.5 gives 15 per tick.
        return (int) (5 + (20 * ratio));
    }

    /** Sealing cooldown in ticks. Base 1200, down to 400 (at Control 300). */
    public static int getSealingCooldown(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoControlRatio : 0;
        return (int) (1200 - (800 * ratio));
    }

    /** Current Hao Intensity ratio, for snapshotting when Sealing starts. */
    public static float getSealingIntensitySnapshot(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        // Read through the cache, so the snapshot can lag the live stat by up to 500 ms.
        return cached != null ? cached.haoIntensityRatio : 0F;
    }

    /** Current Hao Dominance ratio, for snapshotting when Sealing starts. */
    public static float getSealingDominanceSnapshot(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        return cached != null ? cached.haoDominanceRatio : 0F;
    }

    /** Emission shockwave reach. Base 3, up to 9 (at Hardness 300). */
    public static double getEmissionShockwaveReach(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoHardnessRatio : 0;
        // Returns a double, unlike the float shockwave range. Hardness ratio 0.5 gives 6.0.
        return 3.0 + (6.0 * ratio);
    }

    /** Emission shockwave knockback. Base 2, up to 5 (at Power 300). */
    public static float getEmissionShockwaveKnockback(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoPowerRatio : 0;
        return 2.0F + (3.0F * ratio);
    }

    /** Emission shockwave piercing. Base 0.15, up to 0.40 (at Power 300). */
    public static float getEmissionShockwavePiercing(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoPowerRatio : 0;
        return 0.15F + (0.25F * ratio);
    }

    /** Emission shockwave cooldown in ticks. Base 1200, down to 800 (at Endurance 300). */
    public static int getEmissionShockwaveCooldown(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoEnduranceRatio : 0;
        return (int) (1200 - (400 * ratio));
    }

    // ════════════════════════════════════════════════════
    //  Haoshoku: Suppression
    // ════════════════════════════════════════════════════

    /**
     * Haoshoku knockout power based on Hao Intensity.
     * At intensity=0: 1.0. At intensity=1 (cap): up to 2.5.
     */
    public static float getHaoshokuKnockoutPower(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoIntensityRatio : 0;
        return 1.0F + (1.5F * ratio);
    }

    /** Obstruction Killer: enemy cooldown in ticks. Base 600, up to 1800 (at Intensity 300). */
    public static int getObsKillerEnemyCooldown(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoIntensityRatio : 0;
        // This one rises with Intensity: ratio 0.25 gives 900 ticks.
        return (int) (600 + (1200 * ratio));
    }

    /** Haos Infusion damage multiplier based on Hao Intensity. At 0: 1.2, at 300 cap: 2.0. */
    public static float getInfusionDamageMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoIntensityRatio : 0;
        return 1.2F + (0.8F * ratio);
    }

    /** Haoshoku Shield stun duration in ticks. Base 20 (1s), up to 60 (3s) at intensity 300. */
    public static int getGuardStunDuration(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoIntensityRatio : 0;
        return (int) (20 + (40 * ratio));
    }

    /** Haoshoku Shield ability-off duration in ticks. Base 30, up to 100 at intensity 300. */
    public static int getGuardAbilityOffDuration(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoIntensityRatio : 0;
        return (int) (30 + (70 * ratio));
    }

    /** Transmission stun duration in ticks. Base 40, up to 120 at intensity 300. */
    public static int getTransmissionStunDuration(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoIntensityRatio : 0;
        return (int) (40 + (80 * ratio));
    }

    /** Transmission disable duration in ticks. Base 40, up to 120 at intensity 300. */
    public static int getTransmissionDisableDuration(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoIntensityRatio : 0;
        return (int) (40 + (80 * ratio));
    }

    // ════════════════════════════════════════════════════
    //  Haki Passives
    // ════════════════════════════════════════════════════

    /** Suppression max hits based on total haki. Base 2, up to 6. */
    public static int getSuppressionMaxHits(LivingEntity entity) {
        float ratio = getTotalHakiRatio(entity);
        // Ratio 0.49 gives 2 + 1.96 = 3.96, truncated to 3. A fourth hit needs a ratio of at least
        // 0.5.
        return (int) (2 + (4 * ratio));
    }

    // ════════════════════════════════════════════════════
    //  Busoshoku: Block
    // ════════════════════════════════════════════════════

    /**
     * Block knockback based on Buso Power.
     * At 0: 0.5. At 300 cap: up to 2.0.
     */
    public static float getBlockKnockback(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoPowerRatio : 0;
        return 0.5F + (1.5F * ratio);
    }

    /** Foresight counter damage. Base 25, up to 45 (at Power 300). */
    public static float getForesightCounterDamage(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoPowerRatio : 0;
        return 25.0F + (20.0F * ratio);
    }

    // ════════════════════════════════════════════════════
    //  Busoshoku: Hardening Modifiers
    // ════════════════════════════════════════════════════

    /**
     * Hardening damage multiplier bonus from Hardness (at 300).
     * At 0: 1.0 (+0%). At 300 (cap): up to 1.10 (+10%).
     */
    public static float getHardeningDamageFromHardness(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoHardnessRatio : 0;
        return 1.0F + (0.1F * ratio);
    }

    // ════════════════════════════════════════════════════
    //  Busoshoku: Imbuing Modifiers
    // ════════════════════════════════════════════════════

    /**
     * Imbuing damage multiplier bonus from Hardness (at 300).
     * At 0: 1.0 (+0%). At 300 (cap): up to 1.05 (+5%).
     */
    public static float getImbuingDamageFromHardness(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoHardnessRatio : 0;
        return 1.0F + (0.05F * ratio);
    }

    // ════════════════════════════════════════════════════
    //  Busoshoku: Damage Reduction Modifiers
    // ════════════════════════════════════════════════════

    /**
     * Hardening damage reduction based on Hardness.
     * At 0: 0.1. At 300 (cap): 0.4.
     */
    public static float getHardeningV3DamageReduction(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoHardnessRatio : 0;
        return 0.1F + (0.3F * ratio);
    }

    /**
     * Full-body damage reduction from Hardness: 0.15 at ratio 0, 0.50 at the cap.
     */
    public static float getFullBodyDamageReduction(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoHardnessRatio : 0;
        return 0.15F + (0.35F * ratio);
    }

    /**
     * Reflexive Coating damage reduction from Hardness: 0.05 at ratio 0, 0.25 at the cap.
     */
    public static float getReflexiveCoatingDamageReduction(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoHardnessRatio : 0;
        return 0.05F + (0.2F * ratio);
    }

    /**
     * Foresight knockback scales with Hardness, not Power like the counter damage: 1.0 at ratio 0,
     * 2.5 at the cap.
     */
    public static float getForesightKnockback(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.busoHardnessRatio : 0;
        return 1.0F + (1.5F * ratio);
    }

    // ════════════════════════════════════════════════════
    //  Ken no Haki: Tactical Sense (Awareness) Modifiers
    // ════════════════════════════════════════════════════

    /**
     * Dodge window in ticks (reaction time for manual dodge).
     * At 0: 10 ticks (0.5s). At 300 (cap): 30 ticks (1.5s).
     */
    public static int getDodgeWindow(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenAwarenessRatio : 0;
        return (int) (10 + (20 * ratio));
    }

    /**
     * Future Sight max consecutive dodges.
     * At 0: 3. At 300 (cap): 10.
     */
    public static int getFutureSightMaxDodges(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenAwarenessRatio : 0;
        // Ratio 0.5 gives 6.5, truncated to 6 dodges.
        return (int) (3 + (7 * ratio));
    }

    /**
     * Foresight counter window in ticks.
     * At 0: 25 ticks. At 300 (cap): 60 ticks.
     */
    public static int getForesightCounterWindow(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenAwarenessRatio : 0;
        return (int) (25 + (35 * ratio));
    }

    // ════════════════════════════════════════════════════
    //  Ken no Haki: Perception (Sense) Modifiers
    // ════════════════════════════════════════════════════

    /**
     * Aura of Perception sense range in blocks.
     * At 0: 20 blocks. At 300 (cap): 100 blocks.
     */
    public static float getAuraSenseRange(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenSenseRatio : 0;
        return 20.0F + (80.0F * ratio);
    }

    /**
     * Clairvoyance range in blocks.
     * At 0: 50 blocks. At 300 (cap): 200 blocks.
     */
    public static float getClairvoyanceRange(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenSenseRatio : 0;
        return 50.0F + (150.0F * ratio);
    }

    /**
     * Voice of All Things sense range.
     * At 0: 15 blocks. At 300 (cap): 60 blocks.
     */
    public static float getVOATRange(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenSenseRatio : 0;
        return 15.0F + (45.0F * ratio);
    }

    /**
     * Strength Sense (Hakubochi) scan range in blocks.
     * At 0: 40 blocks. At 300 (cap): 120 blocks.
     */
    public static float getStrengthSenseRange(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenSenseRatio : 0;
        return 40.0F + (80.0F * ratio);
    }

    /**
     * Transmission max range in blocks.
     * At 0: 20 blocks. At 300 (cap): 80 blocks.
     */
    public static float getTransmissionRange(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenSenseRatio : 0;
        return 20.0F + (60.0F * ratio);
    }

    /**
     * Dodge missed cooldown in ticks.
     * At 0: 100 ticks (5s). At 300 (cap): 40 ticks (2s).
     */
    public static int getDodgeMissedCooldown(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenSenseRatio : 0;
        // Ratio 0.5 gives 70 ticks.
        return (int) (100 - (60 * ratio));
    }

    // ════════════════════════════════════════════════════
    //  Ken no Haki: Focus Modifiers
    // ════════════════════════════════════════════════════

    /**
     * Dodge invulnerability ticks on successful dodge.
     * At 0: 15 ticks. At 300 (cap): 35 ticks.
     */
    public static int getDodgeInvulnerabilityTicks(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenFocusRatio : 0;
        return (int) (15 + (20 * ratio));
    }

    /**
     * Aura of Perception duration in ticks.
     * At 0: 200 ticks (10s). At 300 (cap): 1000 ticks (50s).
     */
    public static int getAuraSenseDuration(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenFocusRatio : 0;
        return (int) (200 + (800 * ratio));
    }

    /**
     * Future Sight drain multiplier (Focus reduces drain cost).
     * At 0: 1.0. At 300 (cap): 0.4.
     */
    public static float getFutureSightDrainMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenFocusRatio : 0;
        return 1.0F - (0.6F * ratio);
    }

    /**
     * Future Sight cooldown multiplier (Focus reduces cooldown).
     * At 0: 1.0. At 300 (cap): 0.5.
     */
    public static float getFutureSightCooldownMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenFocusRatio : 0;
        return 1.0F - (0.5F * ratio);
    }

    /**
     * Clairvoyance hold time in ticks.
     * At 0: 600 ticks (30s). At 300 (cap): 2400 ticks (2 min).
     */
    public static int getClairvoyanceHoldTime(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenFocusRatio : 0;
        // Ratio 0.5 gives 1500 ticks.
        return (int) (600 + (1800 * ratio));
    }

    /**
     * Clairvoyance cooldown in ticks. At 0: 900 ticks (45s).
     * At 300 (cap): 400 ticks (20s).
     */
    public static int getClairvoyanceCooldown(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenFocusRatio : 0;
        return (int) (900 - (500 * ratio));
    }

    /**
     * Voice of All Things drain multiplier (Focus reduces drain cost).
     * At 0: 1.0. At 300 (cap): 0.4.
     */
    public static float getVOATDrainMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenFocusRatio : 0;
        return 1.0F - (0.6F * ratio);
    }

    /**
     * Strength Sense (Hakubochi) per-cast energy cost multiplier based on Ken Focus.
     * At Focus 0: 1.0x (full cost). At Focus 300 (cap): 0.5x.
     * Note: cooldown is also Focus-scaled via getStrengthSenseCooldown.
     */
    public static float getStrengthSenseCostMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenFocusRatio : 0;
        return 1.0F - (0.5F * ratio);
    }

    /**
     * Strength Sense hold cooldown in ticks.
     * At 0: 1200 ticks (60s). At 300 (cap): 600 ticks (30s).
     */
    public static int getStrengthSenseCooldown(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenFocusRatio : 0;
        return (int) (1200 - (600 * ratio));
    }

    /**
     * Foresight drain, reduced by Focus.
     * At Focus=0   → 700
     * At Focus=300 → 400
     */
    public static float getForesightDrain(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenFocusRatio : 0;
        // There is no int cast, so fractional drains are kept: ratio 0.25 gives 625.0.
        return 700 - (300 * ratio);
    }

    /**
     * Foresight cooldown in ticks.
     * At Focus=0: 600 ticks (30s). At Focus=300: 400 ticks (20s).
     */
    public static int getForesightCooldown(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.kenFocusRatio : 0;
        return (int) (600 - (200 * ratio));
    }

    // ════════════════════════════════════════════════════
    //  Haoshoku: Dominance Modifiers
    // ════════════════════════════════════════════════════

    /** Haoshoku drain multiplier based on Hao Dominance. At 0: 1.0, at 300 cap: 0.5. */
    public static float getHaoshokuDrainMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoDominanceRatio : 0;
        return 1.0F - (0.5F * ratio);
    }

    /**
     * Conqueror's Clash power multiplier based on Hao Dominance.
     * Range 1.0x at Dominance 0, 2.0x at Dominance 300.
     */
    public static float getConquerorClashPower(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoDominanceRatio : 0;
        // The slope is 1: ratio 0.5 gives 1.5.
        return 1.0F + ratio;
    }

    /** Obstruction Killer range in blocks. Dominance 0: 10, Dominance 300: 30. */
    public static float getObsKillerRange(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoDominanceRatio : 0;
        return 10.0F + (20.0F * ratio);
    }

    /** Transmission shockwave damage. Base 2.0, up to 8.0 (at Dominance 300). */
    public static float getTransmissionDamage(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoDominanceRatio : 0;
        return 2.0F + (6.0F * ratio);
    }

    /** Haoshoku Shield knockback scalar based on Hao Dominance. At 0: 2.0, at 300 cap: 6.0. */
    public static float getGuardKnockback(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoDominanceRatio : 0;
        return 2.0F + (4.0F * ratio);
    }

    /** Obstruction Killer haki cost multiplier. Control 0: 1.0, Control 300: 0.5. */
    public static float getObsKillerCostMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoControlRatio : 0;
        return 1.0F - (0.5F * ratio);
    }

    /** Haoshoku Shield drain multiplier. Control 0: 1.0, Control 300: 0.5. */
    public static float getGuardDrainMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoControlRatio : 0;
        return 1.0F - (0.5F * ratio);
    }

    /** Haoshoku Shield cooldown in ticks. */
    public static int getGuardCooldown(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoControlRatio : 0;
        // Ranges from 800 ticks at ratio 0 down to 500 at the cap.
        return (int) (800 - (300 * ratio));
    }

    /** Haoshoku Shield counter window in ticks. */
    public static int getGuardCounterDuration(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoControlRatio : 0;
        // Ranges from 30 ticks at ratio 0 up to 50 at the cap.
        return (int) (30 + (20 * ratio));
    }

    // ════════════════════════════════════════════════════
    //  Haoshoku: Infusion
    // ════════════════════════════════════════════════════

    /** Haos Infusion haki drain multiplier based on Hao Control. At 0: 1.0, at 300 cap: 0.5. */
    public static float getInfusionDrainMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoControlRatio : 0;
        return 1.0F - (0.5F * ratio);
    }

    /** Sealing charge time in ticks.
     * Ramps from 60t at Control=0 down to 25t at Control=300 cap. */
    public static int getSealingChargeTime(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoControlRatio : 0;
        return (int) (60 - (35 * ratio));
    }

    /** Transmission beam duration in ticks.
     * Ramps from 3s (60t) at Control=0 to 10s (200t) at Control=300 cap. */
    public static int getTransmissionDuration(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoControlRatio : 0;
        return (int) (60 + (140 * ratio));
    }

    // ════════════════════════════════════════════════════
    //  Combined Multipliers (convenience methods)
    // ════════════════════════════════════════════════════

    /** Combined Hardening damage: power bonus × hardness bonus. */
    public static float getCombinedHardeningDamageMultiplier(LivingEntity entity) {
        // The hardness bonus multiplies rather than adds: at both caps 1.5 × 1.1 = 1.65, and with
        // zero stats 1.1 × 1.0 = 1.1.
        return getHardeningDamageMultiplier(entity) * getHardeningDamageFromHardness(entity);
    }

    /** Combined Imbuing damage: power bonus × hardness bonus. */
    public static float getCombinedImbuingDamageMultiplier(LivingEntity entity) {
        // At both caps 1.6 × 1.05 = 1.68. With zero stats the result is 1.1.
        return getImbuingDamageMultiplier(entity) * getImbuingDamageFromHardness(entity);
    }

    /** Combined Haos drain: dominance reduction × control reduction. */
    public static float getCombinedHaoshokuDrainMultiplier(LivingEntity entity) {
        // Both reductions stack multiplicatively: at both caps 0.5 × 0.6 = 0.3, and with zero
        // stats 1.0.
        return getHaoshokuDrainMultiplier(entity) * getHaoshokuControlDrainMultiplier(entity);
    }

    /** Haoshoku drain reduction based on control level. */
    private static float getHaoshokuControlDrainMultiplier(LivingEntity entity) {
        CachedStats cached = getCachedStats(entity);
        float ratio = cached != null ? cached.haoControlRatio : 0;
        // Reached only through the combined Haoshoku drain. Its 0.4 slope differs from the 0.5
        // used by the public Control drain getters.
        return 1.0F - (0.4F * ratio);
    }
}
