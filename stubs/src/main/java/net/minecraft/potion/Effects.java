// Stand-in for Minecraft 1.16.5: net.minecraft.potion.Effects.
package net.minecraft.potion;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class Effects {
    private static final Map<String, Effect> BY_NAME = new LinkedHashMap<>();

    /**
     * Every effect here has colour 0, and speed, slowness, haste, mining fatigue, weakness, luck
     * and unluck change no attribute, while in Minecraft each has its own colour and those seven
     * do.
     */
    public static final Effect field_76424_c = register("speed", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_76421_d = register("slowness", new Effect(EffectType.HARMFUL, 0));
    public static final Effect field_76422_e = register("haste", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_76419_f = register("mining_fatigue", new Effect(EffectType.HARMFUL, 0));
    public static final Effect field_76420_g = register("strength", new Effect(EffectType.BENEFICIAL, 0)
            .func_220304_a(net.minecraft.entity.ai.attributes.Attributes.field_233823_f_, "5d0a4c3e-7b1f-4a8e-9c2d-3f6b8e1a4c70", 3.0D, net.minecraft.entity.ai.attributes.AttributeModifier.Operation.ADDITION));
    /**
     * Instant health and instant damage are plain effects here, so func_76403_b is false for them,
     * while in Minecraft both are instant.
     */
    public static final Effect field_76432_h = register("instant_health", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_76433_i = register("instant_damage", new Effect(EffectType.HARMFUL, 0));
    public static final Effect field_76430_j = register("jump_boost", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_76431_k = register("nausea", new Effect(EffectType.HARMFUL, 0));
    public static final Effect field_76428_l = register("regeneration", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_76429_m = register("resistance", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_76426_n = register("fire_resistance", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_76427_o = register("water_breathing", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_76441_p = register("invisibility", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_76440_q = register("blindness", new Effect(EffectType.HARMFUL, 0));
    public static final Effect field_76439_r = register("night_vision", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_76438_s = register("hunger", new Effect(EffectType.HARMFUL, 0) {
        /** Each tick a player with hunger tires by 0.005 a level. */
        @Override
        public void func_76394_a(net.minecraft.entity.LivingEntity entity, int amplifier) {
            if (entity instanceof net.minecraft.entity.player.PlayerEntity) ((net.minecraft.entity.player.PlayerEntity) entity).func_71020_j(0.005F * (float) (amplifier + 1));
        }

        @Override
        public boolean func_76397_a(int duration, int amplifier) {
            return true;
        }
    });
    public static final Effect field_76437_t = register("weakness", new Effect(EffectType.HARMFUL, 0));
    public static final Effect field_76436_u = register("poison", new Effect(EffectType.HARMFUL, 0));
    public static final Effect field_82731_v = register("wither", new Effect(EffectType.HARMFUL, 0));
    public static final Effect field_180152_w = register("health_boost", new Effect(EffectType.BENEFICIAL, 0) {
        /** The health above the maximum left goes with the boost. */
        @Override
        public void func_111187_a(net.minecraft.entity.LivingEntity entity, net.minecraft.entity.ai.attributes.AttributeModifierManager attributes, int amplifier) {
            super.func_111187_a(entity, attributes, amplifier);
            if (entity.func_110143_aJ() > entity.func_110138_aP()) entity.func_70606_j(entity.func_110138_aP());
        }
    }.func_220304_a(net.minecraft.entity.ai.attributes.Attributes.field_233818_a_, "8c1f3e2a-6d4b-4f9e-a7c5-2b9d0e6f1a83", 4.0D, net.minecraft.entity.ai.attributes.AttributeModifier.Operation.ADDITION));
    public static final Effect field_76444_x = register("absorption", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_76443_y = register("saturation", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_188423_x = register("glowing", new Effect(EffectType.NEUTRAL, 0));
    public static final Effect field_188424_y = register("levitation", new Effect(EffectType.HARMFUL, 0));
    public static final Effect field_188425_z = register("luck", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_189112_A = register("unluck", new Effect(EffectType.HARMFUL, 0));
    public static final Effect field_204839_B = register("slow_falling", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_205136_C = register("conduit_power", new Effect(EffectType.BENEFICIAL, 0));
    public static final Effect field_206827_D = register("dolphins_grace", new Effect(EffectType.BENEFICIAL, 0));

    private static Effect register(String name, Effect effect) {
        effect.setRegistryName(new ResourceLocation("minecraft", name));
        BY_NAME.put(name, effect);
        return effect;
    }

    /** The vanilla effects by their path in the "minecraft" namespace. */
    public static Map<String, Effect> byName() {
        return BY_NAME;
    }
}
