// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModParticleEffects.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.haki.HaoshokuHakiParticleEffect;

/** The base mod's particle effects, each held under its name; {@code get()} gives the effect. */
public class ModParticleEffects {
    public static final Supplier<ParticleEffect<?>> ICE_AGE = effect(new ParticleEffect<ParticleEffect.Details>());
    public static final Supplier<ParticleEffect<?>> HAOSHOKU_HAKI = effect(new HaoshokuHakiParticleEffect());
    public static final Supplier<ParticleEffect<?>> GREAT_STOMP = effect(new ParticleEffect<ParticleEffect.Details>());
    public static final Supplier<ParticleEffect<?>> MOKU_LOGIA = effect(new ParticleEffect<ParticleEffect.Details>());
    public static final Supplier<ParticleEffect<?>> EMISSION_BURST = effect(new ParticleEffect<ParticleEffect.Details>());
    public static final Supplier<ParticleEffect<?>> HAKI_GUARD = effect(new ParticleEffect<ParticleEffect.Details>());
    public static final Supplier<ParticleEffect<?>> FUJIZAMI = effect(new ParticleEffect<ParticleEffect.Details>());
    public static final Supplier<ParticleEffect<?>> TENSEI_NO_SOEN_1 = effect(new ParticleEffect<ParticleEffect.Details>());
    public static final Supplier<ParticleEffect<?>> TENSEI_NO_SOEN_2 = effect(new ParticleEffect<ParticleEffect.Details>());

    private static Supplier<ParticleEffect<?>> effect(ParticleEffect<?> effect) {
        return () -> effect;
    }
}
