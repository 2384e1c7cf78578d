package net.Jalverix.zitoenpiece.denden.client;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.opengl.GL11;

/**
 * Reads den den colours from a player's actual skin texture.
 *
 * <p>The skin bitmap is read back from the bound GL texture, so this only runs on the
 * client.
 *
 * <p>Each region is reduced to its most common opaque colour.
 *
 * <p>Regions used, in skin-texture pixels:
 * <ul>
 *   <li>The torso front, 8x12 - primary colour.</li>
 *   <li>The right leg front, 4x12 - secondary colour.</li>
 *   <li>The second layer of each region, {@link #OVERLAY_OFFSET} pixels lower - preferred
 *       where opaque, and only read on skins tall enough to have it.</li>
 * </ul>
 */
@OnlyIn(Dist.CLIENT)
public final class SkinColorSampler {

    /** Torso front, in unscaled skin-texture pixels. */
    private static final int TORSO_X = 20, TORSO_Y = 20, TORSO_W = 8, TORSO_H = 12;
    /** Right leg front, in unscaled skin-texture pixels. */
    private static final int LEG_X = 4, LEG_Y = 20, LEG_W = 4, LEG_H = 12;
    /**
     * Distance in skin pixels from a base region down to its second layer. Both sampled regions
     * start at y 20, so their overlays start at y 36.
     */
    private static final int OVERLAY_OFFSET = 16;

    private SkinColorSampler() {}

    /**
     * Samples the primary/secondary colours from {@code player}'s skin.
     *
     * @return {@code {primary, secondary}} as 0xRRGGBB, or {@code null} when not called on
     *         the render thread, no skin is set, the texture size is not supported, or the
     *         bitmap cannot be read.
     */
    @Nullable
    public static int[] sample(AbstractClientPlayerEntity player) {
        Minecraft mc = Minecraft.func_71410_x();

        // GL calls are only valid on the render thread.
        if (!mc.func_213162_bc()) return null;

        ResourceLocation skin = player.func_110306_p();
        if (skin == null) return null;

        mc.func_110434_K().func_110577_a(skin);

        // Native-sized image from the bound GL texture; 32-bit RGBA in memory.
        int texW = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_WIDTH);
        int texH = GL11.glGetTexLevelParameteri(GL11.GL_TEXTURE_2D, 0, GL11.GL_TEXTURE_HEIGHT);
        // Accepts 64x32 and 64x64 sheets and widths that are whole multiples of 64; any other size
        // returns null before an image is allocated.
        if (texW < 64 || texH < 32 || texW % 64 != 0) return null;

        // For example, a 128x128 sheet gives scale 2, and skin pixel (20,20) is read at (40,40).
        int scale = texW / 64; // HD skins scale the whole sheet

        NativeImage skinImg = new NativeImage(NativeImage.PixelFormat.RGBA, texW, texH, false);
        try {
            // Fills the image from the bound texture, which is why the image is sized to the
            // queried texW x texH.
            skinImg.func_195717_a(0, false);

            int primary = dominant(skinImg, scale, TORSO_X, TORSO_Y, TORSO_W, TORSO_H, texH);
            int secondary = dominant(skinImg, scale, LEG_X, LEG_Y, LEG_W, LEG_H, texH);

            // A region with no opaque pixel falls back to a fixed default colour instead of
            // failing the whole sample.
            if (primary < 0) primary = 0xE2A0AE;
            if (secondary < 0) secondary = 0x4D3B96;

            return new int[]{primary, secondary};
        } catch (Exception e) {
            return null;
        } finally {
            // Frees the image's native memory on every path, including the null return from the
            // catch.
            skinImg.close();
        }
    }

    /** The most common opaque colour in a region, returned as 0xRRGGBB, or -1 if none. */
    private static int dominant(NativeImage img, int scale, int sx, int sy, int sw, int sh, int texH) {
        Map<Integer, Integer> counts = new HashMap<>();
        // Only sheets at least 64 skin pixels tall carry a second layer, so 64x32 skins read the
        // base layer alone.
        boolean hasOverlay = texH >= 64 * scale;

        for (int y = 0; y < sh; y++) {
            for (int x = 0; x < sw; x++) {
                int color = -1;
                // Only the top-left pixel of each scale x scale block is read. A transparent
                // overlay pixel falls through to the base, e.g. at scale 2 overlay (40,72) is
                // tried before base (40,40).
                if (hasOverlay) color = read(img, (sx + x) * scale, (sy + y + OVERLAY_OFFSET) * scale);
                if (color < 0) color = read(img, (sx + x) * scale, (sy + y) * scale);
                if (color >= 0) counts.merge(color, 1, Integer::sum);
            }
        }

        int best = -1;
        int bestCount = 0;
        // A tie goes to whichever colour the HashMap yields first, which is not necessarily the
        // first colour seen.
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            if (e.getValue() > bestCount) {
                bestCount = e.getValue();
                best = e.getKey();
            }
        }
        return best;
    }

    /** A sampled pixel as 0xRRGGBB, or -1 when transparent or out of bounds. */
    private static int read(NativeImage img, int x, int y) {
        if (x < 0 || y < 0 || x >= img.func_195702_a() || y >= img.func_195714_b()) return -1;
        int argb = img.func_195709_a(x, y);
        // Pixels with alpha below 128 count as transparent.
        if (((argb >> 24) & 0xFF) < 128) return -1;
        // The int holds red in the low byte and blue in bits 16-23, so red and blue swap places to
        // build 0xRRGGBB.
        int r = argb & 0xFF;
        int g = (argb >> 8) & 0xFF;
        int b = (argb >> 16) & 0xFF;
        return (r << 16) | (g << 8) | b;
    }
}
