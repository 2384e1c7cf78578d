package net.Jalverix.zitoenpiece.haki;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.haki.training.TrainingOffer;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Hierarchical ability prerequisite registry.
 *
 * <p>Centralises all cross-ability training prerequisites (currently:
 * Buso Full Body Hardening requires Buso Hardening at Tier 2).
 * Using a registry here rather than scattering {@code isTalentUnlocked}
 * checks across each ability class keeps the requirement logic in one place
 * and makes adding new cross-tree prerequisites a one-line change.
 */
public final class AbilityPrereqs {

    /** A single prerequisite: the required talent must reach {@code minTier}. */
    public static final class Prereq {
        /**
         * This is a talent id, not a mastery id. meets converts it with
         * TrainingOffer.talentToMasteryId before reading the tier.
         */
        public final String requiredTalentId;
        /**
         * Inclusive lower bound: a current tier equal to minTier satisfies the prerequisite.
         */
        public final int    minTier;

        private Prereq(String requiredTalentId, int minTier) {
            this.requiredTalentId = requiredTalentId;
            this.minTier          = minTier;
        }
    }

    /** Maps talent id → list of prerequisites that must ALL be satisfied. */
    private static final Map<String, List<Prereq>> PREREQS = new HashMap<>();

    static {
        // Full Body Hardening needs Buso Hardening at tier 2 or higher.
        require("buso_full_body_hardening", "buso_hardening", 2);
    }

    private AbilityPrereqs() {}

    private static void require(String talentId, String requiredTalentId, int minTier) {
        // Repeated calls for one talent append to its list, so every registered prerequisite must
        // hold together.
        PREREQS.computeIfAbsent(talentId, k -> new ArrayList<>())
                .add(new Prereq(requiredTalentId, minTier));
    }

    /** Returns the list of prerequisites for {@code talentId}, or an empty list. */
    public static List<Prereq> getPrereqs(String talentId) {
        List<Prereq> list = PREREQS.get(talentId);
        // The returned list is a read-only view of the registry entry. Talents with no entry get
        // the shared empty list.
        return list == null ? Collections.emptyList() : Collections.unmodifiableList(list);
    }

    /**
     * Returns {@code true} if the player satisfies all prerequisites for
     * {@code talentId}. Always returns {@code true} when no prerequisites are
     * registered.
     */
    public static boolean meets(PlayerEntity player, String talentId) {
        List<Prereq> list = PREREQS.get(talentId);
        // With no prerequisites the player passes, even when mastery data is missing.
        if (list == null || list.isEmpty()) {
            return true;
        }
        IHakiMasteryData mastery = HakiMasteryCapability.get(player);
        // Prerequisites exist but no mastery data can be read, so none of them can be shown to be
        // met.
        if (mastery == null) {
            return false;
        }
        for (Prereq p : list) {
            int current = mastery.getTierForAbility(
                    TrainingOffer.talentToMasteryId(p.requiredTalentId));
            // Stops at the first unmet prerequisite; the remaining ones are not read.
            if (current < p.minTier) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a human-readable rejection message listing all unmet prerequisites
     * for {@code talentId}. Returns an empty string when no prerequisites are
     * registered.
     *
     * <p>Example: {@code "Requires Buso Hardening at Tier 2 first."}
     */
    public static String missingMessage(PlayerEntity player, String talentId) {
        List<Prereq> list = PREREQS.get(talentId);
        if (list == null || list.isEmpty()) {
            return "";
        }
        IHakiMasteryData mastery = HakiMasteryCapability.get(player);
        StringBuilder sb = new StringBuilder("Requires ");
        boolean first = true;
        for (Prereq p : list) {
            // Without mastery data, every prerequisite is listed as unmet.
            if (mastery != null) {
                int current = mastery.getTierForAbility(
                        TrainingOffer.talentToMasteryId(p.requiredTalentId));
                if (current >= p.minTier) {
                    continue;
                }
            }
            // Unmet entries are joined with commas, e.g. two unmet give "Requires A at Tier 2, B
            // at Tier 1 first."
            if (!first) {
                sb.append(", ");
            }
            sb.append(displayName(p.requiredTalentId))
                    .append(" at ")
                    .append(tierName(p.minTier));
            first = false;
        }
        sb.append(" first.");
        return sb.toString();
    }

    /**
     * Falls back to the raw talent id when the talent or its display name is absent.
     */
    private static String displayName(String talentId) {
        HakiTalent talent = ModHakiTalents.get(talentId);
        if (talent != null && talent.getDisplayName() != null) {
            return talent.getDisplayName().getString();
        }
        return talentId;
    }

    private static String tierName(int tier) {
        switch (tier) {
            case 1: return "Tier 1";
            case 2: return "Tier 2";
            case 3: return "Tier 3";
            // Any other value follows the same pattern, e.g. 4 gives "Tier 4".
            default: return "Tier " + tier;
        }
    }

    // ── Baseline auto-unlock normalization ────────────

    /**
     * Normalizes auto-granted baseline haki abilities the player already owns
     * onto the Known Abilities model: set mastery tier 1 (if unset) and ensure
     * WillpowerData has the talent unlocked.
     *
     * <p>Server-side only; scoped strictly to the 5 baseline abilities below.
     * Does NOT touch any other ability and does NOT withdraw tokens.
     */
    public static void normalizeAutoGranted(PlayerEntity player) {
        if (player == null || player.field_70170_p.field_72995_K) return;

        IHakiMasteryData mastery = HakiMasteryCapability.get(player);
        IAbilityData abilityData = AbilityDataCapability.get(player);
        // Both capabilities are needed; if either is missing, all five abilities are left
        // untouched.
        if (mastery == null || abilityData == null) return;

        normalizeOne(player, mastery, abilityData,
                BusoshokuHakiHardeningAbility.INSTANCE, "buso_hardening");
        normalizeOne(player, mastery, abilityData,
                BusoshokuHakiImbuingAbility.INSTANCE, "buso_imbuing");
        normalizeOne(player, mastery, abilityData,
                KenbunshokuHakiAuraAbility.INSTANCE, "ken_aura_sense");
        normalizeOne(player, mastery, abilityData,
                ModAbilities.KENBUNSHOKU_INTENT_SENSE.get(), "ken_intent_sense");
        normalizeOne(player, mastery, abilityData,
                HaoshokuHakiAbility.INSTANCE, "hao_conqueror");
    }

    private static void normalizeOne(PlayerEntity player,
                                     IHakiMasteryData mastery,
                                     IAbilityData abilityData,
                                     AbilityCore<?> core,
                                     String talentId) {
        // A null core skips only that ability; the other baseline abilities are still normalized.
        if (core == null) return;
        // Only abilities the player already owns are normalized; nothing is granted here.
        if (!abilityData.hasUnlockedAbility(core)) return;

        // The tier is stored under the mastery id, while WillpowerData below uses the talent id.
        String masteryId = TrainingOffer.talentToMasteryId(talentId);
        // Mark known at tier 1 if no tier has been recorded yet.
        if (mastery.getTierForAbility(masteryId) < 1) {
            // This only ever raises the tier, so an existing tier of 1 or more is never lowered.
            mastery.setTierForAbility(masteryId, 1);
        }
        // Ensure the talent is unlocked in WillpowerData; already-known
        // entries are left untouched.
        WillpowerDataCapability.get(player).ifPresent((IWillpowerData wp) -> {
            // Runs only when WillpowerData is present. Otherwise the mastery tier above stays set
            // and the talent is not unlocked.
            if (!wp.isTalentUnlocked(talentId)) {
                wp.unlockTalent(talentId);
            }
        });
    }
}
