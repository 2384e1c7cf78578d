package net.Jalverix.zitoenpiece.effects;

import net.Jalverix.zitoenpiece.init.ModEffects;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.EffectType;

/**
 * Haki "Bloom" status effect.
 *
 * No mechanical effect.
 *
 * Amplifier encodes the tier:
 *   0 = I
 *   1 = II
 *   2 = III
 */
public class HakiBloomEffect extends Effect {

    /** 5 min at 20 TPS. */
    public static final int DURATION_TICKS = 6000;

    /**
     * Tier 3 and the literal 3 in amplifierForTier and tierRoman must change along with this
     * value.
     */
    public static final int MAX_AMPLIFIER = 2;

    public HakiBloomEffect() {
        // Soft gold.
        super(EffectType.BENEFICIAL, 0xFFCC33);
    }

    /** Map a tier (1..3) to the matching amplifier (0..2), or -1 if out of range. */
    public static int amplifierForTier(int tier) {
        // A tier of 0 or 4 gives -1, so callers must check for it before using the result as an
        // amplifier.
        if (tier < 1 || tier > 3) return -1;
        return tier - 1;
    }

    /** Map an amplifier (0..2) to its displayed tier number (1..3). */
    public static int tierFromAmplifier(int amp) {
        // An out-of-range amplifier returns 0, the same value as "no effect". A player with
        // amplifier 5 therefore reads tier 0 while isBlooming is still true.
        if (amp < 0 || amp > MAX_AMPLIFIER) return 0;
        return amp + 1;
    }

    public static String tierRoman(int tier) {
        switch (tier) {
            case 1: return "I";
            case 2: return "II";
            case 3: return "III";
            // tierRoman(0), the "no effect" tier, prints "?".
            default: return "?";
        }
    }

    /** True if this player is currently marked as blooming. */
    public static boolean isBlooming(PlayerEntity player) {
        return player != null && player.func_70644_a(ModEffects.HAKI_BLOOM.get());
    }

    /** Returns the displayed tier (1..3) or 0 if not blooming. */
    public static int getCurrentTier(PlayerEntity player) {
        if (player == null) return 0;
        EffectInstance inst = player.func_70660_b(ModEffects.HAKI_BLOOM.get());
        return inst == null ? 0 : tierFromAmplifier(inst.func_76458_c());
    }

    /**
     * The result is in ticks, and it is 0 for a null player or when the effect is missing.
     */
    public static int getRemainingDuration(PlayerEntity player) {
        if (player == null) return 0;
        EffectInstance inst = player.func_70660_b(ModEffects.HAKI_BLOOM.get());
        return inst == null ? 0 : inst.func_76459_b();
    }

    /**
     * Always false, so func_76394_a never runs.
     */
    @Override
    public boolean func_76397_a(int duration, int amplifier) { return false; }

    @Override
    public void func_76394_a(LivingEntity living, int amplifier) { /* flavor only */ }
}
