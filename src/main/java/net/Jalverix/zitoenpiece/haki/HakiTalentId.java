/*
 * Holds the string IDs of the Haki talents as constants, grouped under Busoshoku, Kenbunshoku and
 * Haoshoku headings, in a final class that cannot be instantiated. A HakiTalent's id is the key it
 * hands to HakiRequirements to look up its Talent Token cost. A value changed here must therefore
 * match wherever that string serves as such a key.
 */
package net.Jalverix.zitoenpiece.haki;

/**
 * Constants for every Haki talent ID.
 */
public final class HakiTalentId {
    // ========== BUSOSHOKU ==========
    public static final String BUSO_HARDENING = "buso_hardening";
    public static final String BUSO_IMBUING = "buso_imbuing";

    public static final String BUSO_FULL_BODY_HARDENING = "buso_full_body_hardening";

    public static final String BUSO_EMISSION = "buso_emission";
    public static final String BUSO_EMISSION_BLOCK = "buso_emission_block";
    public static final String BUSO_EMISSION_SHOCKWAVE = "buso_emission_shockwave";
    public static final String BUSO_INTERNAL_DESTRUCTION = "buso_internal_destruction";
    /**
     * This ID is grouped with Busoshoku but lacks the buso_ prefix, as VOICE_OF_ALL_THINGS lacks
     * ken_, so the prefix alone does not reveal a talent's group.
     */
    public static final String HAKI_EFFECT_NULLIFICATION = "haki_effect_nullification";

    // ========== KENBUNSHOKU ==========
    public static final String KEN_EMOTION_SENSE = "ken_emotion_sense";
    public static final String KEN_AURA_SENSE = "ken_aura_sense";
    public static final String KEN_INTENT_SENSE = "ken_intent_sense";
    public static final String KEN_STRENGTH_SENSE = "ken_strength_sense";
    public static final String KEN_SUPPRESSION = "ken_suppression";

    public static final String KEN_FUTURE_SIGHT = "ken_future_sight";
    public static final String KEN_CLAIRVOYANCE = "ken_clairvoyance";
    public static final String KEN_FORESIGHT = "ken_foresight";

    public static final String VOICE_OF_ALL_THINGS = "voice_of_all_things";

    // ========== HAOSHOKU ==========
    public static final String HAO_CONQUEROR = "hao_conqueror";
    public static final String HAO_INFUSION = "hao_infusion";
    public static final String HAO_KILLER_OF_OBSERVATION = "hao_killer_of_observation";

    public static final String HAO_GUARD = "hao_guard";

    public static final String HAO_TRANSMISSION = "hao_transmission";
    public static final String HAO_SEALING = "hao_sealing";

    private HakiTalentId() {
    } // Prevent instantiation
}
