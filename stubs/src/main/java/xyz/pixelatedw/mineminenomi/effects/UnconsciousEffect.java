// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.effects.UnconsciousEffect.
package xyz.pixelatedw.mineminenomi.effects;

import java.util.function.Predicate;

import net.minecraft.potion.EffectType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.effects.IColorOverlayEffect;

/** An unconscious entity can use no ability, and an unconscious player's view goes black. */
public class UnconsciousEffect extends ModEffect implements IColorOverlayEffect {
    public UnconsciousEffect() {
        super(EffectType.HARMFUL, 0);
    }

    /** Which abilities an unconscious entity cannot use: every one of them. */
    public Predicate<IAbility> getDisabledAbilities() {
        return ability -> true;
    }

    @Override
    public float[] getViewOverlayColor(int duration, int amplifier) {
        return new float[] {0.0F, 0.0F, 0.0F, 1.0F};
    }
}
