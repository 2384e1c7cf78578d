// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect.
package xyz.pixelatedw.mineminenomi.effects;

public class HandcuffedEffect {
}
