package net.Jalverix.zitoenpiece.haki;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.minecraft.entity.player.PlayerEntity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Per-ability requirements loaded from {@link HakiRequirementsConfig}.
 *
 * <p>Each ability has three substat tiers (empty list = no requirement for
 * that step):</p>
 *
 * <ul>
 *   <li><b>unlock_substats</b> — what must be met before the player can unlock
 *       this ability</li>
 *   <li><b>t2_substats</b> — what must be met before upgrading to Advanced</li>
 *   <li><b>t3_substats</b> — what must be met before upgrading to Mastered</li>
 * </ul>
 *
 * <p><b>Token costs</b> (also edited in the same config file):</p>
 * <ul>
 *   <li><b>unlock_token_cost</b> — tokens needed to unlock an ability</li>
 *   <li><b>t1_to_t2_token_cost</b> — tokens needed to upgrade to Advanced</li>
 *   <li><b>t2_to_t3_token_cost</b> — tokens needed to upgrade to Mastered</li>
 * </ul>
 *
 * <p><strong>Awakening-granted abilities</strong> (e.g. hao_conqueror,
 * buso_hardening, buso_imbuing, ken_aura_sense) have no unlock step and no
 * unlock substat or cost requirements — only upgrade thresholds.</p>
 *
 * <p>This class is the cached, validated view <em>baked from the config</em>
 * by {@link #bake()}. Token costs are discounted by the player's
 * {@link AffinityHelper elemental affinity} when queried with a player via
 * the overloaded getters below.</p>
 */
public final class HakiRequirements {

    private static final Logger LOGGER = LogManager.getLogger("JalverixPiece-HakiReq");

    /** Canonical ability id → baked requirements / costs, from the config file. */
    private static final Map<String, AbilityRequirements> CACHE = new HashMap<>();

    /**
     * Legacy ability-id alias → current canonical id, so callers still passing
     * older mastery ids resolve to the right ability.
     */
    private static final Map<String, String> MASTERY_TO_TALENT = new HashMap<>();

    static {
        // Legacy Armament ids
        MASTERY_TO_TALENT.put("hardening",            "buso_hardening");
        // Alias keys must be lower-case, because normalize lower-cases the id before the lookup.
        // An alias is consulted only when no cached ability has that exact id, so a config entry
        // with the same name as an alias takes precedence over it.
        MASTERY_TO_TALENT.put("imbuing",              "buso_imbuing");
        MASTERY_TO_TALENT.put("full_body_hardening",   "buso_full_body_hardening");
        MASTERY_TO_TALENT.put("fullbody_hardening",    "buso_full_body_hardening");
        MASTERY_TO_TALENT.put("emission",             "buso_emission");
        MASTERY_TO_TALENT.put("emission_block",       "buso_emission_block");
        MASTERY_TO_TALENT.put("emission_shockwave",   "buso_emission_shockwave");
        MASTERY_TO_TALENT.put("internal_destruction", "buso_internal_destruction");

        // Legacy Observation ids
        MASTERY_TO_TALENT.put("aura",                  "ken_aura_sense");
        MASTERY_TO_TALENT.put("kenbunshoku_aura",     "ken_aura_sense");
        MASTERY_TO_TALENT.put("intent_sense",         "ken_intent_sense");
        MASTERY_TO_TALENT.put("intent",               "ken_intent_sense");
        MASTERY_TO_TALENT.put("dodge",                "ken_intent_sense");
        MASTERY_TO_TALENT.put("strength_sense",       "ken_strength_sense");
        MASTERY_TO_TALENT.put("suppression",          "ken_suppression");
        MASTERY_TO_TALENT.put("future_sight",         "ken_future_sight");
        MASTERY_TO_TALENT.put("clairvoyance",         "ken_clairvoyance");
        MASTERY_TO_TALENT.put("kenbunshoku_clairvoyance", "ken_clairvoyance");
        MASTERY_TO_TALENT.put("foresight",            "ken_foresight");
        MASTERY_TO_TALENT.put("kenbunshoku_foresight", "ken_foresight");
        MASTERY_TO_TALENT.put("voat",                 "voice_of_all_things");

        // Legacy Conqueror's ids
        MASTERY_TO_TALENT.put("haoshoku",                  "hao_conqueror");
        MASTERY_TO_TALENT.put("conquerors",                "hao_conqueror");
        MASTERY_TO_TALENT.put("infusion",                  "hao_infusion");
        MASTERY_TO_TALENT.put("haoshoku_infusion",         "hao_infusion");
        MASTERY_TO_TALENT.put("observation_killer",        "hao_killer_of_observation");
        MASTERY_TO_TALENT.put("haoshoku_observation_killer", "hao_killer_of_observation");
        MASTERY_TO_TALENT.put("guard",                     "hao_guard");
        MASTERY_TO_TALENT.put("haoshoku_guard",            "hao_guard");
        MASTERY_TO_TALENT.put("transmission",              "hao_transmission");
        MASTERY_TO_TALENT.put("haoshoku_transmission",     "hao_transmission");
        MASTERY_TO_TALENT.put("sealing",                   "hao_sealing");
        MASTERY_TO_TALENT.put("haoshoku_sealing",          "hao_sealing");

        // Other legacy ids
        MASTERY_TO_TALENT.put("emotion_sense",           "ken_emotion_sense");
        MASTERY_TO_TALENT.put("effect_nullification",   "haki_effect_nullification");
    }

    public static final int SUPPRESSION_T1_MASTERED_OBS_REQUIRED = 1;
    public static final int SUPPRESSION_T2_MASTERED_OBS_REQUIRED = 2;
    public static final int EFFECT_NULL_T1_MASTERED_ARM_REQUIRED = 1;
    public static final int EFFECT_NULL_T2_MASTERED_ARM_REQUIRED = 2;

    /**
     * All state is static and shared. CACHE is empty until bake() runs, so every lookup before
     * that reports an unknown ability.
     */
    private HakiRequirements() {}

    /**
     * Lower-cases the id; if it is not a cached ability id, resolves it through
     * the legacy alias table (unknown ids are returned lower-cased).
     */
    public static String normalize(String id) {
        // A null id stays null. HashMap.get(null) then yields null, so every getter treats it as
        // an unknown ability.
        if (id == null) return null;
        String lower = id.toLowerCase();
        // Cached ids win over aliases. Unknown ids fall through lower-cased, e.g. "Hardening"
        // becomes "buso_hardening" and "Foo" becomes "foo".
        if (CACHE.containsKey(lower)) return lower;
        return MASTERY_TO_TALENT.getOrDefault(lower, lower);
    }

    public static AbilityRequirements get(String abilityId) {
        return CACHE.get(normalize(abilityId));
    }

    public static List<SubstatRequirement> getSubstats(String abilityId, RequirementTier tier) {
        AbilityRequirements req = CACHE.get(normalize(abilityId));
        // Unknown abilities yield an empty list, which callers cannot tell apart from a step with
        // no requirement.
        return req != null ? req.getSubstats(tier) : Collections.emptyList();
    }

    /** Returns the unlock token cost for the given ability (0 if unknown). */
    public static int getUnlockTokenCost(String abilityId) {
        AbilityRequirements req = CACHE.get(normalize(abilityId));
        // Unknown abilities cost 0 here, unlike the upgrade getters, which return -1.
        // Awakening-granted abilities also report 0 because bake stores 0 for them.
        return req != null ? req.getUnlockTokenCost() : 0;
    }

    /**
     * Returns the token cost for upgrading from the given current tier to the
     * next tier. Returns -1 if the ability is unknown.
     */
    public static int getUpgradeTokenCost(String abilityId, int fromTier) {
        AbilityRequirements req = CACHE.get(normalize(abilityId));
        return req != null ? req.getUpgradeTokenCost(fromTier) : -1;
    }

    /**
     * Returns the summed upgrade token cost from tier 1 up to the target tier
     * (0 for a target tier of 1 or below). Returns -1 if the ability is unknown
     * or any step has no cost.
     */
    public static int getTotalTokenCostToTier(String abilityId, int targetTier) {
        // Checked before the lookup, so a target of 1 or below returns 0 even for an unknown id.
        if (targetTier <= 1) return 0;
        AbilityRequirements req = CACHE.get(normalize(abilityId));
        if (req == null) return -1;
        int total = 0;
        // Sums steps 1 to targetTier-1, so targetTier 3 adds steps 1 and 2, e.g. 4 + 6 = 10. A
        // single negative step makes the whole result -1 rather than being skipped.
        for (int t = 1; t < targetTier; t++) {
            int c = req.getUpgradeTokenCost(t);
            if (c < 0) return -1;
            total += c;
        }
        return total;
    }

    // ==================== PLAYER-AWARE CHECKS ====================

    /**
     * Checks if a player meets the substat requirements for a given ability tier.
     * Returns true if all required substat thresholds are met (or if no requirements).
     */
    public static boolean meetsSubstatRequirements(PlayerEntity player, String abilityId, RequirementTier tier) {
        if (player == null) return false;
        AbilityRequirements req = CACHE.get(normalize(abilityId));
        // Unknown abilities fail the check rather than passing it.
        if (req == null) return false;

        List<SubstatRequirement> reqs = req.getSubstats(tier);
        // Checked before the capability lookup, so a tier with no requirements passes even for a
        // player without the substat capability.
        if (reqs.isEmpty()) return true;

        IHakiSubStats stats = HakiSubStatsCapability.get(player);
        if (stats == null) return false;

        for (SubstatRequirement r : reqs) {
            // Thresholds are inclusive: a value equal to the threshold passes. The first unmet
            // entry fails the whole tier.
            if (r.getSubstat().getValue(stats) < r.getThreshold()) {
                return false;
            }
        }
        return true;
    }

    // ==================== PLAYER-AWARE TOKEN COST (discounted) ====================

    /** Unlock token cost for {@code abilityId}, discounted by the player's affinity. */
    public static int getUnlockTokenCost(PlayerEntity player, String abilityId) {
        int base = getUnlockTokenCost(abilityId);
        // No -1 check is needed, since the unlock getter returns 0 for unknown abilities. The
        // normalized id is passed so the affinity lookup sees the resolved alias, not the caller's
        // spelling.
        return AffinityHelper.applyDiscount(player, normalize(abilityId), base);
    }

    /** Upgrade token cost from {@code fromTier}, discounted by the player's affinity. {@code -1} if unknown. */
    public static int getUpgradeTokenCost(PlayerEntity player, String abilityId, int fromTier) {
        int base = getUpgradeTokenCost(abilityId, fromTier);
        // The -1 unknown marker is returned before discounting, so applyDiscount never alters it.
        if (base < 0) return base;
        return AffinityHelper.applyDiscount(player, normalize(abilityId), base);
    }

    /** Total upgrade token cost to {@code targetTier}, discounted by the player's affinity. {@code -1} if unknown. */
    public static int getTotalTokenCostToTier(PlayerEntity player, String abilityId, int targetTier) {
        int base = getTotalTokenCostToTier(abilityId, targetTier);
        if (base < 0) return base;
        // The discount is applied once to the summed total, not to each step.
        return AffinityHelper.applyDiscount(player, normalize(abilityId), base);
    }

    // ==================== CONFIG BAKING ====================

    /**
     * Parses every ability entry out of {@link HakiRequirementsConfig} and
     * rebuilds the cache. A malformed substat entry is logged and skipped.
     * A per-ability parse failure is isolated: remaining abilities still load
     * and the failing ability stays absent from the cache.
     */
    public static void bake() {
        // Cleared first, so abilities that are no longer in ENTRIES, or that now fail to parse,
        // drop out of the cache on a re-bake.
        CACHE.clear();
        int errors = 0;
        int parsed = 0;
        for (Map.Entry<String, HakiRequirementsConfig.AbilityConfigEntry> e : HakiRequirementsConfig.ENTRIES.entrySet()) {
            String abilityId = e.getKey();
            HakiRequirementsConfig.AbilityConfigEntry cfg = e.getValue();
            try {
                // Awakening-granted entries carry null unlock values; these become an empty list
                // and a cost of 0. The T2/T3 lists and upgrade costs are defined for every entry,
                // so they are read without a null check.
                List<SubstatRequirement> unlock = cfg.unlockSubstats == null
                        ? Collections.emptyList()
                        : parseList(abilityId, "unlock_substats", cfg.unlockSubstats.get());
                int unlockCost = cfg.unlockTokenCost == null ? 0 : cfg.unlockTokenCost.get();
                List<SubstatRequirement> t2 = parseList(abilityId, "t2_substats", cfg.t2Substats.get());
                List<SubstatRequirement> t3 = parseList(abilityId, "t3_substats", cfg.t3Substats.get());
                // Keyed by the config id as registered. normalize finds it only if that id is
                // lower-case.
                CACHE.put(abilityId, new AbilityRequirements(abilityId, unlock, t2, t3,
                        unlockCost, cfg.t1ToT2TokenCost.get(), cfg.t2ToT3TokenCost.get()));
                parsed++;
            } catch (Exception ex) {
                errors++;
                LOGGER.error("Failed to parse haki requirements for '{}': {}", abilityId, ex.getMessage());
            }
        }
        if (errors > 0) {
            LOGGER.warn("Haki requirements loaded with {} error(s) ({} abilities parsed).", errors, parsed);
        } else {
            LOGGER.info("Haki requirements loaded successfully ({} abilities).", parsed);
        }
    }

    private static List<SubstatRequirement> parseList(String abilityId, String fieldName, List<? extends String> raw) {
        List<SubstatRequirement> out = new ArrayList<>();
        for (String entry : raw) {
            SubstatRequirement parsed = SubstatRequirement.parse(entry);
            // A null from parse marks an invalid entry. It is dropped with a warning, so the step
            // is gated only by the remaining entries, and an all-invalid list means no
            // requirement.
            if (parsed == null) {
                LOGGER.warn("Invalid substat entry '{}' in {}.{}; skipping.", entry, abilityId, fieldName);
                continue;
            }
            out.add(parsed);
        }
        return out;
    }
}
