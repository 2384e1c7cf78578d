/*
 * Holds one player's Haki awakening state. A randomly rolled affinity profile sets a primary type,
 * a negative type and, when conqueror access is granted, a neutral type; per-type EXP multipliers
 * and awakening thresholds are derived from that profile. Many counters and flags sit beside it,
 * and other code fills them through get, set and alter accessors. initializeStats rolls the
 * profile once, in a fixed order: conqueror access, affinity types, multipliers, thresholds, then
 * specialty and joker. saveNBT writes the state under string keys and loadNBT reads it back,
 * mostly only for keys that are present, so the two must keep their key names in step.
 */
package net.Jalverix.zitoenpiece.data.hakisystem;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;

import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;

/**
 * Nearly every member is a plain accessor. The logic worth reading is in initializeStats and its
 * private helpers, the two multiplier lookups, the UUID set and the two NBT methods.
 */
public class AwakeningStats implements IAwakeningStats {

    // ── Configuration Constants ───────────────────────────────────────────────
    public static final float PRIMARY_EXP_BONUS          =  0.30f;
    /**
     * Each of these four modifiers is added to 1.0 before use. A primary type earns EXP at 1.30x
     * and needs 0.70x the awakening score; a negative type earns at 0.85x and needs 1.30x. All
     * four are public, so other code can read the same figures.
     */
    public static final float PRIMARY_THRESHOLD_BONUS    = -0.30f;
    public static final float NEGATIVE_EXP_PENALTY       = -0.15f;
    public static final float NEGATIVE_THRESHOLD_PENALTY =  0.30f;

    /**
     * Base awakening score for each type before the random spread and the affinity factors are
     * applied. The three share one value but are read separately in calculateAwakeningThresholds.
     */
    private static final float BASE_BUSO_THRESHOLD   = 1000f;
    private static final float BASE_KEN_THRESHOLD    = 1000f;
    private static final float BASE_CONQ_THRESHOLD   = 1000f;
    /**
     * Half-width of the random spread. Each threshold moves by a uniform amount in [-300, +300),
     * so it lands between 700 and just under 1300 before affinity scaling.
     */
    private static final float THRESHOLD_VARIANCE    =  300f;

    // ── Accumulating Stats ────────────────────────────────────────────────────
    private float busoAwakeningScore = 0f;
    /**
     * Running awakening scores per type, changed only through their set and alter methods. This
     * class never compares them with the thresholds below.
     */
    private float kenAwakeningScore = 0f;
    private float conqAwakeningScore = 0f;
    private float damageDealtTotal = 0f;
    private int killsTotal = 0;
    /**
     * conqQualified, rolledConqEligibility and failedConqCheck are set only through their setters
     * and are persisted. initializeStats does not touch them, and they are separate from
     * hasConquerorAccess.
     */
    private boolean conqQualified = false;
    private boolean rolledConqEligibility = false;
    private float damageTakenTotal = 0f;
    private int darknessTicks = 0;
    private float distanceTraveled = 0f;
    private int ndeCount = 0;
    /**
     * Held as a long and only stored, exposed and persisted here. This class never reads it for
     * any decision.
     */
    private long lastPlayerKillTime = 0L;
    /**
     * The coordinates start at 0, which is also a real position, so hasLastPosition is what tells
     * whether one was recorded. Only X and Z are kept; there is no height.
     */
    private double lastPosX = 0;
    private double lastPosZ = 0;
    private boolean hasLastPosition = false;

    // Whether the player has failed the Conqueror qualification check
    private boolean failedConqCheck = false;

    /**
     * Plain accessors for the conqueror qualification flags. Setting them has no effect on
     * hasConquerorAccess or on any affinity field.
     */
    @Override public boolean isConqQualified() { return conqQualified; }
    @Override public void setConqQualified(boolean value) { this.conqQualified = value; }
    @Override public boolean hasFailedConqCheck() { return failedConqCheck; }
    @Override public void setFailedConqCheck(boolean failed) { this.failedConqCheck = failed; }

    // ── Awakening Status ──────────────────────────────────────────────────────
    private boolean isBusoAwakened = false;
    /**
     * The awakened flags are independent booleans. Nothing in this class sets them from the scores
     * or thresholds, and setting one leaves the others unchanged.
     */
    private boolean isKenAwakened = false;
    private boolean isHaoAwakened = false;

    // ── Affinity System ───────────────────────────────────────────────────────
    private HakiType primaryAffinity = null;
    /**
     * negativeAffinity gets the EXP penalty and the raised threshold. neutralAffinity stays null
     * unless conqueror access was rolled, and no multiplier or threshold code in this class reads
     * it; it is only logged and saved.
     */
    private HakiType negativeAffinity = null;
    private HakiType neutralAffinity = null;
    /**
     * Rolled from the primary type after the thresholds are set. It stays null when
     * primaryAffinity is null at that point, and it becomes null on load if the saved name is
     * unknown.
     */
    private HakiSpecialty affinitySpecialty;
    /**
     * String id rolled together with the specialty. Unlike most fields, loadNBT resets it to null
     * whenever its key is absent.
     */
    private String affinityJoker;
    /**
     * Chooses between the three-type and the two-type roll. It is stored but never re-evaluated,
     * so a later config change does not alter a player who is already initialized.
     */
    private boolean hasConquerorAccess = false;
    /**
     * One-shot guard for initializeStats, and it is persisted. A loaded player with this set to
     * true never re-rolls. Setting it to false lets the next initializeStats call overwrite the
     * affinities, multipliers and thresholds with a fresh roll.
     */
    private boolean affinityInitialized = false;

    // ── EXP Rate Multipliers ──────────────────────────────────────────────────
    private float hakiAffinity = 0f;
    /**
     * Per-type multipliers filled by calculateExpMultipliers and then persisted.
     * getExpRateMultiplier does not read these fields; it recomputes from the current affinities,
     * so direct setter changes here are not reflected there.
     */
    private float busoExpRateMultiplier = 1f;
    private float kenExpRateMultiplier = 1f;
    private float conqExpRateMultiplier = 1f;

    // ── Individual Awakening Thresholds ───────────────────────────────────────
    private float busoAwakeningThreshold = BASE_BUSO_THRESHOLD;
    /**
     * The thresholds start at the bases but are replaced once by calculateAwakeningThresholds.
     * From then on they are fixed for the player and saved, so loading never repeats the random
     * spread.
     */
    private float kenAwakeningThreshold = BASE_KEN_THRESHOLD;
    private float conqAwakeningThreshold = BASE_CONQ_THRESHOLD;

    // ── Haki Bloom ────────────────────────────────────────────────────────────
    private int hakiBloomCount = 0;
    /**
     * Bloom state is plain storage: a count, an in-bloom flag and a cooldown end mark held as a
     * long. This class never changes any of them on its own.
     */
    private boolean inHakiBloom = false;
    private long hakiBloomCooldownEnd = 0L;

    // ── Buso Activity Metrics ─────────────────────────────────────────────────
    private float damageWhileHardeningActive = 0f;
    /**
     * The tick counters here and below are ints that only grow or shrink when callers pass a
     * delta; nothing in this class advances them per tick.
     */
    private int hardeningUseTicks = 0;
    private float damageWhileAuraSenseActive = 0f;
    /**
     * HashSet makes each entity count once, however often it is met, and
     * getUniqueStrongEntitiesCount returns its size. The getter returns this same instance, so
     * callers who change it change the stored set.
     */
    private final Set<UUID> uniqueStrongEntitiesMet = new HashSet<>();

    // ── Ken Activity Metrics ──────────────────────────────────────────────────
    private int auraSenseUseTicks = 0;
    /**
     * The Ken counters are raw tallies. The ProgressScore floats among them are separate totals
     * fed through their own alter methods and are not derived from these counts here.
     */
    private int sneakTicks = 0;
    private int futureSightUseTicks = 0;
    private int killsWithFutureSightActive = 0;
    private int emissionUseTicks = 0;
    private float damageWhileEmissionActive = 0f;
    private int killsWithEmissionActive = 0;
    private float damageDealtWithEmissionActive = 0f;
    private float emissionProgressScore = 0f;
    private float damageDealtWithBusoActive = 0f;
    private int killsWithBusoActive = 0;
    private int hakiClashWins = 0;
    private float futureSightProgressScore = 0f;
    private int intentSenseDodges = 0;
    private int killsWithFutureSightEquipped = 0;
    /**
     * nearDeathExperiences is stored apart from ndeCount above. The two have separate keys and
     * accessors, and nothing here keeps them in step.
     */
    private int nearDeathExperiences = 0;
    private float clairvoyanceProgressScore = 0f;
    private int killsWithAuraSenseActive = 0;
    /**
     * Milestone flag set only through its setter. The setter accepts either value, so nothing in
     * this class makes it one-way.
     */
    private boolean hasReached100KenExp = false;

    // ── Conqueror Activity Metrics ────────────────────────────────────────────
    private float haoInfusionProgressScore = 0f;
    /**
     * These milestone flags are plain booleans that this class never checks against the quantities
     * they name. Whoever calls the setter decides when they flip.
     */
    private boolean hasReached50PercentTotalHaki = false;
    private int hitsFromHaoInfusion = 0;
    private int haoshokuBurstTicks = 0;
    private boolean reached10KDoriki = false;
    /**
     * killedDragonAdvancement and heroOfVillageAdvancement are saved under the shorter keys
     * killedDragonAdv and heroOfVillageAdv, not under the field names. A rename must keep those
     * keys, or existing saves lose the flags.
     */
    private boolean killedDragonAdvancement = false;
    private boolean heroOfVillageAdvancement = false;

    // ── Initialization ────────────────────────────────────────────────────────

    @Override
    public void initializeStats(PlayerEntity player) {
        // Returns at once for a player who has already rolled, so repeated calls, for example on
        // every login, leave the profile unchanged.
        if (affinityInitialized) return;

        // One default-seeded Random serves every roll below, so each initialization produces a
        // different profile from a single sequence.
        Random random = new Random();

        // The configured Haoshoku unlock mode decides whether the conqueror type can enter the
        // affinity pool at all.
        CommonConfig.HaoshokuUnlockLogic logic = CommonConfig.INSTANCE.getHaoshokuUnlockLogic();
        boolean canHaveConqAffinity = determineConquerorAccess(player, logic);

        // Stored before the rolls because the joker roll further down reads hasConquerorAccess as
        // well.
        hasConquerorAccess = canHaveConqAffinity;

        // With access, all types are in the pool and a neutral type is set. Without it, only
        // non-conqueror types are drawn and neutral is cleared.
        if (canHaveConqAffinity) {
            initializeThreeTypeAffinity(random);
        } else {
            initializeTwoTypeAffinity(random);
        }

        // Order matters here. Multipliers and thresholds read primary and negative, so they must
        // follow the affinity roll. The specialty roll comes last because it takes the primary
        // type.
        calculateExpMultipliers();
        // Draws three more floats from the same Random, after the affinity picks have used it.
        calculateAwakeningThresholds(random);

        // The guard keeps specialty and joker unset when the roll produced no primary type.
        if (primaryAffinity != null) {
            affinitySpecialty = HakiSpecialty.rollAffinitySpecialty(primaryAffinity, random);
            // The joker roll also receives the specialty just rolled and whether conqueror access
            // was granted.
            affinityJoker = HakiSpecialty.rollAffinityJoker(primaryAffinity, affinitySpecialty,
                    hasConquerorAccess, random);
        }

        // Marked done before logging, so an exception thrown while logging still leaves the
        // completed roll recorded.
        affinityInitialized = true;
        logAffinityInfo(player);
    }

    /**
     * NONE never grants access and EXPERIENCE always does. RANDOM, COMBINED and TRUE_RANDOM defer
     * to HakiHelper.isHaoshokuBorn for this player. Any other mode falls through to the final
     * return and gets false.
     */
    private boolean determineConquerorAccess(PlayerEntity player, CommonConfig.HaoshokuUnlockLogic logic) {
        switch (logic) {
            case NONE:       { return false; }
            case EXPERIENCE: { return true; }
            case RANDOM: case COMBINED: case TRUE_RANDOM: {
                return HakiHelper.isHaoshokuBorn(player);
            }
        }
        return false;
    }

    /**
     * Primary is any type. Negative is drawn with the primary passed as the excluded type, and
     * neutral is whatever getRemaining returns for that pair.
     */
    private void initializeThreeTypeAffinity(Random random) {
        HakiType[] allTypes = HakiType.getAllTypes();
        primaryAffinity = HakiType.getRandom(allTypes, random);
        negativeAffinity = HakiType.getRandomExcluding(allTypes, primaryAffinity, random);
        neutralAffinity = HakiType.getRemaining(primaryAffinity, negativeAffinity);
    }

    /**
     * Same draw, limited to the non-conqueror types. Neutral is cleared explicitly, so an earlier
     * three-type roll cannot leave it set after a re-roll.
     */
    private void initializeTwoTypeAffinity(Random random) {
        HakiType[] nonConqTypes = HakiType.getNonConquerorTypes();
        primaryAffinity = HakiType.getRandom(nonConqTypes, random);
        negativeAffinity = HakiType.getRandomExcluding(nonConqTypes, primaryAffinity, random);
        neutralAffinity = null;
    }

    /**
     * All three multipliers are reset to 1.0 first, so a re-roll never keeps an old bonus. Then
     * the primary bonus and the negative penalty are applied. The negative switch runs second, so
     * if both named one type, 0.85 would win. Example: primary Kenbunshoku and negative Busoshoku
     * give buso 0.85, ken 1.30 and conq 1.00.
     */
    private void calculateExpMultipliers() {
        busoExpRateMultiplier = 1.0f;
        kenExpRateMultiplier = 1.0f;
        conqExpRateMultiplier = 1.0f;

        if (primaryAffinity != null) {
            switch (primaryAffinity) {
                case BUSOSHOKU:     busoExpRateMultiplier = 1.0f + PRIMARY_EXP_BONUS; break;
                case KENBUNSHOKU:   kenExpRateMultiplier = 1.0f + PRIMARY_EXP_BONUS; break;
                case HAOSHOKU:      conqExpRateMultiplier = 1.0f + PRIMARY_EXP_BONUS; break;
            }
        }

        if (negativeAffinity != null) {
            switch (negativeAffinity) {
                case BUSOSHOKU:     busoExpRateMultiplier = 1.0f + NEGATIVE_EXP_PENALTY; break;
                case KENBUNSHOKU:   kenExpRateMultiplier = 1.0f + NEGATIVE_EXP_PENALTY; break;
                case HAOSHOKU:      conqExpRateMultiplier = 1.0f + NEGATIVE_EXP_PENALTY; break;
            }
        }

        // Collapses the primary type into one number. Busoshoku gives 1.0, Kenbunshoku gives 0.0,
        // and anything else, including Haoshoku or no primary, gives 0.5.
        if (primaryAffinity == HakiType.BUSOSHOKU) {
            hakiAffinity = 1.0f;
        } else if (primaryAffinity == HakiType.KENBUNSHOKU) {
            hakiAffinity = 0.0f;
        } else {
            hakiAffinity = 0.5f;
        }
    }

    /**
     * Each threshold is its base plus an independent uniform spread, then scaled by affinity, then
     * floored at 500. Example: a draw of 0.75 gives (0.75 - 0.5) * 2 * 300 = +150, so 1150. As the
     * primary type that becomes 1150 * 0.70 = 805; as the negative type, 1150 * 1.30 = 1495.
     */
    private void calculateAwakeningThresholds(Random random) {
        float busoVariance = (random.nextFloat() - 0.5f) * 2.0f * THRESHOLD_VARIANCE;
        float kenVariance = (random.nextFloat() - 0.5f) * 2.0f * THRESHOLD_VARIANCE;
        float conqVariance = (random.nextFloat() - 0.5f) * 2.0f * THRESHOLD_VARIANCE;

        busoAwakeningThreshold = BASE_BUSO_THRESHOLD + busoVariance;
        kenAwakeningThreshold = BASE_KEN_THRESHOLD + kenVariance;
        conqAwakeningThreshold = BASE_CONQ_THRESHOLD + conqVariance;

        if (primaryAffinity != null) {
            switch (primaryAffinity) {
                case BUSOSHOKU:     busoAwakeningThreshold *= (1.0f + PRIMARY_THRESHOLD_BONUS); break;
                case KENBUNSHOKU:   kenAwakeningThreshold *= (1.0f + PRIMARY_THRESHOLD_BONUS); break;
                case HAOSHOKU:      conqAwakeningThreshold *= (1.0f + PRIMARY_THRESHOLD_BONUS); break;
            }
        }

        // Unlike the EXP rates, bonus and penalty multiply here. A type that were both primary and
        // negative would end at 0.70 * 1.30 = 0.91 of its spread value.
        if (negativeAffinity != null) {
            switch (negativeAffinity) {
                case BUSOSHOKU:     busoAwakeningThreshold *= (1.0f + NEGATIVE_THRESHOLD_PENALTY); break;
                case KENBUNSHOKU:   kenAwakeningThreshold *= (1.0f + NEGATIVE_THRESHOLD_PENALTY); break;
                case HAOSHOKU:      conqAwakeningThreshold *= (1.0f + NEGATIVE_THRESHOLD_PENALTY); break;
            }
        }

        // The floor can only take effect for a primary type. Its lowest value is 700 * 0.70 = 490,
        // which is lifted to 500. Neutral types cannot go below 700, and negative types cannot go
        // below 910.
        busoAwakeningThreshold = Math.max(500.0f, busoAwakeningThreshold);
        kenAwakeningThreshold = Math.max(500.0f, kenAwakeningThreshold);
        conqAwakeningThreshold = Math.max(500.0f, conqAwakeningThreshold);
    }

    /**
     * Prints the profile to standard output with a fixed prefix. It runs after every step, so it
     * shows the final floored thresholds and whichever affinities are null as none.
     */
    private void logAffinityInfo(PlayerEntity player) {
        String playerName = player.func_200200_C_().getString();
        System.out.println("[AwakeningStats] Initialized " + playerName + " with new affinity system:");
        System.out.println("[AwakeningStats]   Conqueror Access: " + hasConquerorAccess);
        System.out.println("[AwakeningStats]   Primary: " + (primaryAffinity != null ? primaryAffinity.getDisplayName() : "none"));
        System.out.println("[AwakeningStats]   Negative: " + (negativeAffinity != null ? negativeAffinity.getDisplayName() : "none"));
        System.out.println("[AwakeningStats]   Neutral: " + (neutralAffinity != null ? neutralAffinity.getDisplayName() : "none"));
        System.out.println("[AwakeningStats]   EXP Rates - Buso: " + busoExpRateMultiplier + ", Ken: " + kenExpRateMultiplier + ", Conq: " + conqExpRateMultiplier);
        System.out.println("[AwakeningStats]   Thresholds - Buso: " + busoAwakeningThreshold + ", Ken: " + kenAwakeningThreshold + ", Conq: " + conqAwakeningThreshold);
    }

    // ── Affinity Getters/Setters ──────────────────────────────────────────────

    @Override public HakiType getPrimaryAffinity() { return primaryAffinity; }
    @Override public void setPrimaryAffinity(HakiType type) { this.primaryAffinity = type; }

    @Override
    public HakiSpecialty getAffinitySpecialty() { return affinitySpecialty; }

    @Override
    public void setAffinitySpecialty(HakiSpecialty specialty) { this.affinitySpecialty = specialty; }

    @Override
    public String getAffinityJoker() { return affinityJoker; }

    @Override
    public void setAffinityJoker(String talentId) { this.affinityJoker = talentId; }

    @Override
    public HakiType getNegativeAffinity() { return negativeAffinity; }

    @Override
    public void setNegativeAffinity(HakiType type) { this.negativeAffinity = type; }

    @Override
    public HakiType getNeutralAffinity() { return neutralAffinity; }

    @Override
    public void setNeutralAffinity(HakiType type) { this.neutralAffinity = type; }

    @Override
    public boolean hasConquerorAccess() { return hasConquerorAccess; }

    @Override
    public void setConquerorAccess(boolean value) { this.hasConquerorAccess = value; }

    @Override
    public boolean isAffinityInitialized() { return affinityInitialized; }

    @Override
    public void setAffinityInitialized(boolean value) { this.affinityInitialized = value; }

    /**
     * Computed from the current affinity fields on each call rather than from the stored per-type
     * multipliers. Primary is checked before negative. Neutral, null and any other type get 1.0.
     */
    @Override
    public float getExpRateMultiplier(HakiType type) {
        if (type == null) return 1.0f;
        if (type == primaryAffinity) return 1.0f + PRIMARY_EXP_BONUS;
        if (type == negativeAffinity) return 1.0f + NEGATIVE_EXP_PENALTY;
        return 1.0f;
    }

    /**
     * Returns the affinity factor alone: 0.70, 1.30 or 1.0. It excludes the random spread and the
     * 500 floor that the stored thresholds include.
     */
    @Override
    public float getThresholdMultiplier(HakiType type) {
        if (type == null) return 1.0f;
        if (type == primaryAffinity) return 1.0f + PRIMARY_THRESHOLD_BONUS;
        if (type == negativeAffinity) return 1.0f + NEGATIVE_THRESHOLD_PENALTY;
        return 1.0f;
    }

    // ── Accumulating Stats Getters/Setters ────────────────────────────────────

    @Override public float getBusoAwakeningScore() { return busoAwakeningScore; }
    @Override public void setBusoAwakeningScore(float value) { this.busoAwakeningScore = value; }
    /**
     * The alter methods here and below add the delta with no clamping. A negative delta lowers the
     * value, so scores can drop below zero, and the int counters wrap on overflow as Java ints do.
     */
    @Override public void alterBusoAwakeningScore(float delta) { this.busoAwakeningScore += delta; }

    @Override public float getKenAwakeningScore() { return kenAwakeningScore; }
    @Override public void setKenAwakeningScore(float value) { this.kenAwakeningScore = value; }
    @Override public void alterKenAwakeningScore(float delta) { this.kenAwakeningScore += delta; }

    @Override public float getConqAwakeningScore() { return conqAwakeningScore; }
    @Override public void setConqAwakeningScore(float value) { this.conqAwakeningScore = value; }
    @Override public void alterConqAwakeningScore(float delta) { this.conqAwakeningScore += delta; }

    @Override public float getDamageDealtTotal() { return damageDealtTotal; }
    @Override public void setDamageDealtTotal(float value) { this.damageDealtTotal = value; }
    @Override public void alterDamageDealtTotal(float delta) { this.damageDealtTotal += delta; }

    @Override public int getKillsTotal() { return killsTotal; }
    @Override public void setKillsTotal(int value) { this.killsTotal = value; }
    @Override public void alterKillsTotal(int delta) { this.killsTotal += delta; }

    @Override public float getDamageTakenTotal() { return damageTakenTotal; }
    @Override public void setDamageTakenTotal(float value) { this.damageTakenTotal = value; }
    @Override public void alterDamageTakenTotal(float delta) { this.damageTakenTotal += delta; }

    @Override public int getDarknessTicks() { return darknessTicks; }
    @Override public void setDarknessTicks(int value) { this.darknessTicks = value; }
    @Override public void alterDarknessTicks(int delta) { this.darknessTicks += delta; }

    @Override public float getDistanceTraveled() { return distanceTraveled; }
    @Override public void setDistanceTraveled(float value) { this.distanceTraveled = value; }
    @Override public void alterDistanceTraveled(float delta) { this.distanceTraveled += delta; }

    @Override public int getNDECount() { return ndeCount; }
    @Override public void setNDECount(int value) { this.ndeCount = value; }
    @Override public void alterNDECount(int delta) { this.ndeCount += delta; }

    @Override public long getLastPlayerKillTime() { return lastPlayerKillTime; }
    @Override public void setLastPlayerKillTime(long time) { this.lastPlayerKillTime = time; }

    @Override public double getLastPosX() { return lastPosX; }
    @Override public void setLastPosX(double x) { this.lastPosX = x; }

    @Override public double getLastPosZ() { return lastPosZ; }
    @Override public void setLastPosZ(double z) { this.lastPosZ = z; }

    @Override public boolean hasLastPosition() { return hasLastPosition; }
    @Override public void setHasLastPosition(boolean value) { this.hasLastPosition = value; }

    // ── Awakening Status Getters/Setters ──────────────────────────────────────

    @Override public boolean isBusoAwakened() { return isBusoAwakened; }
    @Override public void setBusoAwakened(boolean value) { this.isBusoAwakened = value; }

    @Override public boolean isKenAwakened() { return isKenAwakened; }
    @Override public void setKenAwakened(boolean value) { this.isKenAwakened = value; }

    @Override public boolean isHaoAwakened() { return isHaoAwakened; }
    @Override public void setHaoAwakened(boolean value) { this.isHaoAwakened = value; }

    // ── Haki Affinity & EXP Multipliers Getters/Setters ───────────────────────

    @Override public float getHakiAffinity() { return hakiAffinity; }
    @Override public void setHakiAffinity(float value) { this.hakiAffinity = value; }

    @Override public float getBusoExpRateMultiplier() { return busoExpRateMultiplier; }
    @Override public void setBusoExpRateMultiplier(float value) { this.busoExpRateMultiplier = value; }

    @Override public float getKenExpRateMultiplier() { return kenExpRateMultiplier; }
    @Override public void setKenExpRateMultiplier(float value) { this.kenExpRateMultiplier = value; }

    @Override public float getConqExpRateMultiplier() { return conqExpRateMultiplier; }
    @Override public void setConqExpRateMultiplier(float value) { this.conqExpRateMultiplier = value; }

    // ── Individual Awakening Thresholds Getters/Setters ───────────────────────

    @Override public float getBusoAwakeningThreshold() { return busoAwakeningThreshold; }
    @Override public void setBusoAwakeningThreshold(float value) { this.busoAwakeningThreshold = value; }

    @Override public float getKenAwakeningThreshold() { return kenAwakeningThreshold; }
    @Override public void setKenAwakeningThreshold(float value) { this.kenAwakeningThreshold = value; }

    @Override public float getConqAwakeningThreshold() { return conqAwakeningThreshold; }
    @Override public void setConqAwakeningThreshold(float value) { this.conqAwakeningThreshold = value; }

    // ── Haki Bloom Getters/Setters ────────────────────────────────────────────

    @Override public int getHakiBloomCount() { return hakiBloomCount; }
    @Override public void setHakiBloomCount(int value) { this.hakiBloomCount = value; }
    @Override public void alterHakiBloomCount(int delta) { this.hakiBloomCount += delta; }

    @Override public boolean isInHakiBloom() { return inHakiBloom; }
    @Override public void setInHakiBloom(boolean value) { this.inHakiBloom = value; }

    @Override public long getHakiBloomCooldownEnd() { return hakiBloomCooldownEnd; }
    @Override public void setHakiBloomCooldownEnd(long value) { this.hakiBloomCooldownEnd = value; }

    // ── Buso Activity Metrics Getters/Setters ─────────────────────────────────

    @Override public float getDamageWhileHardeningActive() { return damageWhileHardeningActive; }
    @Override public void setDamageWhileHardeningActive(float value) { this.damageWhileHardeningActive = value; }
    @Override public void alterDamageWhileHardeningActive(float delta) { this.damageWhileHardeningActive += delta; }

    @Override public int getHardeningUseTicks() { return hardeningUseTicks; }
    @Override public void setHardeningUseTicks(int value) { this.hardeningUseTicks = value; }
    @Override public void alterHardeningUseTicks(int delta) { this.hardeningUseTicks += delta; }

    @Override public float getDamageWhileAuraSenseActive() { return damageWhileAuraSenseActive; }
    @Override public void setDamageWhileAuraSenseActive(float value) { this.damageWhileAuraSenseActive = value; }
    @Override public void alterDamageWhileAuraSenseActive(float delta) { this.damageWhileAuraSenseActive += delta; }

    @Override public Set<UUID> getUniqueStrongEntitiesMet() { return uniqueStrongEntitiesMet; }
    /**
     * Adding an id that is already present changes nothing, so the count only rises for entities
     * not seen before.
     */
    @Override public void addUniqueStrongEntity(UUID entityId) { this.uniqueStrongEntitiesMet.add(entityId); }
    @Override public int getUniqueStrongEntitiesCount() { return uniqueStrongEntitiesMet.size(); }

    // ── Ken Activity Metrics Getters/Setters ──────────────────────────────────

    @Override public int getAuraSenseUseTicks() { return auraSenseUseTicks; }
    @Override public void setAuraSenseUseTicks(int value) { this.auraSenseUseTicks = value; }
    @Override public void alterAuraSenseUseTicks(int delta) { this.auraSenseUseTicks += delta; }

    @Override public int getSneakTicks() { return sneakTicks; }
    @Override public void setSneakTicks(int value) { this.sneakTicks = value; }
    @Override public void alterSneakTicks(int delta) { this.sneakTicks += delta; }

    @Override public int getFutureSightUseTicks() { return futureSightUseTicks; }
    @Override public void setFutureSightUseTicks(int value) { this.futureSightUseTicks = value; }
    @Override public void alterFutureSightUseTicks(int delta) { this.futureSightUseTicks += delta; }

    @Override public int getKillsWithFutureSightActive() { return killsWithFutureSightActive; }
    @Override public void setKillsWithFutureSightActive(int value) { this.killsWithFutureSightActive = value; }
    @Override public void alterKillsWithFutureSightActive(int delta) { this.killsWithFutureSightActive += delta; }

    @Override public boolean hasRolledConqEligibility() { return rolledConqEligibility; }
    @Override public void setRolledConqEligibility(boolean rolled) { this.rolledConqEligibility = rolled; }

    @Override public int getEmissionUseTicks() { return emissionUseTicks; }
    @Override public void setEmissionUseTicks(int value) { this.emissionUseTicks = value; }
    @Override public void alterEmissionUseTicks(int delta) { this.emissionUseTicks += delta; }

    @Override public float getDamageWhileEmissionActive() { return damageWhileEmissionActive; }
    @Override public void setDamageWhileEmissionActive(float value) { this.damageWhileEmissionActive = value; }
    @Override public void alterDamageWhileEmissionActive(float delta) { this.damageWhileEmissionActive += delta; }

    @Override public int getKillsWithEmissionActive() { return killsWithEmissionActive; }
    @Override public void setKillsWithEmissionActive(int value) { this.killsWithEmissionActive = value; }
    @Override public void alterKillsWithEmissionActive(int delta) { this.killsWithEmissionActive += delta; }

    @Override public float getDamageDealtWithEmissionActive() { return damageDealtWithEmissionActive; }
    @Override public void setDamageDealtWithEmissionActive(float value) { this.damageDealtWithEmissionActive = value; }
    @Override public void alterDamageDealtWithEmissionActive(float delta) { this.damageDealtWithEmissionActive += delta; }

    @Override public float getEmissionProgressScore() { return emissionProgressScore; }
    @Override public void setEmissionProgressScore(float value) { this.emissionProgressScore = value; }
    @Override public void alterEmissionProgressScore(float delta) { this.emissionProgressScore += delta; }

    @Override public float getDamageDealtWithBusoActive() { return damageDealtWithBusoActive; }
    @Override public void setDamageDealtWithBusoActive(float value) { this.damageDealtWithBusoActive = value; }
    @Override public void alterDamageDealtWithBusoActive(float delta) { this.damageDealtWithBusoActive += delta; }

    @Override public int getKillsWithBusoActive() { return killsWithBusoActive; }
    @Override public void setKillsWithBusoActive(int value) { this.killsWithBusoActive = value; }
    @Override public void alterKillsWithBusoActive(int delta) { this.killsWithBusoActive += delta; }

    @Override public int getHakiClashWins() { return hakiClashWins; }
    @Override public void setHakiClashWins(int value) { this.hakiClashWins = value; }
    @Override public void alterHakiClashWins(int delta) { this.hakiClashWins += delta; }

    @Override public float getFutureSightProgressScore() { return futureSightProgressScore; }
    @Override public void setFutureSightProgressScore(float value) { this.futureSightProgressScore = value; }
    @Override public void alterFutureSightProgressScore(float delta) { this.futureSightProgressScore += delta; }

    @Override public int getIntentSenseDodges() { return intentSenseDodges; }
    @Override public void setIntentSenseDodges(int value) { this.intentSenseDodges = value; }
    @Override public void alterIntentSenseDodges(int delta) { this.intentSenseDodges += delta; }

    @Override public int getKillsWithFutureSightEquipped() { return killsWithFutureSightEquipped; }
    @Override public void setKillsWithFutureSightEquipped(int value) { this.killsWithFutureSightEquipped = value; }
    @Override public void alterKillsWithFutureSightEquipped(int delta) { this.killsWithFutureSightEquipped += delta; }

    @Override public int getNearDeathExperiences() { return nearDeathExperiences; }
    @Override public void setNearDeathExperiences(int value) { this.nearDeathExperiences = value; }
    @Override public void alterNearDeathExperiences(int delta) { this.nearDeathExperiences += delta; }

    @Override public float getClairvoyanceProgressScore() { return clairvoyanceProgressScore; }
    @Override public void setClairvoyanceProgressScore(float value) { this.clairvoyanceProgressScore = value; }
    @Override public void alterClairvoyanceProgressScore(float delta) { this.clairvoyanceProgressScore += delta; }

    @Override public int getKillsWithAuraSenseActive() { return killsWithAuraSenseActive; }
    @Override public void setKillsWithAuraSenseActive(int value) { this.killsWithAuraSenseActive = value; }
    @Override public void alterKillsWithAuraSenseActive(int delta) { this.killsWithAuraSenseActive += delta; }

    @Override public boolean hasReached100KenExp() { return hasReached100KenExp; }
    @Override public void setHasReached100KenExp(boolean value) { this.hasReached100KenExp = value; }

    // ── Conqueror Activity Metrics Getters/Setters ────────────────────────────

    @Override public float getHaoInfusionProgressScore() { return haoInfusionProgressScore; }
    @Override public void setHaoInfusionProgressScore(float value) { this.haoInfusionProgressScore = value; }
    @Override public void alterHaoInfusionProgressScore(float delta) { this.haoInfusionProgressScore += delta; }

    @Override public boolean hasReached50PercentTotalHaki() { return hasReached50PercentTotalHaki; }
    @Override public void setHasReached50PercentTotalHaki(boolean value) { this.hasReached50PercentTotalHaki = value; }

    @Override public int getHitsFromHaoInfusion() { return hitsFromHaoInfusion; }
    @Override public void setHitsFromHaoInfusion(int value) { this.hitsFromHaoInfusion = value; }
    @Override public void alterHitsFromHaoInfusion(int delta) { this.hitsFromHaoInfusion += delta; }

    @Override public int getHaoshokuBurstTicks() { return haoshokuBurstTicks; }
    @Override public void setHaoshokuBurstTicks(int value) { this.haoshokuBurstTicks = value; }
    @Override public void alterHaoshokuBurstTicks(int delta) { this.haoshokuBurstTicks += delta; }

    @Override public boolean hasReached10KDoriki() { return reached10KDoriki; }
    @Override public void setReached10KDoriki(boolean value) { this.reached10KDoriki = value; }

    @Override public boolean hasKilledDragonAdvancement() { return killedDragonAdvancement; }
    @Override public void setKilledDragonAdvancement(boolean value) { this.killedDragonAdvancement = value; }

    @Override public boolean hasHeroOfVillageAdvancement() { return heroOfVillageAdvancement; }
    @Override public void setHeroOfVillageAdvancement(boolean value) { this.heroOfVillageAdvancement = value; }

    // ── NBT Save/Load ─────────────────────────────────────────────────────────

    public void saveNBT(CompoundNBT tag) {
        tag.func_74776_a("busoAwakeningScore", busoAwakeningScore);
        tag.func_74776_a("kenAwakeningScore", kenAwakeningScore);
        tag.func_74776_a("conqAwakeningScore", conqAwakeningScore);
        tag.func_74757_a("FailedConqCheck", failedConqCheck);
        tag.func_74757_a("rolledConqEligibility", rolledConqEligibility);
        tag.func_74776_a("damageDealtTotal", damageDealtTotal);
        tag.func_74757_a("conqQualified", conqQualified);
        tag.func_74768_a("killsTotal", killsTotal);
        tag.func_74776_a("damageTakenTotal", damageTakenTotal);
        tag.func_74768_a("darknessTicks", darknessTicks);
        tag.func_74776_a("distanceTraveled", distanceTraveled);
        tag.func_74768_a("ndeCount", ndeCount);
        tag.func_74772_a("lastPlayerKillTime", lastPlayerKillTime);
        tag.func_74780_a("lastPosX", lastPosX);
        tag.func_74780_a("lastPosZ", lastPosZ);
        tag.func_74757_a("hasLastPosition", hasLastPosition);

        tag.func_74757_a("isBusoAwakened", isBusoAwakened);
        tag.func_74757_a("isKenAwakened", isKenAwakened);
        tag.func_74757_a("isHaoAwakened", isHaoAwakened);

        tag.func_74757_a("affinityInitialized", affinityInitialized);
        tag.func_74757_a("hasConquerorAccess", hasConquerorAccess);

        // Affinities are written by enum name and only when non-null. On load, an absent key
        // leaves the field as it was.
        if (primaryAffinity != null) tag.func_74778_a("primaryAffinity", primaryAffinity.name());
        if (negativeAffinity != null) tag.func_74778_a("negativeAffinity", negativeAffinity.name());
        if (neutralAffinity != null) tag.func_74778_a("neutralAffinity", neutralAffinity.name());

        if (neutralAffinity != null) tag.func_74778_a("neutralAffinity", neutralAffinity.name());

        // Specialty is saved by enum name and joker as its raw id, each only when set. Together
        // with the affinity keys this lets a loaded profile skip the roll.
        if (affinitySpecialty != null) tag.func_74778_a("affinitySpecialty", affinitySpecialty.name());
        if (affinityJoker != null) tag.func_74778_a("affinityJoker", affinityJoker);

        // The derived multipliers and thresholds are saved as they are, so a loaded player keeps
        // the exact rolled values instead of deriving new ones.
        tag.func_74776_a("hakiAffinity", hakiAffinity);
        tag.func_74776_a("busoExpRateMultiplier", busoExpRateMultiplier);
        tag.func_74776_a("kenExpRateMultiplier", kenExpRateMultiplier);
        tag.func_74776_a("conqExpRateMultiplier", conqExpRateMultiplier);

        tag.func_74776_a("busoAwakeningThreshold", busoAwakeningThreshold);
        tag.func_74776_a("kenAwakeningThreshold", kenAwakeningThreshold);
        tag.func_74776_a("conqAwakeningThreshold", conqAwakeningThreshold);

        tag.func_74768_a("hakiBloomCount", hakiBloomCount);
        tag.func_74757_a("inHakiBloom", inHakiBloom);
        tag.func_74772_a("hakiBloomCooldownEnd", hakiBloomCooldownEnd);

        tag.func_74776_a("damageWhileHardeningActive", damageWhileHardeningActive);
        tag.func_74768_a("hardeningUseTicks", hardeningUseTicks);
        tag.func_74776_a("damageWhileAuraSenseActive", damageWhileAuraSenseActive);

        // The UUID set is stored as a list of string tags, one per id, in the set's iteration
        // order.
        ListNBT uuidList = new ListNBT();
        for (UUID uuid : uniqueStrongEntitiesMet) {
            uuidList.add(StringNBT.func_229705_a_(uuid.toString()));
        }
        tag.func_218657_a("uniqueStrongEntitiesMet", uuidList);

        tag.func_74768_a("auraSenseUseTicks", auraSenseUseTicks);
        tag.func_74768_a("sneakTicks", sneakTicks);
        tag.func_74768_a("futureSightUseTicks", futureSightUseTicks);
        tag.func_74768_a("killsWithFutureSightActive", killsWithFutureSightActive);
        tag.func_74768_a("emissionUseTicks", emissionUseTicks);
        tag.func_74776_a("damageWhileEmissionActive", damageWhileEmissionActive);
        tag.func_74768_a("killsWithEmissionActive", killsWithEmissionActive);
        tag.func_74776_a("damageDealtWithEmissionActive", damageDealtWithEmissionActive);
        tag.func_74776_a("emissionProgressScore", emissionProgressScore);
        tag.func_74776_a("damageDealtWithBusoActive", damageDealtWithBusoActive);
        tag.func_74768_a("killsWithBusoActive", killsWithBusoActive);
        tag.func_74768_a("hakiClashWins", hakiClashWins);
        tag.func_74776_a("futureSightProgressScore", futureSightProgressScore);
        tag.func_74768_a("intentSenseDodges", intentSenseDodges);
        tag.func_74768_a("killsWithFutureSightEquipped", killsWithFutureSightEquipped);
        tag.func_74768_a("nearDeathExperiences", nearDeathExperiences);
        tag.func_74776_a("clairvoyanceProgressScore", clairvoyanceProgressScore);
        tag.func_74768_a("killsWithAuraSenseActive", killsWithAuraSenseActive);
        tag.func_74757_a("hasReached100KenExp", hasReached100KenExp);

        tag.func_74776_a("haoInfusionProgressScore", haoInfusionProgressScore);
        tag.func_74757_a("hasReached50PercentTotalHaki", hasReached50PercentTotalHaki);
        tag.func_74768_a("hitsFromHaoInfusion", hitsFromHaoInfusion);
        tag.func_74768_a("haoshokuBurstTicks", haoshokuBurstTicks);
        tag.func_74757_a("reached10KDoriki", reached10KDoriki);
        tag.func_74757_a("killedDragonAdv", killedDragonAdvancement);
        tag.func_74757_a("heroOfVillageAdv", heroOfVillageAdvancement);
    }

    /**
     * Reads back what saveNBT wrote. Nearly every field is assigned only when its key exists, so
     * on a partial or older tag the missing values keep their current contents, which are the
     * defaults on a fresh object. No multiplier or threshold is recomputed here.
     */
    public void loadNBT(CompoundNBT tag) {
        if (tag.func_74764_b("busoAwakeningScore")) busoAwakeningScore = tag.func_74760_g("busoAwakeningScore");
        if (tag.func_74764_b("kenAwakeningScore")) kenAwakeningScore = tag.func_74760_g("kenAwakeningScore");
        if (tag.func_74764_b("conqAwakeningScore")) conqAwakeningScore = tag.func_74760_g("conqAwakeningScore");
        if (tag.func_74764_b("FailedConqCheck")) failedConqCheck = tag.func_74767_n("FailedConqCheck");
        if (tag.func_74764_b("rolledConqEligibility")) rolledConqEligibility = tag.func_74767_n("rolledConqEligibility");
        if (tag.func_74764_b("damageDealtTotal")) damageDealtTotal = tag.func_74760_g("damageDealtTotal");
        if (tag.func_74764_b("killsTotal")) killsTotal = tag.func_74762_e("killsTotal");
        if (tag.func_74764_b("damageTakenTotal")) damageTakenTotal = tag.func_74760_g("damageTakenTotal");
        if (tag.func_74764_b("darknessTicks")) darknessTicks = tag.func_74762_e("darknessTicks");
        if (tag.func_74764_b("distanceTraveled")) distanceTraveled = tag.func_74760_g("distanceTraveled");
        if (tag.func_74764_b("ndeCount")) ndeCount = tag.func_74762_e("ndeCount");
        if (tag.func_74764_b("lastPlayerKillTime")) lastPlayerKillTime = tag.func_74763_f("lastPlayerKillTime");
        if (tag.func_74764_b("lastPosX")) lastPosX = tag.func_74769_h("lastPosX");
        if (tag.func_74764_b("lastPosZ")) lastPosZ = tag.func_74769_h("lastPosZ");
        if (tag.func_74764_b("hasLastPosition")) hasLastPosition = tag.func_74767_n("hasLastPosition");
        if (tag.func_74764_b("conqQualified")) conqQualified = tag.func_74767_n("conqQualified");
        if (tag.func_74764_b("isBusoAwakened")) isBusoAwakened = tag.func_74767_n("isBusoAwakened");
        if (tag.func_74764_b("isKenAwakened")) isKenAwakened = tag.func_74767_n("isKenAwakened");
        if (tag.func_74764_b("isHaoAwakened")) isHaoAwakened = tag.func_74767_n("isHaoAwakened");
        if (tag.func_74764_b("affinityInitialized")) affinityInitialized = tag.func_74767_n("affinityInitialized");
        if (tag.func_74764_b("hasConquerorAccess")) hasConquerorAccess = tag.func_74767_n("hasConquerorAccess");

        // HakiType.fromString turns the stored enum name back into a type. Each of the three
        // affinities is read independently.
        if (tag.func_74764_b("primaryAffinity")) {
            primaryAffinity = HakiType.fromString(tag.func_74779_i("primaryAffinity"));
        }
        if (tag.func_74764_b("negativeAffinity")) {
            negativeAffinity = HakiType.fromString(tag.func_74779_i("negativeAffinity"));
        }
        if (tag.func_74764_b("neutralAffinity")) {
            neutralAffinity = HakiType.fromString(tag.func_74779_i("neutralAffinity"));
        }

        if (tag.func_74764_b("affinitySpecialty")) {
            // valueOf throws IllegalArgumentException for a name that is not a HakiSpecialty
            // constant. That exception is caught, and the specialty is left null.
            try { affinitySpecialty = HakiSpecialty.valueOf(tag.func_74779_i("affinitySpecialty")); }
            catch (IllegalArgumentException e) { affinitySpecialty = null; }
        }
        // Unlike the fields around it, joker is cleared when its key is missing instead of keeping
        // its previous value.
        affinityJoker = tag.func_74764_b("affinityJoker") ? tag.func_74779_i("affinityJoker") : null;

        if (tag.func_74764_b("hakiAffinity")) hakiAffinity = tag.func_74760_g("hakiAffinity");
        if (tag.func_74764_b("busoExpRateMultiplier")) busoExpRateMultiplier = tag.func_74760_g("busoExpRateMultiplier");
        if (tag.func_74764_b("kenExpRateMultiplier")) kenExpRateMultiplier = tag.func_74760_g("kenExpRateMultiplier");
        if (tag.func_74764_b("conqExpRateMultiplier")) conqExpRateMultiplier = tag.func_74760_g("conqExpRateMultiplier");

        if (tag.func_74764_b("busoAwakeningThreshold")) busoAwakeningThreshold = tag.func_74760_g("busoAwakeningThreshold");
        if (tag.func_74764_b("kenAwakeningThreshold")) kenAwakeningThreshold = tag.func_74760_g("kenAwakeningThreshold");
        if (tag.func_74764_b("conqAwakeningThreshold")) conqAwakeningThreshold = tag.func_74760_g("conqAwakeningThreshold");

        if (tag.func_74764_b("hakiBloomCount")) hakiBloomCount = tag.func_74762_e("hakiBloomCount");
        if (tag.func_74764_b("inHakiBloom")) inHakiBloom = tag.func_74767_n("inHakiBloom");
        if (tag.func_74764_b("hakiBloomCooldownEnd")) hakiBloomCooldownEnd = tag.func_74763_f("hakiBloomCooldownEnd");

        if (tag.func_74764_b("damageWhileHardeningActive")) damageWhileHardeningActive = tag.func_74760_g("damageWhileHardeningActive");
        if (tag.func_74764_b("hardeningUseTicks")) hardeningUseTicks = tag.func_74762_e("hardeningUseTicks");
        if (tag.func_74764_b("damageWhileAuraSenseActive")) damageWhileAuraSenseActive = tag.func_74760_g("damageWhileAuraSenseActive");

        // The set is cleared only when the list key exists, then refilled. Entries that do not
        // parse as UUIDs are skipped, and the rest of the load continues.
        if (tag.func_74764_b("uniqueStrongEntitiesMet")) {
            uniqueStrongEntitiesMet.clear();
            ListNBT uuidList = tag.func_150295_c("uniqueStrongEntitiesMet", 8); // 8 = STRING type
            for (int i = 0; i < uuidList.size(); i++) {
                try {
                    uniqueStrongEntitiesMet.add(UUID.fromString(uuidList.func_150307_f(i)));
                } catch (IllegalArgumentException ignored) {}
            }
        }

        if (tag.func_74764_b("auraSenseUseTicks")) auraSenseUseTicks = tag.func_74762_e("auraSenseUseTicks");
        if (tag.func_74764_b("sneakTicks")) sneakTicks = tag.func_74762_e("sneakTicks");
        if (tag.func_74764_b("futureSightUseTicks")) futureSightUseTicks = tag.func_74762_e("futureSightUseTicks");
        if (tag.func_74764_b("killsWithFutureSightActive")) killsWithFutureSightActive = tag.func_74762_e("killsWithFutureSightActive");
        if (tag.func_74764_b("emissionUseTicks")) emissionUseTicks = tag.func_74762_e("emissionUseTicks");
        if (tag.func_74764_b("damageWhileEmissionActive")) damageWhileEmissionActive = tag.func_74760_g("damageWhileEmissionActive");
        if (tag.func_74764_b("killsWithEmissionActive")) killsWithEmissionActive = tag.func_74762_e("killsWithEmissionActive");
        if (tag.func_74764_b("damageDealtWithEmissionActive")) damageDealtWithEmissionActive = tag.func_74760_g("damageDealtWithEmissionActive");
        if (tag.func_74764_b("emissionProgressScore")) emissionProgressScore = tag.func_74760_g("emissionProgressScore");
        if (tag.func_74764_b("damageDealtWithBusoActive")) damageDealtWithBusoActive = tag.func_74760_g("damageDealtWithBusoActive");
        if (tag.func_74764_b("killsWithBusoActive")) killsWithBusoActive = tag.func_74762_e("killsWithBusoActive");
        if (tag.func_74764_b("hakiClashWins")) hakiClashWins = tag.func_74762_e("hakiClashWins");
        if (tag.func_74764_b("futureSightProgressScore")) futureSightProgressScore = tag.func_74760_g("futureSightProgressScore");
        if (tag.func_74764_b("intentSenseDodges")) intentSenseDodges = tag.func_74762_e("intentSenseDodges");
        if (tag.func_74764_b("killsWithFutureSightEquipped")) killsWithFutureSightEquipped = tag.func_74762_e("killsWithFutureSightEquipped");
        if (tag.func_74764_b("nearDeathExperiences")) nearDeathExperiences = tag.func_74762_e("nearDeathExperiences");
        if (tag.func_74764_b("clairvoyanceProgressScore")) clairvoyanceProgressScore = tag.func_74760_g("clairvoyanceProgressScore");
        if (tag.func_74764_b("killsWithAuraSenseActive")) killsWithAuraSenseActive = tag.func_74762_e("killsWithAuraSenseActive");
        if (tag.func_74764_b("hasReached100KenExp")) hasReached100KenExp = tag.func_74767_n("hasReached100KenExp");

        // The conqueror metrics close the load and follow the same presence-checked pattern, using
        // the shortened advancement keys written by saveNBT.
        if (tag.func_74764_b("haoInfusionProgressScore")) haoInfusionProgressScore = tag.func_74760_g("haoInfusionProgressScore");
        if (tag.func_74764_b("hasReached50PercentTotalHaki")) hasReached50PercentTotalHaki = tag.func_74767_n("hasReached50PercentTotalHaki");
        if (tag.func_74764_b("hitsFromHaoInfusion")) hitsFromHaoInfusion = tag.func_74762_e("hitsFromHaoInfusion");
        if (tag.func_74764_b("haoshokuBurstTicks")) haoshokuBurstTicks = tag.func_74762_e("haoshokuBurstTicks");
        if (tag.func_74764_b("reached10KDoriki")) reached10KDoriki = tag.func_74767_n("reached10KDoriki");
        if (tag.func_74764_b("killedDragonAdv")) killedDragonAdvancement = tag.func_74767_n("killedDragonAdv");
        if (tag.func_74764_b("heroOfVillageAdv")) heroOfVillageAdvancement = tag.func_74767_n("heroOfVillageAdv");
    }
}
