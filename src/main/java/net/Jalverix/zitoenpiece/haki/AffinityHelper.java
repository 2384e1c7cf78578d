package net.Jalverix.zitoenpiece.haki;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.ITrainingData;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.minecraft.entity.player.PlayerEntity;

/**
 * Single-source-of-truth affinity gate.
 *
 * <p>Affinity means ONE of:
 * <ul>
 *   <li>The talent is contained in the player's {@code HakiSpecialty}.</li>
 *   <li>The talent is the player's {@code affinityJoker}.</li>
 * </ul></p>
 *
 * <p>Affinity gives a 50% Training Token discount (rounded up).</p>
 *
 * <p>Polarity is separate: each HakiType maps to the player's primary,
 * neutral or negative affinity slot from the awakening roll.</p>
 */
public final class AffinityHelper {

    /** 50% discount on Training Token costs for affinity talents. */
    public static final float AFFINITY_TOKEN_MULTIPLIER = 0.5f;

    private AffinityHelper() {}

    // ---- Affinity discount ----

    /** True if the player has affinity for the given talent. */
    public static boolean isAffinity(PlayerEntity player, String talentId) {
        // A null player or talent means no affinity, so no discount.
        if (player == null || talentId == null) return false;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        return isAffinity(stats, talentId);
    }

    /** Stats-only overload — caller already has the capability. */
    public static boolean isAffinity(IAwakeningStats stats, String talentId) {
        if (stats == null || talentId == null) return false;
        // The joker is checked before the specialty; either match alone grants affinity.
        if (talentId.equals(stats.getAffinityJoker())) return true;
        HakiSpecialty specialty = stats.getAffinitySpecialty();
        return specialty != null && specialty.contains(talentId);
    }

    /**
     * Applies the affinity discount to a raw token cost.
     * Rounded UP to integer ({@code Math.ceil}).
     * Returns input unchanged when {@code isAffinity} is false or
     * {@code rawCost <= 0}.
     */
    public static int applyDiscount(int rawCost, boolean isAffinity) {
        // The guard keeps negative markers intact: without it, -1 would become ceil(-0.5), which
        // is 0.
        if (!isAffinity || rawCost <= 0) return rawCost;
        // Rounded up, e.g. 5 gives ceil(2.5) = 3 and 1 stays 1, so a positive cost never drops to
        // zero.
        return (int) Math.ceil(rawCost * AFFINITY_TOKEN_MULTIPLIER);
    }

    /** Convenience: combines isAffinity + applyDiscount for fast call sites. */
    public static int applyDiscount(PlayerEntity player, String talentId, int rawCost) {
        return applyDiscount(rawCost, isAffinity(player, talentId));
    }

    // ---- Polarity query ----

    /**
     * Polarity outcome for a HakiType based on the player's awakening roll.
     *
     * <p>POSITIVE = primaryAffinity.
     * NEUTRAL = neutralAffinity.
     * NEGATIVE = negativeAffinity.
     * NONE = no matching slot, OR awakening stats missing.</p>
     */
    public enum Polarity { POSITIVE, NEUTRAL, NEGATIVE, NONE }

    /** Null-safe on both args. */
    public static Polarity getPolarity(@Nullable PlayerEntity player, @Nullable HakiType type) {
        if (player == null || type == null) return Polarity.NONE;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        return getPolarity(stats, type);
    }

    /** Stats-only overload. */
    public static Polarity getPolarity(@Nullable IAwakeningStats stats, @Nullable HakiType type) {
        if (stats == null || type == null) return Polarity.NONE;
        // The first matching slot wins, in the order primary, neutral, negative.
        if (type == stats.getPrimaryAffinity()) return Polarity.POSITIVE;
        if (type == stats.getNeutralAffinity()) return Polarity.NEUTRAL;
        if (type == stats.getNegativeAffinity()) return Polarity.NEGATIVE;
        return Polarity.NONE;
    }

    // ---- Basic-tier polarity-can-build check ----

    /**
     * True if the player can build the BASE awakening score for a HakiType.
     *
     * <p>Natural base awakening always allows it. Otherwise, for Busoshoku and
     * Kenbunshoku, the player must be training the matching awaken sentinel
     * in their TrainingData.</p>
     */
    public static boolean canBuildBaseAwakeningScore(PlayerEntity player, HakiType type) {
        if (player == null || type == null) return false;
        // A natural awakening returns here, before training data is read.
        if (isBaseAwakeningNatural(player, type)) return true;
        // Buso / ken can still be built via their awaken training sentinels.
        if (type == HakiType.BUSOSHOKU || type == HakiType.KENBUNSHOKU) {
            ITrainingData td = TrainingDataCapability.get(player);
            if (td == null) return false;
            String sentinelId = (type == HakiType.BUSOSHOKU) ? "__awaken_buso" : "__awaken_ken";
            return td.isTrainingAbility(sentinelId);
        }
        // Haoshoku without a natural path, and any other type, cannot be built.
        return false;
    }

    /** Convenience shortcut: polarity == POSITIVE. */
    public static boolean isPositive(PlayerEntity player, HakiType type) {
        return getPolarity(player, type) == Polarity.POSITIVE;
    }

    /** Convenience shortcut: polarity == NEUTRAL. */
    public static boolean isNeutral(PlayerEntity player, HakiType type) {
        return getPolarity(player, type) == Polarity.NEUTRAL;
    }

    /** Convenience shortcut: polarity == NEGATIVE. */
    public static boolean isNegative(PlayerEntity player, HakiType type) {
        return getPolarity(player, type) == Polarity.NEGATIVE;
    }

    // ---- Three-question axis: base / unlock / mastery ----

    /**
     * True if the player reaches this HakiType's BASE awakening naturally.
     *
     * <ul>
     *   <li>Haoshoku — only via Conqueror Access.</li>
     *   <li>Gifted players — always natural.</li>
     *   <li>Otherwise, positive and neutral polarity are natural; negative
     *       is not.</li>
     * </ul>
     */
    public static boolean isBaseAwakeningNatural(PlayerEntity player, HakiType type) {
        if (player == null || type == null) return false;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return false;
        // Haoshoku is decided before the Gifted check, so being Gifted never grants it.
        if (type == HakiType.HAOSHOKU) {
            // Conqueror access flag is the gate.
            return stats.hasConquerorAccess();
        }
        if (GiftedHelper.isGifted(player)) {
            // Gifted players awaken every non-Haoshoku type naturally.
            return true;
        }
        Polarity p = getPolarity(stats, type);
        // NONE polarity counts as not natural, the same as NEGATIVE.
        return p == Polarity.POSITIVE || p == Polarity.NEUTRAL;
    }

    /**
     * True if this HakiType's BASE awakening requires a trainer: only for
     * non-Haoshoku types of non-Gifted players with negative polarity.
     */
    public static boolean baseAwakeningRequiresTrainer(PlayerEntity player, HakiType type) {
        if (player == null || type == null) return false;
        // Haoshoku never needs a trainer here, even without Conqueror Access, so both this check
        // and the natural check can be false.
        if (type == HakiType.HAOSHOKU) return false;  // never a polarity slot
        if (GiftedHelper.isGifted(player)) return false;
        // Missing stats give NONE, so a non-Gifted player without stats neither needs a trainer
        // nor awakens naturally.
        return getPolarity(player, type) == Polarity.NEGATIVE;
    }

    /**
     * True if this talent can be UNLOCKED without a trainer: it is the
     * player's affinity joker, it is {@code hao_conqueror} and the player has
     * Conqueror Access, or it is in the player's specialty.
     */
    public static boolean isNaturalUnlock(PlayerEntity player, String talentId) {
        if (player == null || talentId == null) return false;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return false;

        // Joker — innate regardless of family.
        if (talentId.equals(stats.getAffinityJoker())) return true;

        // Haoshoku is natural with Conqueror Access.
        if ("hao_conqueror".equals(talentId) && stats.hasConquerorAccess()) return true;

        // Specialty match = innate.
        HakiSpecialty playerSpecialty = stats.getAffinitySpecialty();
        return playerSpecialty != null && playerSpecialty.contains(talentId);
    }

    /** Inverse of {@link #isNaturalUnlock(PlayerEntity, String)}. */
    public static boolean unlockRequiresTrainer(PlayerEntity player, String talentId) {
        // A null player, a null talent or missing stats all count as needing a trainer.
        return !isNaturalUnlock(player, talentId);
    }

    /**
     * True if upgrades for this talent are reachable without a trainer, i.e.
     * the talent is in the player's specialty.
     */
    public static boolean isNaturalMastery(PlayerEntity player, String talentId) {
        if (player == null || talentId == null) return false;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return false;
        HakiSpecialty playerSpecialty = stats.getAffinitySpecialty();
        // The joker is not checked here. A joker talent unlocks naturally, but its upgrades still
        // need a trainer unless it is also in the specialty.
        return playerSpecialty != null && playerSpecialty.contains(talentId);
    }

    /** Inverse of {@link #isNaturalMastery(PlayerEntity, String)}. */
    public static boolean upgradeRequiresTrainer(PlayerEntity player, String talentId) {
        // As with unlocking, null input or missing stats means a trainer is required.
        return !isNaturalMastery(player, talentId);
    }
}
