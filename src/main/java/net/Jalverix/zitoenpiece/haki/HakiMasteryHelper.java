package net.Jalverix.zitoenpiece.haki;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.config.CommonConfig;

/**
 * Helper for checking Haki mastery ability tier unlocks and scaling multipliers.
 * Each ability has 3 tiers: Base (1), Advanced (2), Mastered (3).
 *
 * <p>Unlock checks verify the substat minimums from {@link HakiRequirements}.
 */
public class HakiMasteryHelper {

    // ===========================================================
    // Shared utility methods
    // ===========================================================

    /** Max Haki value from config (used to normalize ratios). */
    private static float getMaxHaki() {
        // The limit is read from config on every call, so a changed value applies to the next
        // computation.
        return CommonConfig.INSTANCE.getHakiExpLimit();
    }

    /** Normalized ratio of a haki value relative to max, capped at 1. */
    private static float getRatio(float value) {
        float max = getMaxHaki();
        // A limit of zero or below from config would make the division yield infinity or NaN.
        // Returning 0 here makes every substat-scaled formula fall back to its base term instead.
        if (max <= 0) return 0.0F;
        // The ratio is capped at 1, so substats above the config limit add nothing further. Only
        // the top is clamped: a negative value gives a negative ratio. Example: with a limit of
        // 10000, a value of 2500 gives 0.25 and a value of 12000 gives 1.0.
        return Math.min(value / max, 1.0F);
    }

    /** Get substats capability for a living entity. */
    private static IHakiSubStats getSubStats(LivingEntity entity) {
        // Haki capabilities are read only from players. Every other entity gets null here, and
        // each caller turns that into a ratio of 0.
        if (!(entity instanceof PlayerEntity)) {
            return null;
        }
        return HakiSubStatsCapability.get((PlayerEntity) entity);
    }

    /** Get mastery data capability for a living entity. */
    private static IHakiMasteryData getMasteryData(LivingEntity entity) {
        // A null result makes every tier getter below report 0 for non-players. Non-players
        // therefore fail every unlock check and land in the default branch of every tier switch.
        if (!(entity instanceof PlayerEntity)) {
            return null;
        }
        return HakiMasteryCapability.get((PlayerEntity) entity);
    }

    /**
     * Check that the player meets substat requirements for an ability at the given tier.
     * Returns false for non-players.
     */
    private static boolean meets(LivingEntity entity, String abilityId, RequirementTier tier) {
        // Non-players never pass, so HakiRequirements is only ever called with a PlayerEntity.
        if (!(entity instanceof PlayerEntity)) {
            return false;
        }
        // The ability id must match the key HakiRequirements uses. Each id is repeated as a
        // literal in that ability's unlock and cost methods, so renaming one means changing every
        // use.
        return HakiRequirements.meetsSubstatRequirements((PlayerEntity) entity, abilityId, tier);
    }

    // ===========================================================
    // 1. Buso Hardening
    // Scaling substats: Buso Power \u2192 damage multiplier, Buso Hardness \u2192 damage multiplier
    // Unique passives:
    //   Tier 3: Dual hardening (armor + toughness bonus)
    // ===========================================================

    /**
     * Get the tier of Buso Hardening (0 if not unlocked, 1-3 if unlocked).
     */
    public static int getHardeningTier(LivingEntity entity) {
        // 0 means not unlocked. 1, 2 and 3 are Base, Advanced and Mastered. Non-players always
        // read 0.
        IHakiMasteryData data = getMasteryData(entity);
        return data == null ? 0 : data.getHardeningTier();
    }

    /**
     * Damage multiplier from Buso Hardening, scaled by substats:
     * - Base: 1.1x + 0.4x * (Buso Power / max)
     * - Advanced: 1.2x + 0.5x * (Buso Power / max)
     * - Mastered: 1.3x + 0.6x * (Buso Power / max)
     */
    public static float getHardeningDamageMultiplier(LivingEntity entity) {
        IHakiSubStats s = getSubStats(entity);
        float ratio = s != null ? getRatio(s.getBusoPower()) : 0.0F;
        // The default branch covers Tier 1, Tier 0 and any value outside 2-3. So a non-player, or
        // a player without Hardening, still gets the Base curve: 1.1x at ratio 0. Example: Tier 2
        // with Buso Power at half the limit gives 1.2 + 0.5 * 0.5 = 1.45.
        switch (getHardeningTier(entity)) {
            case 2:  return 1.2F + 0.5F * ratio;
            case 3:  return 1.3F + 0.6F * ratio;
            default: return 1.1F + 0.4F * ratio;
        }
    }

    /**
     * Damage multiplier from Buso Hardness substat:
     * - Base: 1.0 + 0.1 * (hardness / max)
     * - Advanced: 1.0 + 0.2 * (hardness / max)
     * - Mastered: 1.0 + 0.3 * (hardness / max)
     */
    public static float getHardeningDamageFromHardness(LivingEntity entity) {
        IHakiSubStats s = getSubStats(entity);
        float ratio = s != null ? getRatio(s.getBusoHardness()) : 0.0F;
        // For ratios of 0 or more the result is never below 1.0. Example: Tier 3 with hardness at
        // the limit gives 1.3.
        switch (getHardeningTier(entity)) {
            case 2:  return 1.0F + 0.2F * ratio;
            case 3:  return 1.0F + 0.3F * ratio;
            default: return 1.0F + 0.1F * ratio;
        }
    }

    /**
     * Combined damage multiplier.
     * Uses both the direct multiplier and hardness bonus.
     */
    public static float getCombinedHardeningDamageMultiplier(LivingEntity entity) {
        // The two factors multiply rather than add. Example: Tier 3 with both substats at the
        // limit gives (1.3 + 0.6) * (1.0 + 0.3) = 1.9 * 1.3 = 2.47. Tier 1 with both substats at 0
        // gives 1.1 * 1.0 = 1.1.
        return getHardeningDamageMultiplier(entity) * getHardeningDamageFromHardness(entity);
    }

    /**
     * Check if the player has Dual Hardening (Tier 3 passive).
     */
    public static boolean hasDualHardening(LivingEntity entity) {
        // The >= comparison treats any stored tier above 3 as Mastered. The multiplier switches
        // give such values the Base numbers.
        return getHardeningTier(entity) >= 3;
    }

    /** Armor bonus from Dual Hardening (Tier 3). Scales with Buso Hardness. */
    public static double getDualHardeningArmorBonus(LivingEntity entity) {
        // Below Tier 3, and for non-players, the bonus is 0. At Tier 3 the range is 2.0 to 8.0.
        // Example: hardness at a quarter of the limit gives 2.0 + 6.0 * 0.25 = 3.5.
        if (!hasDualHardening(entity)) return 0;
        IHakiSubStats s = getSubStats(entity);
        // With no substats capability, only the flat base is granted.
        if (s == null) return 2.0;
        // Base 2.0 + up to 6.0 more from 100% hardness
        return 2.0 + 6.0 * getRatio(s.getBusoHardness());
    }

    /** Armor toughness bonus from Dual Hardening (Tier 3). Scales with Buso Hardness. */
    public static double getDualHardeningArmorToughnessBonus(LivingEntity entity) {
        // Derived from the armor bonus, so it ranges from 0.5 to 2.0 and is 0 below Tier 3.
        // Example: hardness at half the limit gives armor 2.0 + 3.0 = 5.0, so toughness is 1.25.
        // This follows a different curve from getDualHardeningToughnessBonus, which runs from 0.5
        // to 3.0. At full hardness the two give 2.0 and 3.0.
        return getDualHardeningArmorBonus(entity) / 4.0;
    }

    /**
     * Toughness bonus from Dual Hardening (Tier 3), scaled by Buso Hardness.
     */
    public static double getDualHardeningToughnessBonus(LivingEntity entity) {
        // Same Tier 3 gate as the armor bonus. Example: hardness at 40% of the limit gives 0.5 +
        // 2.5 * 0.4 = 1.5.
        if (!hasDualHardening(entity)) return 0;
        IHakiSubStats s = getSubStats(entity);
        // With no substats capability, only the flat base is granted.
        if (s == null) return 0.5;
        // Base 0.5 + up to 2.5 from 100% hardness
        return 0.5 + 2.5 * getRatio(s.getBusoHardness());
    }

    // ----- Hardening unlock checks -----

    /** True if Advanced Hardening (Tier 2) can be unlocked. Checks substat requirements. */
    public static boolean canUnlockAdvancedHardening(LivingEntity e) {
        // This is only a lower bound on the current tier: a player already at Tier 2 or 3 still
        // gets true when the T2 substats are met. The tier check runs first, so HakiRequirements
        // is consulted only for players who own the ability.
        if (getHardeningTier(e) < 1) return false;
        return meets(e, "buso_hardening", RequirementTier.T2);
    }

    /** True if Mastered Hardening (Tier 3) can be unlocked. Checks substat requirements. */
    public static boolean canUnlockMasteredHardening(LivingEntity e) {
        // Requires Advanced first. A Tier 1 player returns false here even if the T3 substat
        // minimums are already met.
        if (getHardeningTier(e) < 2) return false;
        return meets(e, "buso_hardening", RequirementTier.T3);
    }

    /** Get the upgrade token cost for hardening. */
    public static int getHardeningUpgradeCost(LivingEntity e) {
        // The cost is looked up with the current tier, which is 0 for non-players and for players
        // without Hardening.
        return HakiRequirements.getUpgradeTokenCost(
                "buso_hardening", getHardeningTier(e));
    }

    /**
     * Count how many of the 7 observation-aspect abilities have reached Mastered (Tier 3).
     * Used by the Suppression unlock checks.
     */
    public static int countMasteredObservationAbilities(LivingEntity e) {
        // Counts Aura, Intent Sense, Strength Sense, Future Sight, Clairvoyance, Foresight and
        // Emotion Sense. Suppression itself and Observation Killer are not counted. The result is
        // 0-7, and always 0 for non-players. An observation ability not listed here never counts
        // toward the Suppression threshold.
        int count = 0;
        if (getAuraTier(e) >= 3) count++;
        if (getIntentSenseTier(e) >= 3) count++;
        if (getStrengthSenseTier(e) >= 3) count++;
        if (getFutureSightTier(e) >= 3) count++;
        if (getClairvoyanceTier(e) >= 3) count++;
        if (getForesightMasteryTier(e) >= 3) count++;
        if (getEmotionSenseTier(e) >= 3) count++;
        return count;
    }

    /**
     * Count how many of the 7 armament abilities have reached Mastered (Tier 3).
     * Used by the Effect Nullification unlock checks.
     */
    public static int countMasteredArmamentAbilities(LivingEntity e) {
        // Counts Hardening, Imbuing, Full-Body, Emission, Emission Block, Emission Shockwave and
        // Internal Destruction. Effect Nullification itself is not counted. The result is 0-7, and
        // always 0 for non-players.
        int count = 0;
        if (getHardeningTier(e) >= 3) count++;
        if (getImbuingTier(e) >= 3) count++;
        if (getFullBodyTier(e) >= 3) count++;
        if (getEmissionMasteryTier(e) >= 3) count++;
        if (getEmissionBlockMasteryTier(e) >= 3) count++;
        if (getEmissionShockwaveMasteryTier(e) >= 3) count++;
        if (getInternalDestructionMasteryTier(e) >= 3) count++;
        return count;
    }

    /** True if the player has defeated Shamrock. */
    public static boolean hasDefeatedShamrock(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d != null && d.hasDefeatedShamrock();
    }

    // ===========================================================
    // 2. Buso Imbuing
    // Scaling substats: Buso Power \u2192 damage multiplier, Buso Hardness \u2192 damage
    // ===========================================================

    /** Get the tier of Buso Imbuing (0 if not unlocked, 1-3 if unlocked). */
    public static int getImbuingTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getImbuingTier();
    }

    /**
     * Check if Buso Imbuing can coat projectiles.
     * Unlocked at Tier 2 (Advanced).
     */
    public static boolean canImbueProjectiles(LivingEntity e) {
        // True at both Tier 2 and Tier 3.
        return getImbuingTier(e) >= 2;
    }

    /**
     * Damage multiplier scaled by substats:
     * - Base: 1.1x + 0.4x * (Buso Power / max)
     * - Advanced: 1.2x + 0.5x * (Buso Power / max)
     * - Mastered: 1.3x + 0.6x * (Buso Power / max)
     */
    public static float getImbuingDamageMultiplier(LivingEntity e) {
        IHakiSubStats s = getSubStats(e);
        float ratio = s != null ? getRatio(s.getBusoPower()) : 0.0F;
        switch (getImbuingTier(e)) {
            case 2:  return 1.2F + 0.5F * ratio;
            case 3:  return 1.3F + 0.6F * ratio;
            default: return 1.1F + 0.4F * ratio;
        }
    }

    /**
     * Damage multiplier from Buso Hardness substat.
     */
    public static float getImbuingDamageFromHardness(LivingEntity e) {
        IHakiSubStats s = getSubStats(e);
        float ratio = s != null ? getRatio(s.getBusoHardness()) : 0.0F;
        switch (getImbuingTier(e)) {
            case 2:  return 1.0F + 0.2F * ratio;
            case 3:  return 1.0F + 0.3F * ratio;
            default: return 1.0F + 0.1F * ratio;
        }
    }

    /** Combined damage multiplier. */
    public static float getCombinedImbuingDamageMultiplier(LivingEntity e) {
        return getImbuingDamageMultiplier(e) * getImbuingDamageFromHardness(e);
    }

    // ----- Imbuing unlock checks -----

    /** True if Advanced Imbuing (Tier 2) can be unlocked. Checks substat requirements. */
    public static boolean canUnlockAdvancedImbuing(LivingEntity e) {
        if (getImbuingTier(e) < 1) return false;
        return meets(e, "buso_imbuing", RequirementTier.T2);
    }

    /** True if Mastered Imbuing (Tier 3) can be unlocked. Checks substat requirements. */
    public static boolean canUnlockMasteredImbuing(LivingEntity e) {
        if (getImbuingTier(e) < 2) return false;
        return meets(e, "buso_imbuing", RequirementTier.T3);
    }

    /** Get the upgrade token cost for imbuing. */
    public static int getImbuingUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost(
                "buso_imbuing", getImbuingTier(e));
    }

    // ===========================================================
    // 3. Buso Full-Body Hardening
    // Unique Tier 3: Auto-imbue
    // ===========================================================

    /** Get the tier of Buso Full-Body Hardening (0 if not unlocked, 1-3 if unlocked). */
    public static int getFullBodyTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getFullBodyHardeningTier();
    }

    /** Scaling multiplier: Base 1x, Advanced 1.25x, Mastered 1.5x. */
    public static float getFullBodyScalingMultiplier(LivingEntity e) {
        // The 1.0 default also covers Tier 0 and non-players.
        switch (getFullBodyTier(e)) {
            case 2:  return 1.25F;
            case 3:  return 1.5F;
            default: return 1.0F;
        }
    }

    /** Drain multiplier for Full-Body: Base 1x, Advanced 1.35x, Mastered 1.15x. */
    public static float getFullBodyDrainMultiplier(LivingEntity e) {
        // Not monotonic: Advanced drains the most, and Mastered sits between Base and Advanced.
        // Tier 0 and non-players get 1.0.
        switch (getFullBodyTier(e)) {
            case 2:  return 1.35F;
            case 3:  return 1.15F;
            default: return 1.0F;
        }
    }

    /** True if Mastered Full-Body (Tier 3) has auto-imbue enabled. */
    public static boolean hasFullBodyAutoImbue(LivingEntity e) {
        return getFullBodyTier(e) >= 3;
    }

    /** True if Advanced Full-Body (Tier 2) can be unlocked. Checks substat requirements. */
    public static boolean canUnlockAdvancedFullBody(LivingEntity e) {
        if (getFullBodyTier(e) < 1) return false;
        return meets(e, "buso_full_body_hardening", RequirementTier.T2);
    }

    /** True if Mastered Full-Body (Tier 3) can be unlocked. Checks substat requirements. */
    public static boolean canUnlockMasteredFullBody(LivingEntity e) {
        if (getFullBodyTier(e) < 2) return false;
        return meets(e, "buso_full_body_hardening", RequirementTier.T3);
    }

    /** Get the upgrade token cost for full-body hardening. */
    public static int getFullBodyUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost(
                "buso_full_body_hardening", getFullBodyTier(e));
    }

    // ===========================================================
    // 4. Buso Emission
    // Unique Tier 3: Future Sight bypass chance
    // ===========================================================

    /** Get the tier of Buso Emission (0 if not unlocked, 1-3 if unlocked). */
    public static int getEmissionMasteryTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getEmissionTier();
    }

    /** Reach multiplier for Emission hit detection. */
    public static float getEmissionReachTierMultiplier(LivingEntity e) {
        switch (getEmissionMasteryTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Knockback multiplier for Emission attacks. */
    public static float getEmissionKnockbackTierMultiplier(LivingEntity e) {
        switch (getEmissionMasteryTier(e)) {
            case 2:  return 1.15F;
            case 3:  return 1.3F;
            default: return 1.0F;
        }
    }

    /** Drain multiplier for Emission. Lower at higher tiers. */
    public static float getEmissionDrainTierMultiplier(LivingEntity e) {
        // A lower value means less drain. Tier 0 and non-players drain at the full rate.
        switch (getEmissionMasteryTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /**
     * True if Mastered Emission (Tier 3) can bypass Future Sight dodges.
     */
    public static boolean canBypassFutureSight(LivingEntity e) {
        return getEmissionMasteryTier(e) >= 3;
    }

    /** Chance (0-1) for Mastered Emission to bypass Future Sight. */
    public static float getFutureSightBypassChance(LivingEntity e) {
        // A probability in 0-1 with only two possible values. It does not scale with any substat.
        return canBypassFutureSight(e) ? 0.25F : 0.0F;
    }

    /** True if Advanced Emission (Tier 2) can be unlocked. Checks substat requirements. */
    public static boolean canUnlockAdvancedEmission(LivingEntity e) {
        if (getEmissionMasteryTier(e) < 1) return false;
        return meets(e, "buso_emission", RequirementTier.T2);
    }

    /** True if Mastered Emission (Tier 3) can be unlocked. Checks substat requirements. */
    public static boolean canUnlockMasteredEmission(LivingEntity e) {
        if (getEmissionMasteryTier(e) < 2) return false;
        return meets(e, "buso_emission", RequirementTier.T3);
    }

    /** Get the upgrade token cost for emission. */
    public static int getEmissionUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost(
                "buso_emission", getEmissionMasteryTier(e));
    }

    // ===========================================================
    // 5. Ken
    // ===========================================================

    // ===========================================================
    // Ken Strength Sense
    // Unique passives:
    //   Tier 2: Can see Doriki and Overuse
    //   Tier 3: Passive strength sensing
    // ===========================================================

    /** Get the tier of Ken Strength Sense (0 if not unlocked, 1-3 if unlocked). */
    public static int getStrengthSenseTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getStrengthSenseTier();
    }

    /** True if Strength Sense reveals Doriki and Overuse (Tier 2+). */
    public static boolean canSeeDorikiAndOveruse(LivingEntity e) {
        // True at both Tier 2 and Tier 3.
        return getStrengthSenseTier(e) >= 2;
    }

    /** True if Strength Sense works passively (Tier 3). */
    public static boolean hasPassiveStrengthSense(LivingEntity e) {
        return getStrengthSenseTier(e) >= 3;
    }

    /** Range multiplier scaling with tier. */
    public static float getStrengthSenseRangeMultiplier(LivingEntity e) {
        switch (getStrengthSenseTier(e)) {
            case 2:  return 1.3F;
            case 3:  return 1.5F;
            default: return 1.0F;
        }
    }

    // ----- Strength Sense unlock checks -----

    /** True if Strength Sense Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedStrengthSense(LivingEntity e) {
        if (getStrengthSenseTier(e) < 1) return false;
        return meets(e, "ken_strength_sense", RequirementTier.T2);
    }

    /** True if Strength Sense Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredStrengthSense(LivingEntity e) {
        if (getStrengthSenseTier(e) < 2) return false;
        return meets(e, "ken_strength_sense", RequirementTier.T3);
    }

    /** Get the upgrade token cost for strength sense. */
    public static int getStrengthSenseUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost(
                "ken_strength_sense", getStrengthSenseTier(e));
    }

    // ===========================================================
    // Ken Strength Suppression
    // Unique passives:
    //   Tier 2: Hidden from Clairvoyance
    //   Tier 3: Hidden from Strength Sense
    // Base: 1.5x haoshoku vulnerability, 0 max hits bonus
    // ===========================================================

    /** Get the tier of Ken Strength Suppression (0-3). */
    public static int getSuppressionTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getSuppressionTier();
    }

    /** True if Suppression hides from Clairvoyance (Tier 2+). */
    public static boolean hidesFromClairvoyance(LivingEntity e) {
        // The >= 2 check means Tier 3 also hides from Clairvoyance, on top of hiding from Strength
        // Sense.
        return getSuppressionTier(e) >= 2;
    }

    /** True if Suppression hides from Strength Sense (Tier 3). */
    public static boolean hidesFromStrengthSense(LivingEntity e) {
        return getSuppressionTier(e) >= 3;
    }

    /** Haoshoku vulnerability multiplier: Base 1.5, Advanced 1.4, Mastered 1.3. */
    public static float getSuppressionHaoshokuVulnerability(LivingEntity e) {
        // The 1.5 default also applies at Tier 0 and to non-players. An entity without Suppression
        // reads as Base vulnerability, and only Tiers 2-3 lower it.
        switch (getSuppressionTier(e)) {
            case 2:  return 1.4F;
            case 3:  return 1.3F;
            default: return 1.5F;
        }
    }

    /** Max hits bonus: Base 0, Advanced +2, Mastered +3. */
    public static int getSuppressionMaxHitsBonus(LivingEntity e) {
        // Tier 0, Tier 1 and non-players get no extra hits.
        switch (getSuppressionTier(e)) {
            case 2:  return 2;
            case 3:  return 3;
            default: return 0;
        }
    }

    /**
     * Cost for Suppression, looked up with the current tier (0 for non-players). Its unlock checks
     * use mastered-ability counts rather than substats.
     */
    public static int getSuppressionUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost(
                "ken_suppression", getSuppressionTier(e));
    }

    // ----- Suppression unlock checks -----

    /** Tier 2: requires Tier 1 + >= 2 mastered observation abilities. */
    public static boolean canUnlockAdvancedSuppression(LivingEntity e) {
        // There is no substat minimum here. Advanced Suppression depends only on owning Tier 1 and
        // having at least two of the seven counted observation abilities at Mastered.
        if (getSuppressionTier(e) < 1) return false;
        return countMasteredObservationAbilities(e) >= 2;
    }

    /** Tier 3: requires Tier 2 + >= 2 mastered observation abilities + Shamrock defeated. */
    public static boolean canUnlockMasteredSuppression(LivingEntity e) {
        // This uses the same count threshold as Tier 2, plus the Shamrock flag. Both must hold,
        // and there is no substat check.
        if (getSuppressionTier(e) < 2) return false;
        return countMasteredObservationAbilities(e) >= 2 && hasDefeatedShamrock(e);
    }

    // ===========================================================
    // Ken Aura Sense
    // Unique passives:
    //   Tier 2: Night vision
    //   Tier 3: Detect Clairvoyance spectating
    // ===========================================================

    /** Get the tier of Ken Aura Sense (0 if not unlocked, 1-3 if unlocked). */
    public static int getAuraTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getAuraTier();
    }

    /** True if Aura Sense provides night vision (Tier 2+). */
    public static boolean hasAuraNightVision(LivingEntity e) {
        return getAuraTier(e) >= 2;
    }

    /** Duration multiplier: Base 1x, Advanced 1.3x, Mastered 1.6x. */
    public static float getAuraDurationMultiplier(LivingEntity e) {
        switch (getAuraTier(e)) {
            case 2:  return 1.3F;
            case 3:  return 1.6F;
            default: return 1.0F;
        }
    }

    /** Range multiplier: Base 1x, Advanced 1.25x, Mastered 1.5x. */
    public static float getAuraRangeMultiplier(LivingEntity e) {
        switch (getAuraTier(e)) {
            case 2:  return 1.25F;
            case 3:  return 1.5F;
            default: return 1.0F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.9x, Mastered 0.7x. */
    public static float getAuraCooldownMultiplier(LivingEntity e) {
        switch (getAuraTier(e)) {
            case 2:  return 0.9F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /** True if Aura Sense detects Clairvoyance spectating (Tier 3). */
    public static boolean canDetectClairvoyanceSpectate(LivingEntity e) {
        return getAuraTier(e) >= 3;
    }

    // ----- Aura unlock checks -----

    /** True if Aura Sense Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedAura(LivingEntity e) {
        if (getAuraTier(e) < 1) return false;
        return meets(e, "ken_aura_sense", RequirementTier.T2);
    }

    /** True if Aura Sense Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredAura(LivingEntity e) {
        if (getAuraTier(e) < 2) return false;
        return meets(e, "ken_aura_sense", RequirementTier.T3);
    }

    /**
     * Cost for Aura Sense, looked up with the current tier (0 for non-players).
     */
    public static int getAuraUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost(
                "ken_aura_sense", getAuraTier(e));
    }

    // ===========================================================
    // Ken Intent Sense
    // Unique passives:
    //   Tier 3: Auto-dodge without needing to activate
    // ===========================================================

    /** Get the tier of Ken Intent Sense (0 if not unlocked, 1-3 if unlocked). */
    public static int getIntentSenseTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getIntentSenseTier();
    }

    /** True if Intent Sense passively auto-dodges without activation (Tier 3). */
    public static boolean hasAutoDodge(LivingEntity e) {
        return getIntentSenseTier(e) >= 3;
    }

    /** Dodge window multiplier: Base 1x, Advanced 1.3x, Mastered 1.5x. */
    public static float getIntentSenseDodgeWindowMultiplier(LivingEntity e) {
        switch (getIntentSenseTier(e)) {
            case 2:  return 1.3F;
            case 3:  return 1.5F;
            default: return 1.0F;
        }
    }

    /** Invulnerability duration multiplier: Base 1x, Advanced 1.25x, Mastered 1.5x. */
    public static float getIntentSenseInvulnMultiplier(LivingEntity e) {
        switch (getIntentSenseTier(e)) {
            case 2:  return 1.25F;
            case 3:  return 1.5F;
            default: return 1.0F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. */
    public static float getIntentSenseCooldownMultiplier(LivingEntity e) {
        switch (getIntentSenseTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    // ----- Intent Sense unlock checks -----

    /** True if Intent Sense Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedIntentSense(LivingEntity e) {
        if (getIntentSenseTier(e) < 1) return false;
        return meets(e, "ken_intent_sense", RequirementTier.T2);
    }

    /** True if Intent Sense Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredIntentSense(LivingEntity e) {
        if (getIntentSenseTier(e) < 2) return false;
        return meets(e, "ken_intent_sense", RequirementTier.T3);
    }

    /**
     * Cost for Intent Sense, looked up with the current tier (0 for non-players).
     */
    public static int getIntentSenseUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost(
                "ken_intent_sense", getIntentSenseTier(e));
    }

    // ===========================================================
    // Ken Future Sight
    // Unique passives:
    //   Tier 3: Can reveal target info
    // ===========================================================

    /** Get the tier of Ken Future Sight (0 if not unlocked, 1-3 if unlocked). */
    public static int getFutureSightTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getFutureSightTier();
    }

    /** Dodge magnitude multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getFutureSightDodgeTierMultiplier(LivingEntity e) {
        switch (getFutureSightTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Haki drain multiplier per tick: Base 1x, Advanced 0.85x, Mastered 0.7x. Lower = better. */
    public static float getFutureSightDrainTierMultiplier(LivingEntity e) {
        switch (getFutureSightTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. Lower = better. */
    public static float getFutureSightCooldownTierMultiplier(LivingEntity e) {
        switch (getFutureSightTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /** True if Future Sight can reveal target info (Tier 3). */
    public static boolean canRevealTargetInfo(LivingEntity e) {
        return getFutureSightTier(e) >= 3;
    }

    /** Duration in ticks that target info is revealed (300 = 15 seconds). */
    public static int getFutureSightRevealTicks() {
        // Fixed for every entity, with no tier or substat scaling.
        return 300;
    }

    // ----- Future Sight unlock checks -----

    /** True if Future Sight Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedFutureSight(LivingEntity e) {
        if (getFutureSightTier(e) < 1) return false;
        return meets(e, "ken_future_sight", RequirementTier.T2);
    }

    /** True if Future Sight Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredFutureSight(LivingEntity e) {
        if (getFutureSightTier(e) < 2) return false;
        return meets(e, "ken_future_sight", RequirementTier.T3);
    }

    /**
     * Cost for Future Sight, looked up with the current tier (0 for non-players).
     */
    public static int getFutureSightUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost(
                "ken_future_sight", getFutureSightTier(e));
    }

    // ===========================================================
    // Ken Clairvoyance
    // Unique passives:
    //   Tier 3: Can spectate other players
    // ===========================================================

    /** Get the tier of Ken Clairvoyance (0 if not unlocked, 1-3 if unlocked). */
    public static int getClairvoyanceTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getClairvoyanceTier();
    }

    /** Range multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getClairvoyanceRangeTierMultiplier(LivingEntity e) {
        switch (getClairvoyanceTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Max hold time multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getClairvoyanceHoldTierMultiplier(LivingEntity e) {
        switch (getClairvoyanceTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. Lower = better. */
    public static float getClairvoyanceCooldownTierMultiplier(LivingEntity e) {
        switch (getClairvoyanceTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /** True if Clairvoyance can spectate another player's perspective (Tier 3). */
    public static boolean canSpectatePlayer(LivingEntity e) {
        return getClairvoyanceTier(e) >= 3;
    }

    /** Spectate damage multiplier: 1.5x, or 2.0x once spectating is unlocked (Tier 3). */
    public static float getClairvoyanceSpectateDamageMultiplier(LivingEntity e) {
        // The 1.5 factor applies even without Clairvoyance unlocked. Only Tier 3 raises it to 2.0.
        return canSpectatePlayer(e) ? 2.0F : 1.5F;
    }

    // ----- Clairvoyance unlock checks -----

    /** True if Clairvoyance Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedClairvoyance(LivingEntity e) {
        if (getClairvoyanceTier(e) < 1) return false;
        return meets(e, "ken_clairvoyance", RequirementTier.T2);
    }

    /** True if Clairvoyance Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredClairvoyance(LivingEntity e) {
        if (getClairvoyanceTier(e) < 2) return false;
        return meets(e, "ken_clairvoyance", RequirementTier.T3);
    }

    /**
     * Cost for Clairvoyance, looked up with the current tier (0 for non-players).
     */
    public static int getClairvoyanceUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost(
                "ken_clairvoyance", getClairvoyanceTier(e));
    }

    // ===========================================================
    // 6. Hao
    // ===========================================================

    // ===========================================================
    // Hao Conqueror — Haoshoku Haki
    // ===========================================================

    /** Get the tier of Hao Conqueror (0 if not unlocked, 1-3 if unlocked). */
    public static int getHaoshokuTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getHaoshokuTier();
    }

    /** Radius multiplier: Base 1x, Advanced 1.25x, Mastered 1.5x. */
    public static float getHaoshokuRadiusMultiplier(LivingEntity e) {
        switch (getHaoshokuTier(e)) {
            case 2:  return 1.25F;
            case 3:  return 1.5F;
            default: return 1.0F;
        }
    }

    /** KO duration multiplier: Base 1x, Advanced 1.3x, Mastered 1.6x. */
    public static float getHaoshokuKnockoutDurationMultiplier(LivingEntity e) {
        switch (getHaoshokuTier(e)) {
            case 2:  return 1.3F;
            case 3:  return 1.6F;
            default: return 1.0F;
        }
    }

    /** Drain multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. Lower = better. */
    public static float getHaoshokuDrainMultiplier(LivingEntity e) {
        switch (getHaoshokuTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    // ----- Haoshoku unlock checks -----

    /** True if Conqueror Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedHaoshoku(LivingEntity e) {
        if (getHaoshokuTier(e) < 1) return false;
        return meets(e, "hao_conqueror", RequirementTier.T2);
    }

    /** True if Conqueror Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredHaoshoku(LivingEntity e) {
        if (getHaoshokuTier(e) < 2) return false;
        return meets(e, "hao_conqueror", RequirementTier.T3);
    }

    /**
     * Cost for Conqueror, looked up with the current tier (0 for non-players).
     */
    public static int getHaoshokuUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost(
                "hao_conqueror", getHaoshokuTier(e));
    }

    // ===========================================================
    // Hao Infusion
    // Unique passives:
    //   Tier 3: No Haki Leak, bypasses Phoenix
    // ===========================================================

    /** Get the tier of Hao Infusion (0 if not unlocked, 1-3 if unlocked). */
    public static int getInfusionTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getInfusionTier();
    }

    /** Damage multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getInfusionDamageTierMultiplier(LivingEntity e) {
        switch (getInfusionTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Haki drain/tick multiplier: Base 1x, Advanced 0.8x, Mastered 0.6x. Lower = better. */
    public static float getInfusionDrainTierMultiplier(LivingEntity e) {
        switch (getInfusionTier(e)) {
            case 2:  return 0.8F;
            case 3:  return 0.6F;
            default: return 1.0F;
        }
    }

    /** True if Hao Infusion has No Haki Leak (Tier 3). */
    public static boolean hasNoHakiLeak(LivingEntity e) {
        // Shares its Tier 3 condition with canBypassPhoenix. Each threshold is separate, so
        // changing one does not move the other.
        return getInfusionTier(e) >= 3;
    }

    /** True if Hao Infusion bypasses Phoenix (Tier 3). */
    public static boolean canBypassPhoenix(LivingEntity e) {
        return getInfusionTier(e) >= 3;
    }

    // ----- Infusion unlock checks -----

    /** True if Hao Infusion Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedInfusion(LivingEntity e) {
        if (getInfusionTier(e) < 1) return false;
        return meets(e, "hao_infusion", RequirementTier.T2);
    }

    /** True if Hao Infusion Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredInfusion(LivingEntity e) {
        if (getInfusionTier(e) < 2) return false;
        return meets(e, "hao_infusion", RequirementTier.T3);
    }

    /**
     * Cost for Infusion, looked up with the current tier (0 for non-players).
     */
    public static int getInfusionUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost(
                "hao_infusion", getInfusionTier(e));
    }

    // ===========================================================
    // Haki Effect Nullification
    // Unique passives:
    //   Tier 2: 20% less Haki cost when negating effects
    //   Tier 3: Linger effect
    // ===========================================================

    /** Get the tier of Effect Nullification (0 if not unlocked, 1-3 if unlocked). */
    public static int getEffectNullificationTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getEffectNullificationTier();
    }

    /** Haki cost multiplier for effect negation: Base 1x, Advanced 0.8x, Mastered 0.6x. */
    public static float getEffectNullificationCostTierMultiplier(LivingEntity e) {
        switch (getEffectNullificationTier(e)) {
            case 2:  return 0.8F;
            case 3:  return 0.6F;
            default: return 1.0F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. Lower = better. */
    public static float getEffectNullificationCooldownMultiplier(LivingEntity e) {
        switch (getEffectNullificationTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /** Charge time multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. Lower = faster. */
    public static float getEffectNullificationChargeMultiplier(LivingEntity e) {
        switch (getEffectNullificationTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /** Linger duration in ticks (4 seconds = 80 ticks) at Tier 3, otherwise 0. */
    public static int getEffectNullificationLingerTicks(LivingEntity e) {
        // Tiers below 3 get 0, meaning no linger at all.
        return getEffectNullificationTier(e) >= 3 ? 80 : 0;
    }

    /**
     * Cost for Effect Nullification, looked up with the current tier (0 for non-players).
     */
    public static int getEffectNullificationUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost(
                "haki_effect_nullification", getEffectNullificationTier(e));
    }

    // ----- EN unlock checks -----

    /** Tier 2: requires Tier 1 + >= 2 mastered armament abilities. */
    public static boolean canUnlockAdvancedEffectNullification(LivingEntity e) {
        // There is no substat minimum at Tier 2, only the mastered-armament count.
        if (getEffectNullificationTier(e) < 1) return false;
        return countMasteredArmamentAbilities(e) >= 2;
    }

    /** Tier 3: requires Tier 2 + >= 2 mastered armament abilities + substat requirements. */
    public static boolean canUnlockMasteredEffectNullification(LivingEntity e) {
        // The checks run cheapest first: the stored tier, then the seven tier reads, then the
        // HakiRequirements lookup. Any failure returns false before the later checks run.
        if (getEffectNullificationTier(e) < 2) return false;
        if (countMasteredArmamentAbilities(e) < 2) return false;
        return meets(e, "haki_effect_nullification", RequirementTier.T3);
    }

    // ===========================================================
    // 7. Haki Observation Killer — off-switch for observation abilities
    // Unique passives:
    //   Tier 3: Can disable all observation abilities
    // ===========================================================

    /** Get the tier of Haki Observation Killer (0 if not unlocked, 1-3 if unlocked). */
    public static int getObsKillerMasteryTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getObservationKillerTier();
    }

    /** True if Observation Killer Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedObsKiller(LivingEntity e) {
        if (getObsKillerMasteryTier(e) < 1) return false;
        return meets(e, "hao_killer_of_observation", RequirementTier.T2);
    }

    /** True if Observation Killer Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredObsKiller(LivingEntity e) {
        if (getObsKillerMasteryTier(e) < 2) return false;
        return meets(e, "hao_killer_of_observation", RequirementTier.T3);
    }

    /** Haki drain cost multiplier: Base 1x, Advanced 0.8x, Mastered 0.6x. Lower = better. */
    public static float getObsKillerCostTierMultiplier(LivingEntity e) {
        switch (getObsKillerMasteryTier(e)) {
            case 2:  return 0.8F;
            case 3:  return 0.6F;
            default: return 1.0F;
        }
    }

    /** Range multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getObsKillerRangeTierMultiplier(LivingEntity e) {
        switch (getObsKillerMasteryTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Duration multiplier: Base 1x, Advanced 1.25x, Mastered 1.5x. */
    public static float getObsKillerDurationTierMultiplier(LivingEntity e) {
        switch (getObsKillerMasteryTier(e)) {
            case 2:  return 1.25F;
            case 3:  return 1.5F;
            default: return 1.0F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. Lower = better. */
    public static float getObsKillerCooldownTierMultiplier(LivingEntity e) {
        switch (getObsKillerMasteryTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /** True if the player can disable ALL observation abilities (mastered only). */
    public static boolean canDisableAllObservation(LivingEntity e) {
        return getObsKillerMasteryTier(e) >= 3;
    }

    // ===========================================================
    // 8. Hao Guard
    // Unique passives:
    //   Tier 3: Guarding can disable Haki
    // ===========================================================

    /** Get the tier of Hao Guard (0 if not unlocked, 1-3 if unlocked). */
    public static int getGuardMasteryTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getGuardTier();
    }

    /** True if Hao Guard Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedGuard(LivingEntity e) {
        if (getGuardMasteryTier(e) < 1) return false;
        return meets(e, "hao_guard", RequirementTier.T2);
    }

    /** True if Hao Guard Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredGuard(LivingEntity e) {
        if (getGuardMasteryTier(e) < 2) return false;
        return meets(e, "hao_guard", RequirementTier.T3);
    }

    /** Haki drain per hit multiplier: Base 1x, Advanced 0.8x, Mastered 0.6x. Lower = better. */
    public static float getGuardDrainTierMultiplier(LivingEntity e) {
        switch (getGuardMasteryTier(e)) {
            case 2:  return 0.8F;
            case 3:  return 0.6F;
            default: return 1.0F;
        }
    }

    /** Counter window multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getGuardCounterWindowTierMultiplier(LivingEntity e) {
        switch (getGuardMasteryTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. Lower = better. */
    public static float getGuardCooldownTierMultiplier(LivingEntity e) {
        switch (getGuardMasteryTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /** Knockback multiplier: Base 1x, Advanced 1.15x, Mastered 1.3x. */
    public static float getGuardKnockbackTierMultiplier(LivingEntity e) {
        switch (getGuardMasteryTier(e)) {
            case 2:  return 1.15F;
            case 3:  return 1.3F;
            default: return 1.0F;
        }
    }

    /** Stun duration multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getGuardStunTierMultiplier(LivingEntity e) {
        switch (getGuardMasteryTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** True if guarding can disable Haki (Tier 3). */
    public static boolean canGuardDisableHaki(LivingEntity e) {
        // Only gates the ability. The disable duration below is computed without any tier check.
        return getGuardMasteryTier(e) >= 3;
    }

    /** Duration of Haki disable in ticks. Scaled by Haoshoku Intensity. */
    public static float getGuardHakiDisableDuration(LivingEntity e) {
        // Not gated by Guard tier: any player gets a duration, and non-players or players without
        // substats get the flat 100 ticks. Example: Hao Intensity at half the limit gives 100 +
        // 200 * 0.5 = 200 ticks, which is 10 seconds at 20 ticks per second. The ceiling is 300
        // ticks.
        IHakiSubStats s = getSubStats(e);
        float ratio = s != null ? getRatio(s.getHaoIntensity()) : 0.0F;
        return 100.0F + 200.0F * ratio; // 5s base + up to 10s more
    }

    // ===========================================================
    // 9. Hao Transmission
    // Unique passives:
    //   Tier 3: Whispered Voice
    // ===========================================================

    /** Get the tier of Hao Transmission (0 if not unlocked, 1-3 if unlocked). */
    public static int getTransmissionMasteryTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getTransmissionTier();
    }

    /** True if Hao Transmission Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedTransmission(LivingEntity e) {
        if (getTransmissionMasteryTier(e) < 1) return false;
        return meets(e, "hao_transmission", RequirementTier.T2);
    }

    /** True if Hao Transmission Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredTransmission(LivingEntity e) {
        if (getTransmissionMasteryTier(e) < 2) return false;
        return meets(e, "hao_transmission", RequirementTier.T3);
    }

    /** Haki cost multiplier: Base 1x, Advanced 0.8x, Mastered 0.6x. Lower = better. */
    public static float getTransmissionCostTierMultiplier(LivingEntity e) {
        switch (getTransmissionMasteryTier(e)) {
            case 2:  return 0.8F;
            case 3:  return 0.6F;
            default: return 1.0F;
        }
    }

    /** Range multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getTransmissionRangeTierMultiplier(LivingEntity e) {
        switch (getTransmissionMasteryTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Duration multiplier: Base 1x, Advanced 1.25x, Mastered 1.5x. */
    public static float getTransmissionDurationTierMultiplier(LivingEntity e) {
        switch (getTransmissionMasteryTier(e)) {
            case 2:  return 1.25F;
            case 3:  return 1.5F;
            default: return 1.0F;
        }
    }

    /** Stun duration multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getTransmissionStunTierMultiplier(LivingEntity e) {
        switch (getTransmissionMasteryTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Damage multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getTransmissionDamageTierMultiplier(LivingEntity e) {
        switch (getTransmissionMasteryTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. Lower = better. */
    public static float getTransmissionCooldownTierMultiplier(LivingEntity e) {
        switch (getTransmissionMasteryTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /** True if Transmission can whisper (Whispered Voice passive, Tier 3). */
    public static boolean canTransmissionWhisper(LivingEntity e) {
        return getTransmissionMasteryTier(e) >= 3;
    }

    // ===========================================================
    // 10. Ken Foresight
    // ===========================================================

    /** Get the tier of Ken Foresight (0 if not unlocked, 1-3 if unlocked). */
    public static int getForesightMasteryTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getForesightTier();
    }

    /** True if Ken Foresight Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedForesight(LivingEntity e) {
        if (getForesightMasteryTier(e) < 1) return false;
        return meets(e, "ken_foresight", RequirementTier.T2);
    }

    /** True if Ken Foresight Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredForesight(LivingEntity e) {
        if (getForesightMasteryTier(e) < 2) return false;
        return meets(e, "ken_foresight", RequirementTier.T3);
    }

    /** Drain multiplier: Base 1x, Advanced 0.8x, Mastered 0.6x. Lower = better. */
    public static float getForesightDrainTierMultiplier(LivingEntity e) {
        switch (getForesightMasteryTier(e)) {
            case 2:  return 0.8F;
            case 3:  return 0.6F;
            default: return 1.0F;
        }
    }

    /** Window multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getForesightWindowTierMultiplier(LivingEntity e) {
        switch (getForesightMasteryTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. Lower = better. */
    public static float getForesightCooldownTierMultiplier(LivingEntity e) {
        switch (getForesightMasteryTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /** Damage multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getForesightDamageTierMultiplier(LivingEntity e) {
        switch (getForesightMasteryTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Knockback multiplier: Base 1x, Advanced 1.15x, Mastered 1.3x. */
    public static float getForesightKnockbackTierMultiplier(LivingEntity e) {
        switch (getForesightMasteryTier(e)) {
            case 2:  return 1.15F;
            case 3:  return 1.3F;
            default: return 1.0F;
        }
    }

    // ===========================================================
    // 11. Buso Emission Block
    // ===========================================================

    /** Get the tier of Buso Emission Block (0 if not unlocked, 1-3 if unlocked). */
    public static int getEmissionBlockMasteryTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getEmissionBlockTier();
    }

    /** True if Emission Block Tier 2 can be unlocked. Checks substat requirements. */
    public static boolean canUnlockAdvancedEmissionBlock(LivingEntity e) {
        if (getEmissionBlockMasteryTier(e) < 1) return false;
        return meets(e, "buso_emission_block", RequirementTier.T2);
    }

    /** True if Emission Block Tier 3 can be unlocked. Checks substat requirements. */
    public static boolean canUnlockMasteredEmissionBlock(LivingEntity e) {
        if (getEmissionBlockMasteryTier(e) < 2) return false;
        return meets(e, "buso_emission_block", RequirementTier.T3);
    }

    /** Drain multiplier: Base 1x, Advanced 0.8x, Mastered 0.6x. Lower = better. */
    public static float getEmissionBlockDrainTierMultiplier(LivingEntity e) {
        switch (getEmissionBlockMasteryTier(e)) {
            case 2:  return 0.8F;
            case 3:  return 0.6F;
            default: return 1.0F;
        }
    }

    /** Per-hit drain multiplier: Base 1x, Advanced 0.8x, Mastered 0.6x. Lower = better. */
    public static float getEmissionBlockHitDrainTierMultiplier(LivingEntity e) {
        switch (getEmissionBlockMasteryTier(e)) {
            case 2:  return 0.8F;
            case 3:  return 0.6F;
            default: return 1.0F;
        }
    }

    /** Duration multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getEmissionBlockDurationTierMultiplier(LivingEntity e) {
        switch (getEmissionBlockMasteryTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. */
    public static float getEmissionBlockCooldownTierMultiplier(LivingEntity e) {
        switch (getEmissionBlockMasteryTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /** Knockback multiplier: Base 1x, Advanced 1.15x, Mastered 1.3x. */
    public static float getEmissionBlockKnockbackTierMultiplier(LivingEntity e) {
        switch (getEmissionBlockMasteryTier(e)) {
            case 2:  return 1.15F;
            case 3:  return 1.3F;
            default: return 1.0F;
        }
    }

    // ===========================================================
    // 12. Buso Emission Shockwave
    // ===========================================================

    /** Get the tier of Buso Emission Shockwave (0 if not unlocked, 1-3 if unlocked). */
    public static int getEmissionShockwaveMasteryTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getEmissionShockwaveTier();
    }

    /** True if Emission Shockwave Tier 2 can be unlocked. Checks substat requirements. */
    public static boolean canUnlockAdvancedEmissionShockwave(LivingEntity e) {
        if (getEmissionShockwaveMasteryTier(e) < 1) return false;
        return meets(e, "buso_emission_shockwave", RequirementTier.T2);
    }

    /** True if Emission Shockwave Tier 3 can be unlocked. Checks substat requirements. */
    public static boolean canUnlockMasteredEmissionShockwave(LivingEntity e) {
        if (getEmissionShockwaveMasteryTier(e) < 2) return false;
        return meets(e, "buso_emission_shockwave", RequirementTier.T3);
    }

    /** Damage multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getEmissionShockwaveDamageTierMultiplier(LivingEntity e) {
        switch (getEmissionShockwaveMasteryTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Range multiplier: Base 1x, Advanced 1.15x, Mastered 1.3x. */
    public static float getEmissionShockwaveRangeTierMultiplier(LivingEntity e) {
        switch (getEmissionShockwaveMasteryTier(e)) {
            case 2:  return 1.15F;
            case 3:  return 1.3F;
            default: return 1.0F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. */
    public static float getEmissionShockwaveCooldownTierMultiplier(LivingEntity e) {
        switch (getEmissionShockwaveMasteryTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    /** Knockback multiplier: Base 1x, Advanced 1.15x, Mastered 1.3x. */
    public static float getEmissionShockwaveKnockbackTierMultiplier(LivingEntity e) {
        switch (getEmissionShockwaveMasteryTier(e)) {
            case 2:  return 1.15F;
            case 3:  return 1.3F;
            default: return 1.0F;
        }
    }

    // ===========================================================
    // 13. Buso Internal Destruction
    // ===========================================================

    /** Get the tier of Buso Internal Destruction (0 if not unlocked, 1-3 if unlocked). */
    public static int getInternalDestructionMasteryTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getInternalDestructionTier();
    }

    /** True if Internal Destruction Tier 2 can be unlocked. Checks substat requirements. */
    public static boolean canUnlockAdvancedInternalDestruction(LivingEntity e) {
        if (getInternalDestructionMasteryTier(e) < 1) return false;
        return meets(e, "buso_internal_destruction", RequirementTier.T2);
    }

    /** True if Internal Destruction Tier 3 can be unlocked. Checks substat requirements. */
    public static boolean canUnlockMasteredInternalDestruction(LivingEntity e) {
        if (getInternalDestructionMasteryTier(e) < 2) return false;
        return meets(e, "buso_internal_destruction", RequirementTier.T3);
    }

    /** Damage multiplier: Base 1x, Advanced 1.2x, Mastered 1.4x. */
    public static float getInternalDestructionDamageTierMultiplier(LivingEntity e) {
        switch (getInternalDestructionMasteryTier(e)) {
            case 2:  return 1.2F;
            case 3:  return 1.4F;
            default: return 1.0F;
        }
    }

    /** Drain multiplier: Base 1x, Advanced 0.8x, Mastered 0.6x. Lower = better. */
    public static float getInternalDestructionDrainTierMultiplier(LivingEntity e) {
        switch (getInternalDestructionMasteryTier(e)) {
            case 2:  return 0.8F;
            case 3:  return 0.6F;
            default: return 1.0F;
        }
    }

    /** Max toughness piercing (higher at higher tiers). */
    public static float getInternalDestructionMaxToughnessPiercing(LivingEntity e) {
        // These are fractions, not percent. The 0.25 default also applies at Tier 0 and to
        // non-players.
        switch (getInternalDestructionMasteryTier(e)) {
            case 2:  return 0.5F;
            case 3:  return 0.8F;
            default: return 0.25F;
        }
    }

    /** Max armor piercing (higher at higher tiers). */
    public static float getInternalDestructionMaxArmorPiercing(LivingEntity e) {
        // Rises more slowly than toughness piercing: 0.45 against 0.8 at Tier 3.
        switch (getInternalDestructionMasteryTier(e)) {
            case 2:  return 0.35F;
            case 3:  return 0.45F;
            default: return 0.25F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.85x, Mastered 0.7x. */
    public static float getInternalDestructionCooldownTierMultiplier(LivingEntity e) {
        switch (getInternalDestructionMasteryTier(e)) {
            case 2:  return 0.85F;
            case 3:  return 0.7F;
            default: return 1.0F;
        }
    }

    // ===========================================================
    // Hao Sealing
    // ===========================================================

    /** Get the tier of Hao Sealing (0 if not unlocked, 1-3 if unlocked). */
    public static int getSealingMasteryTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getSealingTier();
    }

    /** True if Hao Sealing Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedSealing(LivingEntity e) {
        if (getSealingMasteryTier(e) < 1) return false;
        return meets(e, "hao_sealing", RequirementTier.T2);
    }

    /** True if Hao Sealing Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredSealing(LivingEntity e) {
        if (getSealingMasteryTier(e) < 2) return false;
        return meets(e, "hao_sealing", RequirementTier.T3);
    }

    /** Max seal percentage: Base 25%, Advanced 50%, Mastered 100% (full seal). */
    public static float getSealingMaxPercentage(LivingEntity e) {
        // A fraction from 0 to 1, where 1.0 is a full seal. Tier 0 and non-players also get the
        // 0.25 default.
        switch (getSealingMasteryTier(e)) {
            case 2:  return 0.5F;
            case 3:  return 1.0F;
            default: return 0.25F;
        }
    }

    /** Charge speed multiplier: Base 1x, Advanced 1.5x, Mastered 2.0x. */
    public static float getSealingChargeSpeedMultiplier(LivingEntity e) {
        switch (getSealingMasteryTier(e)) {
            case 2:  return 1.5F;
            case 3:  return 2.0F;
            default: return 1.0F;
        }
    }

    /** Cooldown multiplier: Base 1x, Advanced 0.75x, Mastered 0.5x. Lower = better. */
    public static float getSealingCooldownTierMultiplier(LivingEntity e) {
        switch (getSealingMasteryTier(e)) {
            case 2:  return 0.75F;
            case 3:  return 0.5F;
            default: return 1.0F;
        }
    }

    // ===========================================================
    // Voice of All Things
    // Unique passives:
    //   Tier 2: Trait detection
    // ===========================================================

    /** Get the tier of VoAT (0 if not unlocked, 1-3 if unlocked). */
    public static int getVOATMasteryTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getVoiceOfAllThingsTier();
    }

    /** True if VoAT Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedVOAT(LivingEntity e) {
        if (getVOATMasteryTier(e) < 1) return false;
        return meets(e, "voice_of_all_things", RequirementTier.T2);
    }

    /** True if VoAT Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredVOAT(LivingEntity e) {
        if (getVOATMasteryTier(e) < 2) return false;
        return meets(e, "voice_of_all_things", RequirementTier.T3);
    }

    /** Drain multiplier: Base 1x, Advanced 0.8x, Mastered 0.6x. Lower = better. */
    public static float getVOATDrainTierMultiplier(LivingEntity e) {
        switch (getVOATMasteryTier(e)) {
            case 2:  return 0.8F;
            case 3:  return 0.6F;
            default: return 1.0F;
        }
    }

    /** Range multiplier: Base 1x, Advanced 1.25x, Mastered 1.5x. */
    public static float getVOATRangeTierMultiplier(LivingEntity e) {
        switch (getVOATMasteryTier(e)) {
            case 2:  return 1.25F;
            case 3:  return 1.5F;
            default: return 1.0F;
        }
    }

    /** Trait detection range multiplier.
     *  Base 1x, Advanced 1.25x, Mastered 1.5x. */
    public static float getVOATTraitRangeTierMultiplier(LivingEntity e) {
        switch (getVOATMasteryTier(e)) {
            case 2:  return 1.25F;
            case 3:  return 1.5F;
            default: return 1.0F;
        }
    }

    /** True if T2+ can detect entity traits within range. */
    public static boolean canDetectTraits(LivingEntity e) {
        // True at both Tier 2 and Tier 3.
        return getVOATMasteryTier(e) >= 2;
    }

    // ===========================================================
    // Effective Ken Strength Sense range
    // ===========================================================

    /**
     * Get the effective Strength Sense range for a player.
     * Uses the substat-scaled range from
     * {@link HakiSubStatsHelper#getStrengthSenseRange(LivingEntity)},
     * then multiplies by the mastery tier bonus and the Emotion Sense bonus.
     */
    public static double getEffectiveStrengthSenseRange(LivingEntity e) {
        // The cast applies to the first operand only, so both float multipliers are widened and
        // the product is computed in double. The Emotion Sense factor depends on Emotion Sense
        // reaching Tier 2, not on Strength Sense tier. Example: a base range of 40 at Strength
        // Sense Tier 3 with Advanced Emotion Sense gives 40 * 1.5 * 1.15 = 69.0.
        return (double) HakiSubStatsHelper.getStrengthSenseRange(e)
                * getStrengthSenseRangeMultiplier(e)
                * getEmotionSenseStrengthSenseRangeBonus(e);
    }

    // ===========================================================
    // Ken Emotion Sense — Emotional perception
    // Gives +20% Intent Sense dodge window, +10% Aura Sense damage,
    // +15% Strength Sense range, Mastered: -30% VoAT drain,
    // detect Suppressed targets.
    // ===========================================================

    /** Get the tier of Ken Emotion Sense (0-3). */
    public static int getEmotionSenseTier(LivingEntity e) {
        IHakiMasteryData d = getMasteryData(e);
        return d == null ? 0 : d.getEmotionSenseTier();
    }

    /** True if Emotion Sense is unlocked (Tier 1+). */
    public static boolean hasEmotionSense(LivingEntity e) {
        return getEmotionSenseTier(e) >= 1;
    }

    /** True if Emotion Sense Advanced (Tier 2+). */
    public static boolean hasEmotionSenseAdvanced(LivingEntity e) {
        return getEmotionSenseTier(e) >= 2;
    }

    /** True if Emotion Sense Mastered (Tier 3). */
    public static boolean hasEmotionSenseMastered(LivingEntity e) {
        return getEmotionSenseTier(e) >= 3;
    }

    /** +20% Intent Sense dodge window multiplier at Emotion Sense Tier 1+. */
    public static float getEmotionSenseIntentDodgeWindowBonus(LivingEntity e) {
        // Needs only Tier 1, while the other Emotion Sense bonuses need Tier 2 or 3.
        return hasEmotionSense(e) ? 1.2F : 1.0F;
    }

    /** +10% Aura Sense damage buff at Emotion Sense Advanced. */
    public static float getEmotionSenseAuraDamageBuff(LivingEntity e) {
        return hasEmotionSenseAdvanced(e) ? 1.1F : 1.0F;
    }

    /** +15% Strength Sense range at Emotion Sense Advanced. */
    public static float getEmotionSenseStrengthSenseRangeBonus(LivingEntity e) {
        // Applied inside getEffectiveStrengthSenseRange, on top of the Strength Sense tier
        // multiplier.
        return hasEmotionSenseAdvanced(e) ? 1.15F : 1.0F;
    }

    /** VoAT drain reduction at Emotion Sense Mastered (-30% drain). */
    public static float getEmotionSenseVoATDrainBonus(LivingEntity e) {
        // This is a factor, not a subtraction: 0.7 means 30% less drain. It is 1.0 below Tier 3.
        return hasEmotionSenseMastered(e) ? 0.7F : 1.0F;
    }

    /** True if Emotion Sense Mastered can detect Suppressed targets. */
    public static boolean canDetectSuppressedPresence(LivingEntity e) {
        // Uses the same condition as hasEmotionSenseMastered.
        return hasEmotionSenseMastered(e);
    }

    // ----- Emotion Sense unlock checks -----

    /** True if Emotion Sense Tier 2 can be unlocked. */
    public static boolean canUnlockAdvancedEmotionSense(LivingEntity e) {
        if (getEmotionSenseTier(e) < 1) return false;
        return meets(e, "ken_emotion_sense", RequirementTier.T2);
    }

    /** True if Emotion Sense Tier 3 can be unlocked. */
    public static boolean canUnlockMasteredEmotionSense(LivingEntity e) {
        if (getEmotionSenseTier(e) < 2) return false;
        return meets(e, "ken_emotion_sense", RequirementTier.T3);
    }

    /**
     * Cost for Emotion Sense, looked up with the current tier (0 for non-players).
     */
    public static int getEmotionSenseUpgradeCost(LivingEntity e) {
        return HakiRequirements.getUpgradeTokenCost("ken_emotion_sense", getEmotionSenseTier(e));
    }
}
