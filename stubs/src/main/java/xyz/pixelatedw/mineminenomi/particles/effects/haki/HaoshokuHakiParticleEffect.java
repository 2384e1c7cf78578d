// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.particles.effects.haki.HaoshokuHakiParticleEffect.
package xyz.pixelatedw.mineminenomi.particles.effects.haki;

import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class HaoshokuHakiParticleEffect extends ParticleEffect<HaoshokuHakiParticleEffect.Details> {
    public static class Details extends ParticleEffect.Details {
    }
}
