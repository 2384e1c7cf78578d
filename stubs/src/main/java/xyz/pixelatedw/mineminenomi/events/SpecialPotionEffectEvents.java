// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.SpecialPotionEffectEvents.
package xyz.pixelatedw.mineminenomi.events;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.potion.EffectInstance;
import xyz.pixelatedw.mineminenomi.api.effects.IColorOverlayEffect;

/** The base mod's handlers of its special effects. */
public class SpecialPotionEffectEvents {
    /** The view tint of the player's colour overlay effects (drawing does nothing here); the last tint found. */
    public static float[] renderScreenEffects(PlayerEntity player) {
        float[] color = null;
        for (EffectInstance instance : player.func_70651_bq()) {
            if (instance.func_188419_a() instanceof IColorOverlayEffect)
                color = ((IColorOverlayEffect) instance.func_188419_a()).getViewOverlayColor(instance.func_76459_b(), instance.func_76458_c());
        }
        return color;
    }
}
