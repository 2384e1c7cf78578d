package net.Jalverix.zitoenpiece.haki.bloom;

import net.Jalverix.zitoenpiece.effects.HakiBloomEffect;
import net.minecraft.entity.player.PlayerEntity;

/**
 * Reads the {@link HakiBloomEffect} tier to compute multipliers. Bloom I = ×1.5,
 * Bloom II = ×2.0, Bloom III = ×3.0. No effect = 1.0 = no-op.
 */
public final class BloomMultiplierHelper {
    private BloomMultiplierHelper() {}

    /**
     * Returns the current Haki Bloom multiplier for the given player. Returns 1.0 if not
     * in bloom. Returns 1.5/2.0/3.0 for Bloom I/II/III respectively.
     */
    public static float getMultiplier(PlayerEntity player) {
        if (player == null) return 1.0f;
        int tier = HakiBloomEffect.getCurrentTier(player);
        switch (tier) {
            case 1: return 1.5f;
            case 2: return 2.0f;
            case 3: return 3.0f;
            default: return 1.0f;
        }
    }

    /** Convenience overload: applies the multiplier to a float amount. */
    public static float apply(PlayerEntity player, float baseDamage) {
        return baseDamage * getMultiplier(player);
    }

    /** Convenience overload: applies the multiplier to an int amount, rounded toward zero. */
    public static int apply(PlayerEntity player, int baseCount) {
        return (int) (baseCount * getMultiplier(player));
    }

    /** Returns true if the player is currently mid-bloom at any tier. */
    public static boolean isBlooming(PlayerEntity player) {
        return getMultiplier(player) > 1.0f;
    }
}
