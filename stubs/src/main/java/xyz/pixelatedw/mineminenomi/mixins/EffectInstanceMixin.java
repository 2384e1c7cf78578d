// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.mixins.EffectInstanceMixin.
package xyz.pixelatedw.mineminenomi.mixins;

/** Lets an effect's duration be changed in place; every EffectInstance takes it. */
public interface EffectInstanceMixin {
    void setDuration(int duration);
}
