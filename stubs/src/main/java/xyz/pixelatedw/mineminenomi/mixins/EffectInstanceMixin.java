// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.mixins.EffectInstanceMixin.
package xyz.pixelatedw.mineminenomi.mixins;

public class EffectInstanceMixin {
}
