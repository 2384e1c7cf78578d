package net.Jalverix.zitoenpiece.haki;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.player.PlayerEntity;

/**
 * Gifted: awakening thresholds and haki exp rates as they apply to a player. The stored
 * per-type thresholds and exp rates come from the affinity roll; the GIFTED trait lowers every
 * threshold and raises every exp rate on top of them.
 */
public final class GiftedHelper {

    /** Gifted players need 25% less awakening score. */
    private static final float GIFTED_THRESHOLD_MULT = 0.75f;
    /** Gifted players gain 50% more haki exp. */
    private static final float GIFTED_EXP_MULT = 1.5f;

    private GiftedHelper() {}

    /**
     * True if the player has the GIFTED trait and the trait is enabled in config.
     */
    public static boolean isGifted(PlayerEntity player) {
        if (player == null) return false;
        if (!JalverixPieceConfig.isTraitEnabled(Trait.GIFTED)) return false;
        ITraitData data = TraitCapability.get(player);
        return data != null && data.getTrait() == Trait.GIFTED;
    }

    /**
     * The awakening score the player must reach for the given type: the stored threshold, lowered
     * for Gifted players.
     */
    public static float getEffectiveThreshold(PlayerEntity player, IAwakeningStats stats, HakiType type) {
        float threshold;
        switch (type) {
            case BUSOSHOKU:   threshold = stats.getBusoAwakeningThreshold(); break;
            case KENBUNSHOKU: threshold = stats.getKenAwakeningThreshold(); break;
            case HAOSHOKU:    threshold = stats.getConqAwakeningThreshold(); break;
            default:          return Float.MAX_VALUE;
        }
        return isGifted(player) ? threshold * GIFTED_THRESHOLD_MULT : threshold;
    }

    public static float getBusoExpMultiplier(PlayerEntity player, IAwakeningStats stats) {
        return applyGifted(player, stats.getBusoExpRateMultiplier());
    }

    public static float getKenExpMultiplier(PlayerEntity player, IAwakeningStats stats) {
        return applyGifted(player, stats.getKenExpRateMultiplier());
    }

    public static float getConqExpMultiplier(PlayerEntity player, IAwakeningStats stats) {
        return applyGifted(player, stats.getConqExpRateMultiplier());
    }

    private static float applyGifted(PlayerEntity player, float rate) {
        return isGifted(player) ? rate * GIFTED_EXP_MULT : rate;
    }
}
