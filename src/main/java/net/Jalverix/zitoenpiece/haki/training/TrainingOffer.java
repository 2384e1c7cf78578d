package net.Jalverix.zitoenpiece.haki.training;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.data.hakisystem.ITrainingData;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.Jalverix.zitoenpiece.haki.AbilityPrereqs;
import net.Jalverix.zitoenpiece.haki.AffinityHelper;
import net.Jalverix.zitoenpiece.haki.HakiRequirements;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.haki.HakiTalent;
import net.Jalverix.zitoenpiece.haki.ModHakiTalents;
import net.Jalverix.zitoenpiece.haki.RequirementTier;
import net.Jalverix.zitoenpiece.haki.SubstatRequirement;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.minecraft.entity.player.PlayerEntity;

/**
 * Computed view of what a training NPC can offer a player, given the NPC's
 * specialty and the player's current haki state. All gating rules (affinity
 * discount, substat thresholds, key ability prereqs, will-token budget) are
 * resolved here so the screen can render synchronously without re-deriving any
 * state.
 *
 * <p>Two row kinds:
 * <ul>
 *   <li>Real talent rows — the result of {@link #compute(PlayerEntity, String)}.
 *       Driven by {@link HakiRequirements} + {@link AbilityPrereqs}.</li>
 *   <li>Base-awakening rows — synthetic, offered by the trainer whose type is
 *       the player's negative affinity while that type is still unawakened.
 *       Created by {@link #computeBaseAwakening(PlayerEntity, HakiSpecialty)}
 *       and signaled by {@link #isBaseAwakening} == true. Cost is always 0
 *       will tokens.</li>
 * </ul>
 */
public class TrainingOffer {

    /** Synthetic talent IDs for the base awakening "row" in the training UI. */
    public static final String BASE_AWAKEN_PREFIX = "__awaken_";
    /**
     * Both IDs carry the prefix so isBaseAwakeningId recognises them.
     */
    public static final String BASE_AWAKEN_BUSO = BASE_AWAKEN_PREFIX + "buso";
    public static final String BASE_AWAKEN_KEN = BASE_AWAKEN_PREFIX + "ken";

    /** Always 0 will tokens. */
    public static final int BASE_AWAKEN_TOKEN_COST = 0;

    /**
     * Talent ID (HakiTalent registry path) → mastery ID used by
     * {@link IHakiMasteryData#getTierForAbility(String)}. Talent IDs not listed
     * here are passed through unchanged.
     */
    private static final Map<String, String> TALENT_TO_MASTERY_ID = new HashMap<>();
    static {
        // Keys are talent IDs and values are mastery IDs; a talent missing here is looked up under
        // its own ID.
        TALENT_TO_MASTERY_ID.put("buso_hardening", "hardening");
        TALENT_TO_MASTERY_ID.put("buso_imbuing", "imbuing");
        TALENT_TO_MASTERY_ID.put("buso_full_body_hardening", "full_body_hardening");
        TALENT_TO_MASTERY_ID.put("buso_emission", "emission");
        TALENT_TO_MASTERY_ID.put("buso_emission_block", "emission_block");
        TALENT_TO_MASTERY_ID.put("buso_emission_shockwave", "emission_shockwave");
        TALENT_TO_MASTERY_ID.put("buso_internal_destruction", "internal_destruction");
        TALENT_TO_MASTERY_ID.put("ken_aura_sense", "aura");
        TALENT_TO_MASTERY_ID.put("ken_intent_sense", "intent_sense");
        TALENT_TO_MASTERY_ID.put("ken_strength_sense", "strength_sense");
        TALENT_TO_MASTERY_ID.put("ken_suppression", "suppression");
        TALENT_TO_MASTERY_ID.put("ken_future_sight", "future_sight");
        TALENT_TO_MASTERY_ID.put("ken_clairvoyance", "clairvoyance");
        TALENT_TO_MASTERY_ID.put("ken_foresight", "foresight");
        TALENT_TO_MASTERY_ID.put("voice_of_all_things", "voice_of_all_things");
        TALENT_TO_MASTERY_ID.put("hao_conqueror", "haoshoku");
        TALENT_TO_MASTERY_ID.put("hao_infusion", "infusion");
        TALENT_TO_MASTERY_ID.put("hao_killer_of_observation", "observation_killer");
        TALENT_TO_MASTERY_ID.put("hao_guard", "guard");
        TALENT_TO_MASTERY_ID.put("hao_transmission", "transmission");
        TALENT_TO_MASTERY_ID.put("hao_sealing", "sealing");
        TALENT_TO_MASTERY_ID.put("haki_effect_nullification", "effect_nullification");
        TALENT_TO_MASTERY_ID.put("ken_emotion_sense", "emotion_sense");
    }

    /**
     * Null in gives null out; IDs absent from the map are returned as given, for example
     * "ken_aura_sense" becomes "aura" but "voice_of_all_things" maps to itself.
     */
    public static String talentToMasteryId(String talentId) {
        if (talentId == null) return null;
        return TALENT_TO_MASTERY_ID.getOrDefault(talentId, talentId);
    }

    /**
     * The registry talent ID, or a synthetic base-awakening ID.
     */
    public final String talentId;
    /**
     * The tier this row would grant next, not the player's current tier.
     */
    public final RequirementTier tier;
    public final String displayName;
    public final int baseCost;
    public final int finalCost;
    public final boolean isAffinity;
    public final List<SubstatRequirement> substatReqs;
    public final boolean meetsSubstats;
    public final boolean canAfford;

    /** When true, this offer represents the player's base awakening. */
    public final boolean isBaseAwakening;

    /** Pre-resolved display rows for the key ability prereqs. */
    public final List<PrereqDisplay> prereqDisplays;
    /** True iff every prereq in {@link #prereqDisplays} is met. */
    public final boolean meetsPrereqs;

    /**
     * Lists are stored as passed, and some are immutable empty lists.
     */
    private TrainingOffer(String talentId, RequirementTier tier, String displayName,
                          int baseCost, int finalCost, boolean isAffinity,
                          List<SubstatRequirement> substatReqs,
                          boolean meetsSubstats, boolean canAfford,
                          boolean isBaseAwakening,
                          List<PrereqDisplay> prereqDisplays, boolean meetsPrereqs) {
        this.talentId = talentId;
        this.tier = tier;
        this.displayName = displayName;
        this.baseCost = baseCost;
        this.finalCost = finalCost;
        this.isAffinity = isAffinity;
        this.substatReqs = substatReqs;
        this.meetsSubstats = meetsSubstats;
        this.canAfford = canAfford;
        this.isBaseAwakening = isBaseAwakening;
        this.prereqDisplays = prereqDisplays;
        this.meetsPrereqs = meetsPrereqs;
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    public static boolean isBaseAwakeningId(String talentId) {
        // Any ID with the prefix counts as base awakening, even one that baseAwakeningTypeFor
        // cannot map to a type.
        return talentId != null && talentId.startsWith(BASE_AWAKEN_PREFIX);
    }

    @Nullable
    public static HakiType baseAwakeningTypeFor(String talentId) {
        // Comparing against the constants makes a null ID return null.
        if (BASE_AWAKEN_BUSO.equals(talentId)) return HakiType.BUSOSHOKU;
        if (BASE_AWAKEN_KEN.equals(talentId)) return HakiType.KENBUNSHOKU;
        return null;
    }

    /**
     * Returns a list of offers for the given NPC specialty: a synthetic base-
     * awakening row (if one is on offer) or the talents of that specialty
     * (once the trainer's type is awakened).
     */
    public static List<TrainingOffer> computeAll(PlayerEntity player, HakiSpecialty trainerSpecialty) {
        // The returned empty list is immutable, unlike the ArrayList built below; callers must not
        // add to it.
        if (player == null || trainerSpecialty == null) return Collections.emptyList();

        List<TrainingOffer> offers = new ArrayList<>();

        // Base awakening row takes priority: until the player has the type, that's all they get.
        TrainingOffer baseOffer = computeBaseAwakening(player, trainerSpecialty);
        // The base row is returned alone; talent rows never appear alongside it.
        if (baseOffer != null) {
            offers.add(baseOffer);
            return offers;
        }

        // Nothing to offer until the trainer's type is awakened.
        if (!isBaseTypeAwakened(player, trainerSpecialty)) return offers;

        // Skip talents the player is currently training — the trainer panel
        // shouldn't offer to start a session for something already actively training.
        ITrainingData td = TrainingDataCapability.get(player);

        for (String talentId : trainerSpecialty.getTalentIds()) {
            // Without training data nothing is skipped.
            if (td != null && td.isTrainingAbility(talentId)) continue;
            TrainingOffer offer = compute(player, talentId);
            if (offer != null) offers.add(offer);
        }
        return offers;
    }

    /**
     * Returns true if the player has awakened the trainer's base type (or if
     * the trainer specialty isn't tied to a base type — defer to per-talent
     * gating elsewhere).
     */
    private static boolean isBaseTypeAwakened(PlayerEntity player, HakiSpecialty trainerSpecialty) {
        HakiType type = trainerSpecialty.getParentType();
        if (type == null) return true;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        // Missing awakening stats hide every talent row for typed trainers.
        if (stats == null) return false;
        switch (type) {
            case BUSOSHOKU: return stats.isBusoAwakened();
            case KENBUNSHOKU: return stats.isKenAwakened();
            case HAOSHOKU: return stats.isHaoAwakened();
            // Types not listed here are not gated.
            default: return true;
        }
    }

    /**
     * Builds the synthetic "Awaken Armament/Observation" row for the trainer's
     * base type, if (and only if) the player is unawakened on that type AND
     * that type is the player's negative affinity.
     *
     * @return an offer with {@link #isBaseAwakening} = true, or null if no
     *         base awakening is currently on offer (player already awakened,
     *         trainer is specialist of a non-unlockable type, trainer type is
     *         not the player's negative affinity, etc.)
     */
    @Nullable
    private static TrainingOffer computeBaseAwakening(PlayerEntity player, HakiSpecialty trainerSpecialty) {
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return null;

        HakiType trainerType = trainerSpecialty.getParentType();
        if (trainerType == null) return null;
        // HAO has no base-awakening row in the training UI.
        if (trainerType == HakiType.HAOSHOKU) return null;

        // Negative-affinity gate: only the matching negative-affinity trainer sees this row.
        if (trainerType != stats.getNegativeAffinity()) return null;

        // Already awakened on this type? Skip — handled by the talent loop.
        boolean alreadyAwakened;
        switch (trainerType) {
            case BUSOSHOKU: alreadyAwakened = stats.isBusoAwakened(); break;
            case KENBUNSHOKU: alreadyAwakened = stats.isKenAwakened(); break;
            // HAOSHOKU is already excluded above, so only BUSOSHOKU and KENBUNSHOKU reach the
            // token choice below; any other type yields no row.
            default: return null;
        }
        if (alreadyAwakened) return null;

        // Only BUSOSHOKU and KENBUNSHOKU get past the switch, so the else branch is always the
        // Observation ID.
        String talentId = trainerType == HakiType.BUSOSHOKU ? BASE_AWAKEN_BUSO : BASE_AWAKEN_KEN;
        // For example, a BUSOSHOKU trainer yields "Awaken Armament Haki".
        String displayName = "Awaken " + fullHakiNameForOffer(trainerType);
        int baseCost = BASE_AWAKEN_TOKEN_COST;
        int finalCost = baseCost;  // base awakening is cost-free in tokens
        boolean canAfford = true;
        IWillpowerData wp = WillpowerDataCapability.get(player).orElse(null);
        // Cost = 0, so canAfford is always true.

        // No substat requirements or prereqs for base awakening.
        return new TrainingOffer(
                talentId, RequirementTier.UNLOCK, displayName,
                baseCost, finalCost, false,
                Collections.emptyList(), true, canAfford,
                true,
                Collections.emptyList(), true);
    }

    /**
     * Computes the offer for a single real talent ID. Returns null when the
     * offer cannot be made regardless of session: no such talent, no mastery
     * data, no tier remaining, or blocked by a naturally-met requirement.
     */
    @Nullable
    public static TrainingOffer compute(PlayerEntity player, String talentId) {
        HakiTalent talent = ModHakiTalents.get(talentId);
        if (talent == null) return null;

        IHakiMasteryData mastery = HakiMasteryCapability.get(player);
        if (mastery == null) return null;

        // Tiers 0, 1 and 2 map to the next tier to offer; 3, anything higher and any negative
        // value all return null, so no row appears.
        int currentTier = mastery.getTierForAbility(talentToMasteryId(talentId));
        RequirementTier next;
        if (currentTier == 0)      next = RequirementTier.UNLOCK;
        else if (currentTier == 1) next = RequirementTier.T2;
        else if (currentTier == 2) next = RequirementTier.T3;
        else return null;  // already at max via real gating

        // Naturally-met requirements cannot be sold by the trainer.
        if (next == RequirementTier.UNLOCK) {
            // A first unlock is blocked by natural unlock; upgrades are blocked by natural
            // mastery.
            if (AffinityHelper.isNaturalUnlock(player, talentId)) return null;
        } else {
            if (AffinityHelper.isNaturalMastery(player, talentId)) return null;
        }

        // Base cost — negative values are clamped to 0.
        int baseCost;
        if (next == RequirementTier.UNLOCK) {
            baseCost = HakiRequirements.getUnlockTokenCost(talentId);
        } else {
            // fromTier is the tier being left: T2 upgrades from 1 and T3 from 2, matching
            // currentTier.
            int fromTier = (next == RequirementTier.T2) ? 1 : 2;
            baseCost = HakiRequirements.getUpgradeTokenCost(talentId, fromTier);
        }
        // Clamping happens before the discount, so applyDiscount never sees a negative cost.
        if (baseCost < 0) baseCost = 0;

        boolean isAffinity = AffinityHelper.isAffinity(player, talentId);
        // finalCost is what the player pays; baseCost is kept so the screen can show both.
        int finalCost = AffinityHelper.applyDiscount(baseCost, isAffinity);

        List<SubstatRequirement> reqs = HakiRequirements.getSubstats(talentId, next);
        boolean meetsSubstats = checkSubstats(player, reqs);

        // Resolve key ability prereqs to display rows.
        List<PrereqDisplay> prereqDisplays = computePrereqDisplays(mastery, talentId);
        boolean meetsPrereqs = true;
        // An empty prereq list leaves meetsPrereqs true.
        for (PrereqDisplay p : prereqDisplays) {
            if (!p.met) { meetsPrereqs = false; break; }
        }

        IWillpowerData wp = WillpowerDataCapability.get(player).orElse(null);
        // Missing willpower data means the row is never affordable, even when finalCost is 0.
        boolean canAfford = wp == null ? false : wp.getTotalAvailableTokens() >= finalCost;

        // Real rows take their name from the talent registry entry.
        String displayName = talent.getDisplayName().getString();
        return new TrainingOffer(talentId, next, displayName, baseCost, finalCost,
                isAffinity, reqs, meetsSubstats, canAfford,
                false,
                prereqDisplays, meetsPrereqs);
    }

    private static List<PrereqDisplay> computePrereqDisplays(IHakiMasteryData mastery, String talentId) {
        List<AbilityPrereqs.Prereq> prereqs = AbilityPrereqs.getPrereqs(talentId);
        // Talents without prereqs share one immutable empty list.
        if (prereqs.isEmpty()) return Collections.emptyList();

        List<PrereqDisplay> out = new ArrayList<>();
        for (AbilityPrereqs.Prereq p : prereqs) {
            HakiTalent required = ModHakiTalents.get(p.requiredTalentId);
            // Falls back to the raw talent ID when the talent is unregistered or has no display
            // name.
            String name = required != null && required.getDisplayName() != null
                    ? required.getDisplayName().getString()
                    : p.requiredTalentId;
            String tierLabel = IHakiMasteryData.getTierName(p.minTier);
            // The prereq's talent ID goes through the same mapping as the offered talent, so both
            // tiers are read by mastery ID.
            int current = mastery.getTierForAbility(talentToMasteryId(p.requiredTalentId));
            // The requirement is a minimum: current tier 2 meets minTier 1, and equal tiers pass.
            boolean met = current >= p.minTier;
            out.add(new PrereqDisplay(name, tierLabel, met));
        }
        return out;
    }

    private static String fullHakiNameForOffer(HakiType type) {
        // Null type shows "?", and unnamed types fall back to the enum name.
        if (type == null) return "?";
        switch (type) {
            case BUSOSHOKU: return "Armament Haki";
            case KENBUNSHOKU: return "Observation Haki";
            case HAOSHOKU: return "Conqueror's Haki";
            default: return type.name();
        }
    }

    private static boolean checkSubstats(PlayerEntity player, List<SubstatRequirement> reqs) {
        // With no requirements the check passes even when the substats capability is absent;
        // otherwise missing data fails it.
        if (reqs.isEmpty()) return true;
        IHakiSubStats stats = HakiSubStatsCapability.get(player);
        if (stats == null) return false;
        for (SubstatRequirement r : reqs) {
            float value = r.getSubstat().getValue(stats);
            // Only a value strictly below the threshold fails; equal passes.
            if (value < r.getThreshold()) return false;
        }
        return true;
    }

    // -------------------------------------------------------------------------
    // Convenience — derived state used by the screen
    // -------------------------------------------------------------------------

    /** True when the player can pay for, meets substats, and meets prereqs. */
    public boolean isAvailable() {
        // Base-awakening rows are built with all three flags true, so they are always available.
        return meetsSubstats && canAfford && meetsPrereqs;
    }

    /** "Awaken" for an initial unlock, "Train" for upgrades, empty for base awakening. */
    public String getActionVerb() {
        // The base row's displayName already starts with "Awaken", so no verb is added.
        if (isBaseAwakening) return "";
        return tier == RequirementTier.UNLOCK ? "Awaken" : "Train";
    }

    public String getActionLabel() {
        // Avoids a doubled "Awaken Awaken Armament Haki".
        if (isBaseAwakening) return displayName;
        return getActionVerb() + " " + displayName;
    }

    /** Tier label suitable for display, or empty for base awakening. */
    public String getTierLabel() {
        if (isBaseAwakening) return "";
        switch (tier) {
            // The label is the tier the player reaches: unlocking gives tier 1, T2 gives tier 2.
            case UNLOCK: return IHakiMasteryData.getTierName(1);
            case T2: return IHakiMasteryData.getTierName(2);
            case T3: return IHakiMasteryData.getTierName(3);
            default: return "?";
        }
    }

    /**
     * One display row for a key ability prereq: the required ability's name, the tier name it must
     * reach, and whether the player already has it.
     */
    public static final class PrereqDisplay {
        public final String abilityName;
        public final String tierLabel;
        public final boolean met;

        private PrereqDisplay(String abilityName, String tierLabel, boolean met) {
            this.abilityName = abilityName;
            this.tierLabel = tierLabel;
            this.met = met;
        }
    }
}
