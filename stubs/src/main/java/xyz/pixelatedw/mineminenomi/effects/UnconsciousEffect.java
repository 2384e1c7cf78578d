// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.effects.UnconsciousEffect.
package xyz.pixelatedw.mineminenomi.effects;

public class UnconsciousEffect {
}
