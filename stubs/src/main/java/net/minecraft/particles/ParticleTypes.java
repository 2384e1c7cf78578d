// Stand-in for Minecraft 1.16.5: net.minecraft.particles.ParticleTypes.
package net.minecraft.particles;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class ParticleTypes {
    private static final Map<String, ParticleType<?>> BY_NAME = new LinkedHashMap<>();

    public static final ParticleType<BlockParticleData> field_197611_d = register("block", new ParticleType<BlockParticleData>(false));
    public static final ParticleType<RedstoneParticleData> field_197619_l = register("dust", new ParticleType<RedstoneParticleData>(false));
    public static final BasicParticleType field_197594_E = register("large_smoke", new BasicParticleType(false));
    public static final BasicParticleType field_197598_I = register("poof", new BasicParticleType(false));
    public static final BasicParticleType field_197599_J = register("portal", new BasicParticleType(false));
    public static final BasicParticleType field_197601_L = register("smoke", new BasicParticleType(false));
    public static final BasicParticleType field_197603_N = register("sweep_attack", new BasicParticleType(false));
    public static final BasicParticleType field_197604_O = register("totem_of_undying", new BasicParticleType(false));
    public static final BasicParticleType field_197607_R = register("witch", new BasicParticleType(false));
    public static final BasicParticleType field_197613_f = register("cloud", new BasicParticleType(false));
    public static final BasicParticleType field_197614_g = register("crit", new BasicParticleType(false));
    public static final BasicParticleType field_197615_h = register("damage_indicator", new BasicParticleType(false));
    public static final BasicParticleType field_197623_p = register("enchant", new BasicParticleType(false));
    /**
     * Here this type is built with false, unlike the real class, where explosion_emitter and
     * explosion override the particle limiter.
     */
    public static final BasicParticleType field_197626_s = register("explosion_emitter", new BasicParticleType(false));
    public static final BasicParticleType field_197627_t = register("explosion", new BasicParticleType(false));
    public static final BasicParticleType field_197631_x = register("flame", new BasicParticleType(false));
    public static final BasicParticleType field_197632_y = register("happy_villager", new BasicParticleType(false));
    public static final BasicParticleType field_197633_z = register("heart", new BasicParticleType(false));
    public static final BasicParticleType field_203219_V = register("dolphin", new BasicParticleType(false));
    public static final BasicParticleType field_218419_B = register("flash", new BasicParticleType(false));
    public static final BasicParticleType field_239811_B_ = register("soul_fire_flame", new BasicParticleType(false));

    /**
     * Unlike the real class, which puts each type in the game's particle registry, this only sets
     * the registry name and records the type in a local map.
     */
    private static <T extends ParticleType<?>> T register(String name, T type) {
        type.setRegistryName(new ResourceLocation("minecraft", name));
        BY_NAME.put(name, type);
        return type;
    }

    /** The vanilla particle types by their path in the "minecraft" namespace. */
    public static Map<String, ParticleType<?>> byName() {
        return BY_NAME;
    }
}
