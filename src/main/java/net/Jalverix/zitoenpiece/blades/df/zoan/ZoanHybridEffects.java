package net.Jalverix.zitoenpiece.blades.df.zoan;

import javax.annotation.Nullable;

import net.minecraft.potion.Effect;
import net.minecraft.potion.Effects;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.init.ModEffects;

/**
 * Constants and helper methods for Zoan hybrid proc effects.
 *
 * Proc types per Zoan:
 * - Leopard/Allosaurus: Bleeding
 * - Elephant/Brachiosaurus: Dizzy
 * - Pteranodon: extra crit damage
 * - Phoenix: Lifesteal
 * - Giraffe: reach extension
 * - Turtle: Slowness
 */
public class ZoanHybridEffects {

    // ==================== UNIVERSAL DAMAGE BONUS ====================

    /** Universal damage bonus for hybrid form (30%) */
    public static final float UNIVERSAL_DAMAGE_BONUS = 0.30f;

    // ==================== PROC CHANCES (25%) ====================

    /** Proc chance (25%) */
    public static final float PROC_CHANCE = 0.25f;

    /** Duration of applied effects in ticks (4 seconds = 80 ticks) */
    public static final int EFFECT_DURATION = 80;

    /** Amplifier for applied effects (0 = level 1) */
    public static final int EFFECT_AMPLIFIER = 0;

    // ==================== PHOENIX-SPECIFIC ====================

    /** Heal amount per Phoenix hybrid proc */
    public static final float PHOENIX_HEAL_AMOUNT = 20.0f;

    /** Damage threshold for Phoenix */
    public static final float PHOENIX_DAMAGE_THRESHOLD = 150.0f;

    // ==================== PTERANODON-SPECIFIC ====================

    /** Crit damage multiplier for Pteranodon (+50% = 1.5x total damage) */
    public static final float PTERANODON_CRIT_MULTIPLIER = 1.5f;

    // ==================== GIRAFFE-SPECIFIC ====================

    /** Block reach bonus for Giraffe (+2 blocks) */
    public static final float GIRAFFE_REACH_BONUS = 2.0f;

    // ==================== MOGU-SPECIFIC ====================

    /** Block breaking speed multiplier for Mogu (5x faster) */
    public static final float MOGU_MINING_MULTIPLIER = 5.0f;

    /** Damage bonus for Mogu when underground (+40%) */
    public static final float MOGU_UNDERGROUND_BONUS = 0.40f;

    /** Y level threshold for underground bonus (blocks below this get bonus) */
    public static final int MOGU_UNDERGROUND_Y_LEVEL = 60;

    // ==================== ZOAN TYPE IDENTIFICATION ====================

    /**
     * Zoan types.
     * Each Zoan type has a corresponding proc type.
     */
    public enum ZoanType {
        /**
         * Several types share a ProcType: Leopard and Allosaurus both bleed, and Human and Buddha
         * both use FRAGILE. Logic keyed on ProcType therefore covers all of them at once.
         */
        LEOPARD(ProcType.BLEEDING),
        ALLOSAURUS(ProcType.BLEEDING),
        RHINO(ProcType.PIERCING),
        BISON(ProcType.PIERCING),
        ELEPHANT(ProcType.DIZZY),
        PHOENIX(ProcType.LIFESTEAL),
        PTERANODON(ProcType.CRIT_BONUS),
        BUDDHA(ProcType.FRAGILE),
        BRACHIOSAURUS(ProcType.DIZZY),
        MAMMOTH(ProcType.DIZZY_AND_PIERCE),
        HUMAN(ProcType.FRAGILE),
        AXOLOTL(ProcType.POISON),
        TURTLE(ProcType.SLOWNESS),
        GIRAFFE(ProcType.REACH_BONUS),
        MOGU(ProcType.MINING_AND_UNDERGROUND);

        private final ProcType procType;

        ZoanType(ProcType procType) {
            this.procType = procType;
        }

        public ProcType getProcType() {
            return procType;
        }
    }

    /**
     * Zoan hybrid proc types
     */
    public enum ProcType {
        BLEEDING,
        PIERCING,
        DIZZY,
        FRAGILE,
        POISON,
        SLOWNESS,
        LIFESTEAL,    // Phoenix
        CRIT_BONUS,   // Pteranodon: Extra critical hit damage
        REACH_BONUS,  // Giraffe: Block reach (+2 blocks)
        MINING_AND_UNDERGROUND, // Mogu: faster block breaking + underground damage bonus
        /**
         * getEffectForProc treats this as dizzy only; the pierce half has no Effect there.
         */
        DIZZY_AND_PIERCE  // Mammoth: Applies both dizzy and piercing effects
    }

    /**
     * Tries to identify the Zoan type from its fruit resource location.
     * @param fruitId The full resource location of the Zoan fruit
     * @return ZoanType enum or null if not recognized
     */
    @javax.annotation.Nullable
    public static ZoanType getZoanType(ResourceLocation fruitId) {
        if (fruitId == null) return null;

        // Matching runs on the whole "namespace:path" text, so a substring in either part counts.
        // The first branch that matches wins, so branch order decides overlapping IDs.
        String id = fruitId.toString().toLowerCase();

        if (id.contains("neko_neko_leopard") || id.contains("leopard")) {
            return ZoanType.LEOPARD;
        }
        if (id.contains("ryu_ryu_allosaurus") || id.contains("allosaurus")) {
            return ZoanType.ALLOSAURUS;
        }
        // Exclude Mammoth from Elephant since both start with zou_zou
        if (id.contains("zou_zou") && !id.contains("mammoth")) {
            return ZoanType.ELEPHANT;
        }
        // Mammoth IDs reach this branch only because the elephant check above excludes them.
        // Without that exclusion, Mammoth would come back as ELEPHANT.
        if (id.contains("mammoth")) {
            return ZoanType.MAMMOTH;
        }
        if (id.contains("tori_tori_phoenix") || id.contains("phoenix")) {
            return ZoanType.PHOENIX;
        }
        if (id.contains("ryu_ryu_pteranodon") || id.contains("pteranodon")) {
            return ZoanType.PTERANODON;
        }
        // The Buddha ID also contains hito_hito. Both this branch and the exclusion on the Human
        // check keep it out of HUMAN.
        if (id.contains("hito_hito_daibutsu") || id.contains("daibutsu") || id.contains("buddha")) {
            return ZoanType.BUDDHA;
        }
        if (id.contains("ryu_ryu_brachiosaurus") || id.contains("brachiosaurus")) {
            return ZoanType.BRACHIOSAURUS;
        }
        // IDs containing nika skip this branch and get null, unless a later branch matches them.
        if (id.contains("hito_hito") && !id.contains("daibutsu") && !id.contains("nika")) {
            return ZoanType.HUMAN;
        }
        if (id.contains("sai_sai") || id.contains("rhino")) {
            return ZoanType.RHINO;
        }
        if (id.contains("ushi_ushi_bison") || id.contains("bison")) {
            return ZoanType.BISON;
        }
        if (id.contains("sara_sara_axolotl") || id.contains("axolotl")) {
            return ZoanType.AXOLOTL;
        }
        if (id.contains("kame_kame") || id.contains("turtle")) {
            return ZoanType.TURTLE;
        }
        if (id.contains("uma_uma_giraffe") || id.contains("giraffe")) {
            return ZoanType.GIRAFFE;
        }
        if (id.contains("mogu_mogu") || id.contains("mole")) {
            return ZoanType.MOGU;
        }

        // Every fruit in ZoanFruitRegistry matches a branch above, so null means an ID that is not
        // listed.
        return null;
    }

    /**
     * Gets the effect type for a given proc type.
     * 
     * @return The Effect to apply, or null if no effect is needed
     */
    @javax.annotation.Nullable
    public static Effect getEffectForProc(ProcType type) {
        // type must not be null, because switching on a null enum throws NullPointerException.
        switch (type) {
            case BLEEDING:
                return ModEffects.BLEEDING.get();
            case DIZZY:
            case DIZZY_AND_PIERCE:  // Mammoth uses dizzy
                return ModEffects.DIZZY.get();
            case FRAGILE:
                return ModEffects.FRAGILE.get();
            case POISON:
                return Effects.field_76436_u;
            case SLOWNESS:
                return Effects.field_76421_d;
            // LIFESTEAL, CRIT_BONUS, REACH_BONUS, MINING_AND_UNDERGROUND, and PIERCING 
            // don't give an effect
            default:
                // PIERCING also lands here, so Rhino and Bison get no Effect from this method.
                return null;
        }
    }
}
