// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.effects.IColorOverlayEffect.
package xyz.pixelatedw.mineminenomi.api.effects;

/** An effect that tints the affected player's view. */
public interface IColorOverlayEffect {
    /** The tint as red, green, blue and alpha from 0 to 1. */
    float[] getViewOverlayColor(int duration, int amplifier);
}
