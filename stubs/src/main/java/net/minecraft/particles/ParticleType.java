// Stand-in for Minecraft 1.16.5: net.minecraft.particles.ParticleType.
package net.minecraft.particles;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class ParticleType<T extends IParticleData> extends ForgeRegistryEntry<ParticleType<?>> {
    private final boolean overrideLimiter;

    /**
     * Takes no deserializer, unlike the game's constructor, which also takes one.
     */
    public ParticleType(boolean overrideLimiter) {
        this.overrideLimiter = overrideLimiter;
    }

    public boolean func_197575_f() {
        return overrideLimiter;
    }
}
