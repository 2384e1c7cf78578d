// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.effects.IColorOverlayEffect.
package xyz.pixelatedw.mineminenomi.api.effects;

public class IColorOverlayEffect {
}
