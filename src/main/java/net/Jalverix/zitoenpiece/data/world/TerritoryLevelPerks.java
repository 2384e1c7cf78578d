package net.Jalverix.zitoenpiece.data.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;

/**
 * Level-track cost/threshold tables and per-level reward effects.
 */
public class TerritoryLevelPerks
{
    /**
     * Every table below has MAX_LEVEL + 1 entries, so index 0 is an unused level-0 slot.
     */
    public static final int MAX_LEVEL = 5;

    // --- Upgrade cost/threshold tables -----------------------------------
    // Indexed by level.
    public static final int[] XP_REQUIRED   = {0, 0, 200, 600, 1500, 3000};
    /**
     * The entry at index n is the price of going from level n - 1 to level n, so reaching level 1
     * is free.
     */
    public static final int[] BELLY_COST    = {0, 0, 100_000, 250_000, 500_000, 1_000_000};

    // --- Per-level caps --------------------------------------------------
    public static final int[] MAX_HP_CAP    = {0, 500, 1500, 4000, 10000, 25000};
    public static final int[] ARMOR_CAP     = {0, 20, 40, 70, 110, 160};
    public static final int[] SUB_SLOTS     = {0, 3, 6, 10, 15, 20};

    // --- XP awards -------------------------------------------------------
    public static final int XP_WAR_DEFENSE = 300;
    public static final int XP_WAR_CONQUEST = 150;
    public static final int XP_MAINTENANCE  = 10;     // per maintenance cycle paid
    public static final int XP_PLAYTIME_PER_INTERVAL = 1; // daily cap 50
    public static final int XP_PLAYTIME_DAILY_CAP = 50;
    public static final long PLAYTIME_XP_INTERVAL_TICKS = 6000L; // five minutes

    // --- Helpers ---------------------------------------------------------

    /** Ambient effects unlocked by the territory level, one more per level from 2 up. */
    public static List<EffectInstance> getAuraEffects(int level)
    {
        List<EffectInstance> effects = new ArrayList<>();
        // Each effect lasts 160 ticks at amplifier 0, so the aura must be reapplied before it runs
        // out.
        if (level >= 2) effects.add(new EffectInstance(Effects.field_76428_l, 160, 0, true, false));
        if (level >= 3) effects.add(new EffectInstance(Effects.field_76429_m, 160, 0, true, false));
        if (level >= 4) effects.add(new EffectInstance(Effects.field_76443_y, 160, 0, true, false));
        if (level >= 5) effects.add(new EffectInstance(Effects.field_76420_g, 160, 0, true, false));
        return effects;
    }

    /**
     * Keeps table lookups in range: 0 reads level 1, and 9 reads level 5.
     */
    public static int clampLevel(int level)
    {
        return Math.max(1, Math.min(MAX_LEVEL, level));
    }

    /** XP needed to reach the next level, or -1 when already maxed. */
    public static int getXpForNextLevel(int currentLevel)
    {
        // Unlike the cap getters, this does not clamp, so currentLevel must be 0 or more.
        if (currentLevel >= MAX_LEVEL) return -1;
        return XP_REQUIRED[currentLevel + 1];
    }

    /** Belly cost to reach the next level, or -1 when already maxed. */
    public static int getBellyForNextLevel(int currentLevel)
    {
        if (currentLevel >= MAX_LEVEL) return -1;
        return BELLY_COST[currentLevel + 1];
    }

    public static int getMaxHpCap(int level)
    {
        return MAX_HP_CAP[clampLevel(level)];
    }

    public static int getArmorCap(int level)
    {
        return ARMOR_CAP[clampLevel(level)];
    }

    public static int getSubSlots(int level)
    {
        return SUB_SLOTS[clampLevel(level)];
    }

    /** The war fee the attacker pays, derived from the defender's level. */
    public static int getWarFee(int defenderLevel)
    {
        // Example: a level 3 defender costs 150000. Because the level is clamped, the fee always
        // falls between 50000 and 250000.
        return 50_000 * Math.max(1, clampLevel(defenderLevel));
    }
}
