/*
 * Builds a fixed registry of Haki talents, each pairing an id, a category, display text, an
 * integer, a flag and an unlock predicate that takes a player and Haki data. Every talent is
 * created and registered during class initialization, in declaration order, through register. The
 * lookups getAll, getByCategory and get all read that one shared map. Predicates come in three
 * kinds: awakening-flag checks, substat checks delegated to HakiRequirements at the UNLOCK tier,
 * and chained checks that first require a prerequisite through hasAbilityById. The two general
 * talents instead count mastered abilities through HakiMasteryHelper.
 */
package net.Jalverix.zitoenpiece.haki;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * All Haki talent definitions.
 */
public final class ModHakiTalents {

    /**
     * Insertion-ordered, so iteration follows field declaration order. It must stay declared above
     * every talent field, because static initializers run top to bottom; below them, the first
     * register call would find it null and throw.
     */
    private static final Map<String, HakiTalent> TALENTS = new LinkedHashMap<>();

    /**
     * No instances: all state and behaviour are static.
     */
    private ModHakiTalents() {}

    /**
     * Keys each talent by its own id. A second talent with the same id replaces the first one's
     * value but keeps the first one's position in iteration order.
     */
    private static HakiTalent register(HakiTalent talent) {
        TALENTS.put(talent.getId(), talent);
        // Returning the argument lets each field initializer register and assign in a single
        // expression.
        return talent;
    }

    /**
     * Read-only live view over the map values, in registration order; callers cannot add or remove
     * talents through it.
     */
    public static Collection<HakiTalent> getAll() {
        return Collections.unmodifiableCollection(TALENTS.values());
    }

    /**
     * Linear scan over all talents that returns a new list in registration order; a category with
     * no talents gives an empty list, not null. For example, CONQUEROR yields hao_conqueror,
     * hao_infusion, hao_killer_of_observation, hao_guard, hao_transmission and hao_sealing.
     */
    public static List<HakiTalent> getByCategory(HakiCategory category) {
        return TALENTS.values().stream()
                .filter(t -> t.getCategory() == category)
                .collect(Collectors.toList());
    }

    /**
     * Exact, case-sensitive lookup by the registry id; an unknown id returns null.
     */
    public static HakiTalent get(String id) {
        return TALENTS.get(id);
    }

    // ==================== Armament Talents ====================

    public static final HakiTalent BUSO_HARDENING = register(new HakiTalent(
            "buso_hardening",
            HakiCategory.ARMAMENT,
            new StringTextComponent(TextFormatting.DARK_PURPLE + "Busoshoku Haki: Hardening"),
            new StringTextComponent("Harden your body with Armament Haki for defense." +
                    "\n" + TextFormatting.GREEN + "[Granted on Awakening]"),
            0,
            false,
            ModHakiTalents::requireBusoAwakened
    ));

    /**
     * Shares the armament awakening check with Hardening, so both become available together. Like
     * every awakening-granted entry, it passes 0 and false where the purchasable talents pass a
     * positive number and true.
     */
    public static final HakiTalent BUSO_IMBUING = register(new HakiTalent(
            "buso_imbuing",
            HakiCategory.ARMAMENT,
            new StringTextComponent(TextFormatting.DARK_PURPLE + "Busoshoku Haki: Imbuing"),
            new StringTextComponent("Imbue your weapons with Armament Haki." +
                    "\n" + TextFormatting.GREEN + "[Granted on Awakening]"),
            0,
            false,
            ModHakiTalents::requireBusoAwakened
    ));

    /**
     * Gated only by substats: HakiRequirements is asked about this id at the UNLOCK tier, and the
     * Haki data argument is ignored.
     */
    public static final HakiTalent BUSO_FULL_BODY_HARDENING = register(new HakiTalent(
            "buso_full_body_hardening",
            HakiCategory.ARMAMENT,
            new StringTextComponent(TextFormatting.LIGHT_PURPLE + "Busoshoku Haki: Full Body Hardening"),
            new StringTextComponent("Coat your entire body in Armament Haki."),
            3,
            true,
            (p, h) -> HakiRequirements.meetsSubstatRequirements(p, "buso_full_body_hardening", RequirementTier.UNLOCK)
    ));

    /**
     * This id is also the prerequisite that hasAbilityById checks for Emission Block and Emission
     * Shockwave. It is satisfied either by a Willpower purchase or by the base Emission ability
     * being unlocked.
     */
    public static final HakiTalent BUSO_EMISSION = register(new HakiTalent(
            "buso_emission",
            HakiCategory.ARMAMENT,
            new StringTextComponent(TextFormatting.LIGHT_PURPLE + "Busoshoku Haki: Emission"),
            new StringTextComponent("Project your Haki outward to strike without contact."),
            3,
            true,
            (p, h) -> HakiRequirements.meetsSubstatRequirements(p, "buso_emission", RequirementTier.UNLOCK)
    ));

    // Emission Block — requires the Emission ability to be unlocked
    public static final HakiTalent BUSO_EMISSION_BLOCK = register(new HakiTalent(
            "buso_emission_block",
            HakiCategory.ARMAMENT,
            new StringTextComponent(TextFormatting.LIGHT_PURPLE + "Busoshoku Haki: Emission Block"),
            new StringTextComponent("Channel Haki around your palms to block incoming attacks."),
            3,
            true,
            ModHakiTalents::requireBusoEmissionBlock
    ));

    // Emission Shockwave — requires the Emission ability to be unlocked
    public static final HakiTalent BUSO_EMISSION_SHOCKWAVE = register(new HakiTalent(
            "buso_emission_shockwave",
            HakiCategory.ARMAMENT,
            new StringTextComponent(TextFormatting.LIGHT_PURPLE + "Busoshoku Haki: Emission Shockwave"),
            new StringTextComponent("Extend your Emission's reach, hitting enemies with a shockwave."),
            3,
            true,
            ModHakiTalents::requireBusoEmissionShockwave
    ));

    // Internal Destruction — substat gated only
    public static final HakiTalent BUSO_INTERNAL_DESTRUCTION = register(new HakiTalent(
            "buso_internal_destruction",
            HakiCategory.ARMAMENT,
            new StringTextComponent(TextFormatting.RED + "Busoshoku Haki: Internal Destruction"),
            new StringTextComponent("Channel Haki into targets to destroy them from within."),
            5,
            true,
            (p, h) -> HakiRequirements.meetsSubstatRequirements(p, "buso_internal_destruction", RequirementTier.UNLOCK)
    ));

    // ==================== Observation Talents ====================

    public static final HakiTalent KEN_AURA_SENSE = register(new HakiTalent(
            "ken_aura_sense",
            HakiCategory.OBSERVATION,
            new StringTextComponent(TextFormatting.BLUE + "Kenbunshoku Haki: Aura Sense"),
            new StringTextComponent("Sense the presence and aura of living beings." +
                    "\n" + TextFormatting.GREEN + "[Granted on Awakening]"),
            0,
            false,
            ModHakiTalents::requireKenAwakened
    ));

    /**
     * Uses the same observation awakening check as Aura Sense, so both become available together.
     */
    public static final HakiTalent KEN_INTENT_SENSE = register(new HakiTalent(
            "ken_intent_sense",
            HakiCategory.OBSERVATION,
            new StringTextComponent(TextFormatting.BLUE + "Kenbunshoku Haki: Intent Sense"),
            new StringTextComponent("Sense incoming attacks and dodge them." +
                    "\n" + TextFormatting.GREEN + "[Granted on Awakening]"),
            0,
            false,
            ModHakiTalents::requireKenAwakened
    ));

    public static final HakiTalent KEN_STRENGTH_SENSE = register(new HakiTalent(
            "ken_strength_sense",
            HakiCategory.OBSERVATION,
            new StringTextComponent(TextFormatting.AQUA + "Kenbunshoku Haki: Strength Sense"),
            new StringTextComponent("Sense the strength level of other beings."),
            3,
            true,
            (p, h) -> HakiRequirements.meetsSubstatRequirements(p, "ken_strength_sense", RequirementTier.UNLOCK)
    ));

    public static final HakiTalent KEN_EMOTION_SENSE = register(new HakiTalent(
            "ken_emotion_sense",
            HakiCategory.OBSERVATION,
            new StringTextComponent(TextFormatting.AQUA + "Kenbunshoku Haki: Emotion Sense"),
            new StringTextComponent("Read the emotions and hostile intent of those around you."),
            3,
            true,
            (p, h) -> HakiRequirements.meetsSubstatRequirements(p, "ken_emotion_sense", RequirementTier.UNLOCK)
    ));

    /**
     * This id is the prerequisite for Foresight, which hasAbilityById accepts through a Willpower
     * purchase or through the base Future Sight ability.
     */
    public static final HakiTalent KEN_FUTURE_SIGHT = register(new HakiTalent(
            "ken_future_sight",
            HakiCategory.OBSERVATION,
            new StringTextComponent(TextFormatting.AQUA + "Kenbunshoku Haki: Future Sight"),
            new StringTextComponent("Glimpse into the immediate future."),
            4,
            true,
            (p, h) -> HakiRequirements.meetsSubstatRequirements(p, "ken_future_sight", RequirementTier.UNLOCK)
    ));

    public static final HakiTalent KEN_CLAIRVOYANCE = register(new HakiTalent(
            "ken_clairvoyance",
            HakiCategory.OBSERVATION,
            new StringTextComponent(TextFormatting.AQUA + "Kenbunshoku Haki: Clairvoyance"),
            new StringTextComponent("Expand your perception over vast distances."),
            4,
            true,
            (p, h) -> HakiRequirements.meetsSubstatRequirements(p, "ken_clairvoyance", RequirementTier.UNLOCK)
    ));

    // Foresight — requires the Future Sight ability to be unlocked
    public static final HakiTalent KEN_FORESIGHT = register(new HakiTalent(
            "ken_foresight",
            HakiCategory.OBSERVATION,
            new StringTextComponent(TextFormatting.YELLOW + "Kenbunshoku Haki: Foresight"),
            new StringTextComponent("See a small glimpse of the future and act on it (counter)."),
            5,
            true,
            ModHakiTalents::requireKenForesight
    ));

    /**
     * The registry key is "voice_of_all_things", without the ken_ prefix of the field name, so get
     * and the substat check both use that exact string. Although it is filed under OBSERVATION,
     * its gate is the conqueror awakening flag.
     */
    public static final HakiTalent KEN_VOICE_OF_ALL_THINGS = register(new HakiTalent(
            "voice_of_all_things",
            HakiCategory.OBSERVATION,
            new StringTextComponent(TextFormatting.GOLD + "Voice of All Things"),
            new StringTextComponent("Hear the voice of all living things and objects." +
                    "\n" + TextFormatting.GRAY + "Requires: Haoshoku Awakened."),
            5,
            true,
            ModHakiTalents::requireVoiceOfAllThings
    ));

    // ==================== Conqueror Talents ====================

    public static final HakiTalent HAO_CONQUEROR = register(new HakiTalent(
            "hao_conqueror",
            HakiCategory.CONQUEROR,
            new StringTextComponent(TextFormatting.DARK_RED + "Haoshoku Haki"),
            new StringTextComponent("Release your Conqueror's Haki to overwhelm weak-willed foes." +
                    "\n" + TextFormatting.GREEN + "[Granted on Awakening]"),
            0,
            false,
            ModHakiTalents::requireHaoAwakened
    ));

    /**
     * This id is the prerequisite for Sealing. hasAbilityById has no base ability to fall back on
     * for it, so only a Willpower purchase counts.
     */
    public static final HakiTalent HAO_INFUSION = register(new HakiTalent(
            "hao_infusion",
            HakiCategory.CONQUEROR,
            new StringTextComponent(TextFormatting.RED + "Haoshoku Haki: Infusion"),
            new StringTextComponent("Infuse Conqueror's Haki into your attacks."),
            5,
            true,
            (p, h) -> HakiRequirements.meetsSubstatRequirements(p, "hao_infusion", RequirementTier.UNLOCK)
    ));

    public static final HakiTalent HAO_KILLER_OF_OBSERVATION = register(new HakiTalent(
            "hao_killer_of_observation",
            HakiCategory.CONQUEROR,
            new StringTextComponent(TextFormatting.RED + "Haoshoku Haki: Killer of Observation"),
            new StringTextComponent("Overwhelm with heavy Conqueror's Haki to suppress Future Sight."),
            4,
            true,
            (p, h) -> HakiRequirements.meetsSubstatRequirements(p, "hao_killer_of_observation", RequirementTier.UNLOCK)
    ));

    public static final HakiTalent HAO_GUARD = register(new HakiTalent(
            "hao_guard",
            HakiCategory.CONQUEROR,
            new StringTextComponent(TextFormatting.RED + "Haoshoku Haki: Guard"),
            new StringTextComponent("Counter ability that pushes enemies back with a Haki-infused sweep."),
            4,
            true,
            (p, h) -> HakiRequirements.meetsSubstatRequirements(p, "hao_guard", RequirementTier.UNLOCK)
    ));

    /**
     * Substat-only gate, like the other conqueror talents after the awakening-granted one; the
     * string passed to HakiRequirements repeats this talent's id.
     */
    public static final HakiTalent HAO_TRANSMISSION = register(new HakiTalent(
            "hao_transmission",
            HakiCategory.CONQUEROR,
            new StringTextComponent(TextFormatting.RED + "Haoshoku Haki: Transmission"),
            new StringTextComponent("Hit a precise target with pinpoint Conqueror's Haki from range."),
            5,
            true,
            (p, h) -> HakiRequirements.meetsSubstatRequirements(p, "hao_transmission", RequirementTier.UNLOCK)
    ));

    // Requires Infusion to be unlocked
    public static final HakiTalent HAO_SEALING = register(new HakiTalent(
            "hao_sealing",
            HakiCategory.CONQUEROR,
            new StringTextComponent(TextFormatting.DARK_RED + "Haoshoku Haki: Sealing"),
            new StringTextComponent("Store all your Haki in an item (knot) for later release."),
            5,
            true,
            ModHakiTalents::requireHaoSealing
    ));

    // ==================== General ====================

    public static final HakiTalent KEN_SUPPRESSION = register(new HakiTalent(
            "ken_suppression",
            HakiCategory.GENERAL,
            new StringTextComponent(TextFormatting.GRAY + "Haki: Suppression"),
            new StringTextComponent("Suppress your presence to avoid detection." +
                    "\n" + TextFormatting.GRAY + "Requires: 1 Mastered Observation ability"),
            3,
            true,
            ModHakiTalents::requireSuppression
    ));

    /**
     * Passes once at least one armament ability is mastered; HakiRequirements is not consulted for
     * this talent.
     */
    public static final HakiTalent HAKI_EFFECT_NULLIFICATION = register(new HakiTalent(
            "haki_effect_nullification",
            HakiCategory.GENERAL,
            new StringTextComponent(TextFormatting.GOLD + "Haki: Effect Nullification"),
            new StringTextComponent("Nullify Devil Fruit effects through Haki mastery." +
                    "\n" + TextFormatting.GRAY + "Requires: 1 Mastered Armament ability"),
            4,
            true,
            ModHakiTalents::requireHakiEffectNullification
    ));

    // ==================== Unlock Condition Factories ====================

    /**
     * Combined check: talent purchased via Willpower OR the matching base ability is unlocked.
     */
    private static boolean hasAbilityById(final PlayerEntity player, final String talentId) {
        // Ability data is fetched first. If the capability is absent, the method returns false
        // before the Willpower purchase is looked at.
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return false;

        // Check if purchased via the Willpower tree
        boolean purchased = WillpowerDataCapability.get(player)
                .map(willpower -> willpower.isTalentUnlocked(talentId))
                .orElse(false);

        // A Willpower purchase short-circuits the base-ability switch below. For example, a player
        // who bought buso_emission but never unlocked the base Emission ability still gets true
        // here.
        if (purchased) return true;

        // Otherwise check if already unlocked as a base ability
        switch (talentId) {
            // Each case maps a talent id to the external ability whose unlocked state counts as
            // owning that talent.
            case "buso_hardening":         return abilityData.hasUnlockedAbility(BusoshokuHakiHardeningAbility.INSTANCE);
            case "buso_imbuing":           return abilityData.hasUnlockedAbility(BusoshokuHakiImbuingAbility.INSTANCE);
            case "buso_emission":          return abilityData.hasUnlockedAbility(BusoshokuHakiEmissionAbility.INSTANCE);
            case "ken_aura_sense":         return abilityData.hasUnlockedAbility(KenbunshokuHakiAuraAbility.INSTANCE);
            case "ken_future_sight":       return abilityData.hasUnlockedAbility(KenbunshokuHakiFutureSightAbility.INSTANCE);
            case "hao_conqueror":          return abilityData.hasUnlockedAbility(HaoshokuHakiAbility.INSTANCE);
            // Resolved through the mod's own ability registry at call time rather than through a
            // static INSTANCE.
            case "ken_intent_sense":       return abilityData.hasUnlockedAbility(ModAbilities.KENBUNSHOKU_INTENT_SENSE.get());
            case "ken_clairvoyance":
            case "hao_infusion":
                // No base ability to check; only the Willpower unlock counts.
                return WillpowerDataCapability.get(player)
                        .map(willpower -> willpower.isTalentUnlocked(talentId))
                        .orElse(false);
            // Any other id, such as buso_emission_block or ken_foresight, is owned only through
            // the Willpower purchase checked above.
            default:
                return false;
        }
    }

    /**
     * A missing awakening capability counts as not awakened. The IHakiData parameter is unread;
     * the two-argument signature lets the method serve as a method reference for a talent
     * predicate.
     */
    private static boolean requireBusoAwakened(PlayerEntity p, IHakiData h) {
        IAwakeningStats s = AwakeningStatsCapability.get(p);
        return s != null && s.isBusoAwakened();
    }

    /**
     * Same shape as requireBusoAwakened, reading the observation awakening flag.
     */
    private static boolean requireKenAwakened(PlayerEntity p, IHakiData h) {
        IAwakeningStats s = AwakeningStatsCapability.get(p);
        return s != null && s.isKenAwakened();
    }

    /**
     * Same shape as requireBusoAwakened, reading the conqueror awakening flag.
     */
    private static boolean requireHaoAwakened(PlayerEntity p, IHakiData h) {
        IAwakeningStats s = AwakeningStatsCapability.get(p);
        return s != null && s.isHaoAwakened();
    }

    /**
     * Two-stage gate. The prerequisite check runs first and short-circuits, so the substat
     * thresholds for buso_emission_block are evaluated only once Emission is owned.
     */
    private static boolean requireBusoEmissionBlock(PlayerEntity p, IHakiData h) {
        if (!hasAbilityById(p, "buso_emission")) return false;
        return HakiRequirements.meetsSubstatRequirements(p, "buso_emission_block", RequirementTier.UNLOCK);
    }

    /**
     * Same two-stage gate as Emission Block: Emission must be owned before the shockwave's own
     * substats are checked.
     */
    private static boolean requireBusoEmissionShockwave(PlayerEntity p, IHakiData h) {
        if (!hasAbilityById(p, "buso_emission")) return false;
        return HakiRequirements.meetsSubstatRequirements(p, "buso_emission_shockwave", RequirementTier.UNLOCK);
    }

    /**
     * Future Sight must be owned, either bought or unlocked as a base ability, before Foresight's
     * own substat thresholds are checked.
     */
    private static boolean requireKenForesight(PlayerEntity p, IHakiData h) {
        if (!hasAbilityById(p, "ken_future_sight")) return false;
        return HakiRequirements.meetsSubstatRequirements(p, "ken_foresight", RequirementTier.UNLOCK);
    }

    /**
     * Unlike the chained checks, the prerequisite here is the conqueror awakening flag rather than
     * an owned ability. A missing awakening capability fails the check.
     */
    private static boolean requireVoiceOfAllThings(PlayerEntity p, IHakiData h) {
        // Requires Haoshoku Awakened
        IAwakeningStats s = AwakeningStatsCapability.get(p);
        if (s == null || !s.isHaoAwakened()) return false;
        return HakiRequirements.meetsSubstatRequirements(p, "voice_of_all_things", RequirementTier.UNLOCK);
    }

    /**
     * Because hasAbilityById accepts hao_infusion only through a Willpower purchase, Sealing's
     * substat check runs only after Infusion has been bought.
     */
    private static boolean requireHaoSealing(PlayerEntity p, IHakiData h) {
        if (!hasAbilityById(p, "hao_infusion")) return false;
        return HakiRequirements.meetsSubstatRequirements(p, "hao_sealing", RequirementTier.UNLOCK);
    }

    /**
     * A threshold of one: a single mastered observation ability is enough, with no substat check.
     */
    private static boolean requireSuppression(PlayerEntity p, IHakiData h) {
        return HakiMasteryHelper.countMasteredObservationAbilities(p) >= 1;
    }

    /**
     * A threshold of one: a single mastered armament ability is enough, with no substat check.
     */
    private static boolean requireHakiEffectNullification(PlayerEntity p, IHakiData h) {
        return HakiMasteryHelper.countMasteredArmamentAbilities(p) >= 1;
    }
}
