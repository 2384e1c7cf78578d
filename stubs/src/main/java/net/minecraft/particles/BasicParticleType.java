// Stand-in for Minecraft 1.16.5: net.minecraft.particles.BasicParticleType.
package net.minecraft.particles;
public class BasicParticleType extends ParticleType<BasicParticleType> implements IParticleData {
    public BasicParticleType(boolean overrideLimiter) {
        super(overrideLimiter);
    }

    @Override
    public BasicParticleType func_197554_b() {
        return this;
    }
}
