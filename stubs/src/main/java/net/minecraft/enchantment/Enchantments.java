// Stand-in for Minecraft 1.16.5: net.minecraft.enchantment.Enchantments.
package net.minecraft.enchantment;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class Enchantments {
    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    /**
     * This stub defines only these ten, as plain Enchantment objects that have a max level and no
     * slots, where Minecraft defines many more, most of them as their own subclasses.
     */
    public static final Enchantment field_185296_A = register("mending", new Enchantment(1));
    public static final Enchantment field_185307_s = register("unbreaking", new Enchantment(3));
    public static final Enchantment field_185302_k = register("sharpness", new Enchantment(5));
    public static final Enchantment field_180310_c = register("protection", new Enchantment(4));
    public static final Enchantment field_151370_z = register("luck_of_the_sea", new Enchantment(3));
    public static final Enchantment field_151369_A = register("lure", new Enchantment(3));
    public static final Enchantment field_185298_f = register("respiration", new Enchantment(3));
    public static final Enchantment field_185299_g = register("aqua_affinity", new Enchantment(1));
    public static final Enchantment field_185300_i = register("depth_strider", new Enchantment(3));
    public static final Enchantment field_92091_k = register("thorns", new Enchantment(3));

    private static Enchantment register(String name, Enchantment enchantment) {
        enchantment.setRegistryName(new ResourceLocation("minecraft", name));
        BY_NAME.put(name, enchantment);
        return enchantment;
    }

    /** The vanilla enchantments by their path in the "minecraft" namespace. */
    public static Map<String, Enchantment> byName() {
        return BY_NAME;
    }
}
