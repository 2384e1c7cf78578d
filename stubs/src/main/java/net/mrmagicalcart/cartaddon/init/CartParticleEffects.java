// Stand-in for another mod: net.mrmagicalcart.cartaddon.init.CartParticleEffects.
package net.mrmagicalcart.cartaddon.init;

import java.util.function.Supplier;

import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

/** CartAddon's particle effects, each held under its name; {@code get()} gives the effect. */
public class CartParticleEffects {
    public static final Supplier<ParticleEffect<?>> BOLO_BREATH = effect(new ParticleEffect<ParticleEffect.Details>());
    public static final Supplier<ParticleEffect<?>> OMORI_CHARGING = effect(new ParticleEffect<ParticleEffect.Details>());
    public static final Supplier<ParticleEffect<?>> BIG_FLAMING_TWISTER = effect(new ParticleEffect<ParticleEffect.Details>());

    private static Supplier<ParticleEffect<?>> effect(ParticleEffect<?> effect) {
        return () -> effect;
    }
}
