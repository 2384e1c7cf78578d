// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModParticleTypes.
package xyz.pixelatedw.mineminenomi.init;

import java.util.function.Supplier;

import net.minecraft.particles.ParticleType;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;

/** The base mod's particle types, each held under its name; {@code get()} gives the type. */
public class ModParticleTypes {
    private static final ParticleType<SimpleParticleData> GORO_TYPE = new ParticleType<>(false);

    public static final Supplier<ParticleType<SimpleParticleData>> GORO = () -> GORO_TYPE;
}
