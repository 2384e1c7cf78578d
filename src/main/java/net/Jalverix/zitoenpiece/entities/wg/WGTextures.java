/*
 * Picks a Celestial Dragon skin and a wig tint from an entity's UUID hash, so both stay stable for
 * that entity without being saved.
 */
package net.Jalverix.zitoenpiece.entities.wg;

import java.awt.Color;

import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/**
 * Celestial Dragon skin textures and wig tints.
 */
public class WGTextures
{
    public static final ResourceLocation CELESTIAL_DRAGON_ONE =
            new ResourceLocation("mineminenomi", "textures/models/celestial_dragon1.png");
    public static final ResourceLocation CELESTIAL_DRAGON_TWO =
            new ResourceLocation("mineminenomi", "textures/models/celestial_dragon2.png");

    /** Wig tints, picked by the entity's UUID hash. */
    public static final Color[] WIG_COLORS = {
            new Color(0xF2E4C4),
            new Color(0xE8D9A0),
            new Color(0xD9C79B),
            new Color(0xF5F0E1)
    };

    public static Color wigColor(Entity entity)
    {
        // Shifting right by one keeps the value above Integer.MIN_VALUE, so abs is never negative;
        // a hash of -7 shifts to -4, which gives index 0.
        int idx = Math.abs(entity.func_110124_au().hashCode() >> 1) % WIG_COLORS.length;
        return WIG_COLORS[idx];
    }

    public static ResourceLocation celestialDragon(Entity entity)
    {
        // An even hash picks the first skin and an odd hash the second.
        return (entity.func_110124_au().hashCode() & 1) == 0
                ? CELESTIAL_DRAGON_ONE
                : CELESTIAL_DRAGON_TWO;
    }
}
