/*
 * Declares a Forge config spec that holds, for each haki ability, substat threshold lists and
 * token costs, and records each ability's config handles in ENTRIES under its ability id. The
 * static initializer calls register once: it nests sections haki_requirements, then a category,
 * then the ability, and hands each ability to one of two helpers. SPEC is built only after every
 * define call has run. Abilities registered as awakening-granted carry null unlock handles, which
 * HakiRequirements.bake reads as an empty unlock list and a zero unlock cost. Values are read
 * later through the handles' get calls.
 */
package net.Jalverix.zitoenpiece.haki;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Config spec for Haki ability substat / token requirements. Editing the
 * generated config file is the intended way to change requirements.
 */
public final class HakiRequirementsConfig {

    /**
     * Assigned exactly once, in the static block below, after register has defined every entry.
     */
    public static final ForgeConfigSpec SPEC;

    /** Every ability entry, in registration order. Populated alongside SPEC. */
    public static final Map<String, AbilityConfigEntry> ENTRIES = new LinkedHashMap<>();

    /** Predicate rejecting malformed substat entries at spec-definition time. */
    private static final Predicate<Object> VALID_ENTRY = obj ->
            obj instanceof String && SubstatRequirement.parse((String) obj) != null;

    static {
        // Static initializers run in textual order, so VALID_ENTRY is already set when register
        // passes it to defineList; moving this block above that field would hand register a null
        // predicate.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // ENTRIES is filled here as a side effect, so it is complete by the time SPEC exists and
        // before bake iterates it.
        register(builder);
        SPEC = builder.build();
    }

    private HakiRequirementsConfig() {}

    private static void register(ForgeConfigSpec.Builder b) {
        // These lines become the header comment of the generated file, and push opens the root
        // section that the final pop in this method closes.
        b.comment(
                "Haki ability requirements.",
                "",
                "Each ability has substat thresholds (e.g. 'buso_hardness:50') and a token cost for each step.",
                "Edit the numbers to change what players need to unlock or upgrade an ability.",
                "",
                "Valid substat IDs:",
                "  buso_endurance, buso_power, buso_hardness",
                "  ken_awareness, ken_sense, ken_focus",
                "  hao_intensity, hao_dominance, hao_control",
                "",
                "An empty list ([]) means no substat requirement for that step.",
                "Restart the server after editing this file."
        ).push("haki_requirements");

        // ==================== ARMAMENT ====================
        b.comment("Armament Haki abilities (Busoshoku).").push("armament");

        // Awakening helper arguments are the Advanced list, the Mastered list, then the costs for
        // tier 1 to 2 and tier 2 to 3; here getTotalTokenCostToTier for tier 3 sums 2 + 4 = 6
        // before any affinity discount.
        registerAwakeningAbility(b, "buso_hardening",
                Arrays.asList("buso_hardness:25", "buso_power:20"),
                Arrays.asList("buso_hardness:50", "buso_power:40", "buso_endurance:30"),
                2, 4);

        registerAwakeningAbility(b, "buso_imbuing",
                Arrays.asList("buso_power:25", "buso_hardness:15"),
                Arrays.asList("buso_power:50", "buso_hardness:35", "buso_endurance:25"),
                2, 4);

        // Full helper order is the unlock, Advanced and Mastered lists, then the unlock, tier 1 to
        // 2 and tier 2 to 3 costs. Unlocking costs 3, and the total to tier 3 is 4 + 6 = 10,
        // because that total counts upgrade steps only.
        registerAbility(b, "buso_full_body_hardening",
                Arrays.asList("buso_hardness:50", "buso_endurance:20"),
                Arrays.asList("buso_hardness:60", "buso_endurance:40", "buso_power:30"),
                Arrays.asList("buso_hardness:90", "buso_endurance:60", "buso_power:50"),
                3, 4, 6);

        // meetsSubstatRequirements checks each tier's list on its own against current stats, so an
        // unlock threshold such as buso_power:80 above the Advanced one of 30 is not carried into
        // later tiers.
        registerAbility(b, "buso_emission",
                Arrays.asList("buso_endurance:55", "buso_power:80"),
                Arrays.asList("buso_power:30", "buso_hardness:25"),
                Arrays.asList("buso_power:55", "buso_hardness:45", "buso_endurance:35"),
                3, 4, 8);

        registerAbility(b, "buso_emission_block",
                Arrays.asList("buso_endurance:70", "buso_hardness:60"),
                Arrays.asList("buso_endurance:35", "buso_hardness:30"),
                Arrays.asList("buso_endurance:60", "buso_hardness:50", "buso_power:40"),
                3, 3, 5);

        registerAbility(b, "buso_emission_shockwave",
                Collections.singletonList("buso_power:100"),
                Arrays.asList("buso_power:40", "buso_hardness:30"),
                Arrays.asList("buso_power:65", "buso_hardness:50", "buso_endurance:40"),
                3, 3, 5);

        registerAbility(b, "buso_internal_destruction",
                Arrays.asList("buso_power:120", "buso_endurance:75"),
                Arrays.asList("buso_power:45", "buso_endurance:35"),
                Arrays.asList("buso_power:70", "buso_endurance:55", "buso_hardness:45"),
                5, 5, 8);

        // Closes the armament section; each push needs a matching pop or later abilities would
        // nest under the wrong path.
        b.pop();

        // ==================== OBSERVATION ====================
        b.comment("Observation Haki abilities (Kenbunshoku).").push("observation");

        // Defaults live under haki_requirements.observation.ken_aura_sense in the generated file.
        registerAwakeningAbility(b, "ken_aura_sense",
                Arrays.asList("ken_sense:20", "ken_focus:15"),
                Arrays.asList("ken_sense:45", "ken_focus:35", "ken_awareness:25"),
                2, 4);

        registerAwakeningAbility(b, "ken_intent_sense",
                Arrays.asList("ken_focus:25", "ken_awareness:20"),
                Arrays.asList("ken_focus:50", "ken_awareness:40", "ken_sense:30"),
                2, 5);

        registerAbility(b, "ken_emotion_sense",
                Arrays.asList("ken_awareness:30", "ken_focus:15"),
                Arrays.asList("ken_awareness:45", "ken_sense:30"),
                Arrays.asList("ken_awareness:70", "ken_sense:50", "ken_focus:40"),
                3, 4, 6);

        // Costs 3 to unlock, then 2 and 6 to upgrade, so reaching Mastered after unlocking adds 8
        // tokens.
        registerAbility(b, "ken_strength_sense",
                Arrays.asList("ken_sense:30", "ken_focus:15"),
                Arrays.asList("ken_sense:45", "ken_awareness:30"),
                Arrays.asList("ken_sense:70", "ken_awareness:50", "ken_focus:40"),
                3, 2, 6);

        // No substat requirement at any step; only token costs.
        registerAbility(b, "ken_suppression",
                Collections.emptyList(),
                Collections.emptyList(),
                Collections.emptyList(),
                3, 3, 5);

        registerAbility(b, "ken_future_sight",
                Arrays.asList("ken_awareness:80", "ken_focus:40"),
                Arrays.asList("ken_awareness:35", "ken_focus:30"),
                Arrays.asList("ken_awareness:60", "ken_focus:50", "ken_sense:40"),
                4, 3, 5);

        registerAbility(b, "ken_clairvoyance",
                Arrays.asList("ken_sense:80", "ken_focus:40"),
                Arrays.asList("ken_sense:35", "ken_focus:25"),
                Arrays.asList("ken_sense:60", "ken_focus:50", "ken_awareness:40"),
                4, 3, 8);

        registerAbility(b, "ken_foresight",
                Collections.singletonList("ken_awareness:120"),
                Arrays.asList("ken_awareness:40", "ken_focus:35"),
                Arrays.asList("ken_awareness:65", "ken_focus:55", "ken_sense:45"),
                5, 4, 6);

        registerAbility(b, "voice_of_all_things",
                Collections.singletonList("ken_sense:120"),
                Arrays.asList("ken_sense:50", "ken_awareness:40"),
                Arrays.asList("ken_sense:75", "ken_awareness:60", "ken_focus:50"),
                5, 4, 6);

        // Closes the observation section before the conqueror section opens.
        b.pop();

        // ==================== CONQUEROR'S ====================
        b.comment("Conqueror's Haki abilities (Haoshoku).").push("conqueror");

        // Conqueror's entry point has no unlock step; upgrading costs 3 then 5, total 8 to reach
        // Mastered.
        registerAwakeningAbility(b, "hao_conqueror",
                Arrays.asList("hao_intensity:25", "hao_dominance:20"),
                Arrays.asList("hao_intensity:50", "hao_dominance:45", "hao_control:35"),
                3, 5);

        registerAbility(b, "hao_infusion",
                Arrays.asList("hao_intensity:80", "hao_control:30"),
                Arrays.asList("hao_intensity:35", "hao_control:25"),
                Arrays.asList("hao_intensity:65", "hao_control:50", "hao_dominance:40"),
                5, 4, 6);

        registerAbility(b, "hao_killer_of_observation",
                Arrays.asList("hao_dominance:70", "hao_control:30"),
                Arrays.asList("hao_dominance:35", "hao_control:25"),
                Arrays.asList("hao_dominance:60", "hao_control:50", "hao_intensity:40"),
                4, 3, 5);

        registerAbility(b, "hao_guard",
                Arrays.asList("hao_control:40", "hao_dominance:30", "hao_intensity:25"),
                Arrays.asList("hao_control:30", "hao_dominance:25"),
                Arrays.asList("hao_control:55", "hao_dominance:45", "hao_intensity:35"),
                4, 3, 5);

        registerAbility(b, "hao_transmission",
                Arrays.asList("hao_control:60", "hao_dominance:25"),
                Arrays.asList("hao_control:35", "hao_dominance:25"),
                Arrays.asList("hao_control:60", "hao_dominance:45", "hao_intensity:40"),
                5, 4, 6);

        registerAbility(b, "hao_sealing",
                Arrays.asList("hao_control:60", "hao_intensity:60"),
                Arrays.asList("hao_control:40", "hao_intensity:30"),
                Arrays.asList("hao_control:65", "hao_intensity:55", "hao_dominance:45"),
                5, 4, 6);

        // Closes the conqueror section.
        b.pop();

        // ==================== GENERAL HAKI ====================
        b.comment("General Haki mastery abilities.").push("general");

        // Empty lists make meetsSubstatRequirements return true, so unlocking and Advanced are
        // gated by tokens alone, and only Mastered needs hao_control of at least 40.
        registerAbility(b, "haki_effect_nullification",
                Collections.emptyList(),
                Collections.emptyList(),
                Collections.singletonList("hao_control:40"),
                4, 3, 5);

        b.pop();

        // Closes the root haki_requirements section so the builder's path stack is empty when
        // build runs.
        b.pop();
    }

    /**
     * Registers an ability with no unlock step and no unlock-time cost or
     * substat requirement — these abilities are granted automatically on Haki
     * awakening. Token costs for T1→T2 (Advanced) and T2→T3 (Mastered) are
     * still exposed. Used for Conqueror's Haki, Armament (Hardening /
     * Imbuing) and Observation (Aura Sense / Intent Sense).
     */
    private static void registerAwakeningAbility(
            ForgeConfigSpec.Builder b,
            String abilityId,
            List<String> defaultT2Substats,
            List<String> defaultT3Substats,
            int defaultT1ToT2TokenCost,
            int defaultT2ToT3TokenCost) {
        // The comment attaches to the ability's section, whose path becomes haki_requirements,
        // category, then ability id.
        b.comment("Granted automatically on Haki awakening (no unlock cost).").push(abilityId);
        // Nulls fill the first and fourth constructor slots, the unlock substats and the unlock
        // cost; t2 and t3 handles are always defined here.
        AbilityConfigEntry entry = new AbilityConfigEntry(
                null,
                b.comment("Substats required to upgrade to Advanced.")
                        .defineList("t2_substats", defaultT2Substats, VALID_ENTRY),
                b.comment("Substats required to upgrade to Mastered.")
                        .defineList("t3_substats", defaultT3Substats, VALID_ENTRY),
                null,
                b.comment("Tokens to upgrade to Advanced.")
                        .defineInRange("t1_to_t2_token_cost", defaultT1ToT2TokenCost, 0, 100),
                b.comment("Tokens to upgrade to Mastered.")
                        .defineInRange("t2_to_t3_token_cost", defaultT2ToT3TokenCost, 0, 100)
        );
        // ENTRIES is a LinkedHashMap, so registering the same id twice would replace the handles
        // but keep the first insertion position.
        ENTRIES.put(abilityId, entry);
        // Returns the builder to the category level for the next ability.
        b.pop();
    }

    private static void registerAbility(
            ForgeConfigSpec.Builder b,
            String abilityId,
            List<String> defaultUnlockSubstats,
            List<String> defaultT2Substats,
            List<String> defaultT3Substats,
            int defaultUnlockTokenCost,
            int defaultT1ToT2TokenCost,
            int defaultT2ToT3TokenCost) {
        // Unlike the awakening helper, the ability section gets no comment of its own; its
        // individual values carry comments.
        b.push(abilityId);
        // Each list element must parse through SubstatRequirement.parse to pass VALID_ENTRY, and
        // every cost is confined to 0 through 100 by defineInRange.
        AbilityConfigEntry entry = new AbilityConfigEntry(
                b.comment("Substats required to unlock this ability.")
                        .defineList("unlock_substats", defaultUnlockSubstats, VALID_ENTRY),
                b.comment("Substats required to upgrade to Advanced.")
                        .defineList("t2_substats", defaultT2Substats, VALID_ENTRY),
                b.comment("Substats required to upgrade to Mastered.")
                        .defineList("t3_substats", defaultT3Substats, VALID_ENTRY),
                b.comment("Tokens to unlock this ability.")
                        .defineInRange("unlock_token_cost", defaultUnlockTokenCost, 0, 100),
                b.comment("Tokens to upgrade to Advanced.")
                        .defineInRange("t1_to_t2_token_cost", defaultT1ToT2TokenCost, 0, 100),
                b.comment("Tokens to upgrade to Mastered.")
                        .defineInRange("t2_to_t3_token_cost", defaultT2ToT3TokenCost, 0, 100)
        );
        // Same keying as the awakening helper; bake later copies each entry into its own cache
        // under this exact id.
        ENTRIES.put(abilityId, entry);
        // Balances the push of the ability section.
        b.pop();
    }

    /** One ability's config values. */
    public static final class AbilityConfigEntry {
        /** Substat entries gating the UNLOCK step, or {@code null} for awakening-granted abilities. */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> unlockSubstats;
        /**
         * Never null; both helpers define it, and bake calls get on it without a null check.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> t2Substats;
        /**
         * Never null, for the same reason as t2Substats.
         */
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> t3Substats;

        /** Token cost to unlock, or {@code null} for awakening-granted abilities. */
        public final ForgeConfigSpec.IntValue unlockTokenCost;
        /**
         * Defined by both helpers, so bake reads it without a null check.
         */
        public final ForgeConfigSpec.IntValue t1ToT2TokenCost;
        /**
         * Defined by both helpers; it becomes the cost for upgrading from tier 2.
         */
        public final ForgeConfigSpec.IntValue t2ToT3TokenCost;

        /**
         * Parameter order matches the positional arguments in both helpers; swapping two of the
         * same type would compile but silently exchange values.
         */
        public AbilityConfigEntry(
                ForgeConfigSpec.ConfigValue<List<? extends String>> unlockSubstats,
                ForgeConfigSpec.ConfigValue<List<? extends String>> t2Substats,
                ForgeConfigSpec.ConfigValue<List<? extends String>> t3Substats,
                ForgeConfigSpec.IntValue unlockTokenCost,
                ForgeConfigSpec.IntValue t1ToT2TokenCost,
                ForgeConfigSpec.IntValue t2ToT3TokenCost) {
            this.unlockSubstats = unlockSubstats;
            this.t2Substats = t2Substats;
            this.t3Substats = t3Substats;
            this.unlockTokenCost = unlockTokenCost;
            this.t1ToT2TokenCost = t1ToT2TokenCost;
            this.t2ToT3TokenCost = t2ToT3TokenCost;
        }

        /** True for awakening-granted abilities that have no unlock-time cost/substats. */
        public boolean isAwakeningGranted() {
            // Only the unlock substat handle is tested; registerAwakeningAbility nulls it together
            // with the unlock cost, so the two agree for every entry defined here.
            return unlockSubstats == null;
        }
    }
}
