package net.Jalverix.zitoenpiece.haki;

import net.Jalverix.zitoenpiece.abilities.haki.KenbunshokuHakiSuppressionAbility;
import net.minecraft.entity.LivingEntity;

/**
 * Helper for Emotion Sense (Intent Sense) behavior.
 */
public final class EmotionSenseHelper {

    private EmotionSenseHelper() {}

    /**
     * Checks whether the given {@code viewer} senses the given
     * {@code target} through suppression.
     *
     * @param viewer the entity attempting to sense
     * @param target the entity being sensed
     * @return true if the viewer can detect suppressed presence and the
     *         target is suppressed for Kenbunshoku
     */
    public static boolean canSenseThroughSuppression(LivingEntity viewer, LivingEntity target) {
        if (viewer == null || target == null) return false;
        // Both conditions must hold. The viewer check runs first, so the target's suppression
        // state is only read for viewers who can detect it.
        if (!HakiMasteryHelper.canDetectSuppressedPresence(viewer)) return false;
        return KenbunshokuHakiSuppressionAbility.isSuppressedForKenbun(target);
    }
}
