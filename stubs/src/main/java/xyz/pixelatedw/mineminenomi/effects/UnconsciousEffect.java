// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.effects.UnconsciousEffect.
package xyz.pixelatedw.mineminenomi.effects;

import java.util.function.Predicate;

import net.minecraft.potion.EffectType;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

public class UnconsciousEffect extends ModEffect {
    public UnconsciousEffect() {
        super(EffectType.HARMFUL, 0);
    }

    /** Which abilities an unconscious entity cannot use: every one of them. */
    public Predicate<IAbility> getDisabledAbilities() {
        return ability -> true;
    }
}
