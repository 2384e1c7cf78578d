// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect.
package xyz.pixelatedw.mineminenomi.particles.effects;

public class CommonExplosionParticleEffect extends ParticleEffect<ParticleEffect.Details> {
    private final int explosionSize;

    public CommonExplosionParticleEffect() {
        this(1);
    }

    public CommonExplosionParticleEffect(int explosionSize) {
        this.explosionSize = explosionSize;
    }

    public int getExplosionSize() {
        return this.explosionSize;
    }
}
