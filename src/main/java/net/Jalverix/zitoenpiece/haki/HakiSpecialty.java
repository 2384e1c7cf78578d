package net.Jalverix.zitoenpiece.haki;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;

/**
 * Per-type haki sub-trees. Affinity rolls a specialty alongside the
 * player's primary {@link HakiType}.
 *
 * The basics specialty has no parent type.
 *
 * Joker rolls usually pick talents from a specialty whose type differs
 * from the primary type, so players can broaden their kit.
 *
 * The {@code talentIds} list is a lookup table from talent id to
 * specialty; talents not in any list have no specialty.
 */
public enum HakiSpecialty {

    // ── Kenbunshoku sub-trees ────────────────────────────────────────────
    /** Perceiving the surroundings — Aura Sense and Clairvoyance. */
    OBSERVING("Observing", HakiType.KENBUNSHOKU,
        "ken_aura_sense", "ken_clairvoyance"),

    /** Higher-fidelity Kenbun input/foreknowledge. */
    PERCEIVING("Perceiving", HakiType.KENBUNSHOKU,
        "ken_intent_sense", "ken_future_sight",
        "ken_foresight"),

    /** Reading and resonating with the subjects of Kenbun perception. */
    FEELING("Feeling", HakiType.KENBUNSHOKU,
        "ken_emotion_sense", "ken_strength_sense",
        "voice_of_all_things"),

    // ── Busoshoku sub-trees ──────────────────────────────────────────────
    /** Armour the body with haki. */
    COATING("Coating", HakiType.BUSOSHOKU,
        "buso_hardening", "buso_full_body_hardening"),

    /** Haki output — emissions and shockwaves. */
    THE_FLOW("The Flow", HakiType.BUSOSHOKU,
        "buso_emission", "buso_emission_block",
        "buso_emission_shockwave"),

    /** Infuse haki into weapons or strike points. */
    IMBUEMENT("Imbuement", HakiType.BUSOSHOKU,
        "buso_imbuing", "buso_internal_destruction"),

    // ── Haoshoku sub-trees ───────────────────────────────────────────────
    /** Power-projecting haki (Conqueror, Transmission, Killer of Observation). */
    UNLEASHING("Unleashing", HakiType.HAOSHOKU,
        "hao_conqueror", "hao_killer_of_observation",
        "hao_transmission"),

    /** Enhancement and protection haki (Infusion, Guard, Sealing). */
    INFUSING("Infusing", HakiType.HAOSHOKU,
        "hao_infusion", "hao_guard", "hao_sealing"),

    // ── Basics: type-agnostic baseline ──────────────────────────────────
    /** Type-agnostic Haki fundamentals. */
    THE_BASICS("The Basics", null,
        "ken_suppression", "haki_effect_nullification");

    /** 5% chance of the basics specialty on an affinity roll. */
    private static final float BASICS_CHANCE = 0.05f;

    /** 80% different-type roll for joker outcomes (vs 20% same-type). */
    private static final float JOKER_DIFFERENT_TYPE_CHANCE = 0.8f;

    /**
     * Filled after all constants exist; if an id appeared in two specialties, the later constant
     * in declaration order would win.
     */
    private static final Map<String, HakiSpecialty> TALENT_TO_SPECIALTY = new HashMap<>();
    static {
        for (HakiSpecialty s : values()) {
            for (String id : s.talentIds) {
                TALENT_TO_SPECIALTY.put(id, s);
            }
        }
    }

    private final String displayName;
    private final HakiType parentType;     // null for THE_BASICS
    private final List<String> talentIds;

    HakiSpecialty(String displayName, HakiType parentType, String... talentIds) {
        this.displayName = displayName;
        this.parentType = parentType;
        // Unmodifiable because getTalentIds hands this list out and the reverse map is built from
        // it only once.
        this.talentIds = Collections.unmodifiableList(Arrays.asList(talentIds));
    }

    /** Reverse lookup: which specialty owns this talent id? Returns null
     *  for a null id or talents that aren't tagged in any specialty. */
    public static HakiSpecialty getSpecialty(String talentId) {
        return talentId == null ? null : TALENT_TO_SPECIALTY.get(talentId);
    }

    /** All specialties whose parent type is the given haki type. */
    public static List<HakiSpecialty> getAllForType(HakiType type) {
        // Results follow declaration order; a null type returns only THE_BASICS, since it is the
        // one constant with a null parent.
        List<HakiSpecialty> out = new ArrayList<>();
        for (HakiSpecialty s : values()) {
            if (s.parentType == type) out.add(s);
        }
        return out;
    }

    /** Is this talent inside the given specialty's talent list? */
    public static boolean isInSpecialty(String talentId, HakiSpecialty specialty) {
        return specialty != null && specialty.contains(talentId);
    }

    /**
     * Roll an affinity-time specialty. Rules:
     *   - 5% chance for the basics specialty (THE_BASICS).
     *   - Otherwise one of the primary type's sub-trees, each equal share.
     */
    public static HakiSpecialty rollAffinitySpecialty(HakiType primaryType, Random rand) {
        // The first draw decides basics. The other 95% is split evenly, e.g. the two Haoshoku
        // sub-trees get 47.5% each and each of the three Kenbunshoku ones gets about 31.7%.
        if (rand.nextFloat() < BASICS_CHANCE) return THE_BASICS;
        List<HakiSpecialty> options = getAllForType(primaryType);
        // A type with no sub-trees also falls back to the basics.
        if (options.isEmpty()) return THE_BASICS;
        return options.get(rand.nextInt(options.size()));
    }

    /**
     * Roll a joker talent id given the player's primary type and the
     * specialty they already got (which is never part of the pool).
     * 80% chance the pool holds talents of specialties with a different
     * type than primary, otherwise of the other same-type specialties;
     * a talent is then picked uniformly from the pool.
     *
     * The 3-arg overload defaults {@code hasConquerorAccess=true}.
     */
    public static String rollAffinityJoker(HakiType primaryType,
                                            HakiSpecialty mySpecialty,
                                            Random rand) {
        return rollAffinityJoker(primaryType, mySpecialty, true, rand);
    }

    public static String rollAffinityJoker(HakiType primaryType,
                                            HakiSpecialty mySpecialty,
                                            boolean hasConquerorAccess,
                                            Random rand) {
        // One draw fixes the type preference for the whole roll.
        boolean wantDifferentType = rand.nextFloat() < JOKER_DIFFERENT_TYPE_CHANCE;
        List<String> pool = new ArrayList<>();
        for (HakiSpecialty s : values()) {
            // A null mySpecialty excludes nothing here.
            if (s == mySpecialty) continue;
            // Without Conqueror access, every Haoshoku specialty is excluded.
            if (!hasConquerorAccess && s.getParentType() == HakiType.HAOSHOKU) continue;
            // THE_BASICS has a null parent, so its talents count as different-type unless
            // primaryType is null.
            boolean sameType = s.getParentType() == primaryType;
            if ((wantDifferentType && sameType) || (!wantDifferentType && !sameType)) continue;
            // Weighting is per talent, not per specialty. For example, Kenbunshoku primary,
            // OBSERVING owned, different type, Conqueror access gives 2+3+2+3+3+2 = 15 talents.
            pool.addAll(s.getTalentIds());
        }
        // For example, a Haoshoku primary without Conqueror access that wants same-type gets an
        // empty pool, because every Haoshoku specialty was skipped.
        if (pool.isEmpty()) {
            // Nothing matched the type preference; fall back to any other
            // allowed specialty.
            for (HakiSpecialty s : values()) {
                if (s == mySpecialty) continue;
                if (!hasConquerorAccess && s.getParentType() == HakiType.HAOSHOKU) continue;
                pool.addAll(s.getTalentIds());
            }
        }
        // Callers must handle a null result.
        if (pool.isEmpty()) return null;
        return pool.get(rand.nextInt(pool.size()));
    }

    public String getDisplayName() { return displayName; }
    public HakiType getParentType() { return parentType; }
    /** True if this is the basics specialty (no parent type). */
    public boolean isGeneral() { return parentType == null; }
    public List<String> getTalentIds() { return talentIds; }
    public boolean contains(String talentId) {
        // A null id is never contained.
        return talentId != null && talentIds.contains(talentId);
    }
}
