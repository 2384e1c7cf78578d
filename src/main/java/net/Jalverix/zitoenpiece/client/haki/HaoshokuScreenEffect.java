package net.Jalverix.zitoenpiece.client.haki;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Screen overlay effect for Haoshoku Haki burst.
 * Renders a translucent colored wash over the entire screen that fades out
 * over the specified duration.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
@OnlyIn(Dist.CLIENT)
public class HaoshokuScreenEffect {

    private static int effectColor = 0;
    private static int remainingTicks = 0;
    private static int totalDuration = 0;

    /**
     * Trigger the screen effect.
     * @param color ARGB color for the overlay (alpha is calculated from fade)
     * @param durationTicks how many ticks the effect lasts (20 ticks = 1 second)
     */
    public static void trigger(int color, int durationTicks) {
        // A new trigger replaces any running effect and restarts the fade. A duration of 0 or less
        // leaves the effect inactive.
        effectColor = color;
        remainingTicks = durationTicks;
        totalDuration = durationTicks;
    }

    /**
     * Whether an effect is currently active.
     */
    public static boolean isActive() {
        return remainingTicks > 0;
    }

    /**
     * Decrement the timer each client tick.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.START) return;

        Minecraft mc = Minecraft.func_71410_x();
        // While func_147113_T() is true the countdown holds, and the fade resumes from the same
        // point afterwards.
        if (mc.func_147113_T()) return;

        if (remainingTicks > 0) {
            remainingTicks--;
        }
    }

    /**
     * Render the screen overlay effect every frame.
     * Draws a translucent fill covering the entire screen with the effect color.
     */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        // This guard also keeps totalDuration out of the division below when it is 0, as it is
        // before any trigger.
        if (remainingTicks <= 0) return;

        Minecraft mc = Minecraft.func_71410_x();
        int screenWidth = mc.func_228018_at_().func_198107_o();
        int screenHeight = mc.func_228018_at_().func_198087_p();

        // Calculate progress: 1.0 at start, 0.0 at end
        float progress = (float) remainingTicks / (float) totalDuration;

        // Fade linearly with the remaining time, with a slight pulse around ~0.45 alpha
        float pulse = (float) (0.45 + 0.15 * Math.sin(remainingTicks * 0.3));
        // Alpha peaks at 0.6 (progress 1 × pulse 0.45 + 0.15) and falls linearly to 0. For
        // example, halfway through with a pulse of 0.45 it is 0.225, about 57 of 255.
        float alpha = progress * pulse;

        // Clamp
        alpha = Math.max(0.0f, Math.min(1.0f, alpha));

        // Extract color channels
        Color c = new Color(effectColor);
        float r = c.getRed() / 255.0f;
        float g = c.getGreen() / 255.0f;
        float b = c.getBlue() / 255.0f;

        // Render overlay - disable depth test so it draws over everything
        RenderSystem.disableDepthTest();
        // Depth writes are turned off along with the depth test. Every setting here is switched
        // back, in reverse order, after the vignette.
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableAlphaTest();

        int a = (int)(alpha * 255.0f);
        // Only the RGB of effectColor is kept, because java.awt.Color(int) drops the alpha byte.
        // The fade alpha takes its place.
        int argb = (a << 24) | (c.getRed() << 16) | (c.getGreen() << 8) | c.getBlue();
        AbstractGui.func_238467_a_(event.getMatrixStack(), 0, 0, screenWidth, screenHeight, argb);

        // Additional radial effect: slightly stronger at edges for a vignette feel
        renderVignette(event.getMatrixStack(), screenWidth, screenHeight, alpha * 0.5f);

        RenderSystem.enableAlphaTest();
        RenderSystem.disableBlend();
        RenderSystem.depthMask(true);
        RenderSystem.enableDepthTest();
    }

    /**
     * Render a subtle vignette over the edges of the screen.
     */
    private static void renderVignette(com.mojang.blaze3d.matrix.MatrixStack stack,
                                       int width, int height, float intensity) {
        if (intensity <= 0) return;

        // Edge alpha is at most 54 (0.6 × 0.5 × 180).
        int blackAlpha = (int)(intensity * 180);
        // Only alpha bits are set, so the edges shade toward black.
        int edgeColor = (blackAlpha << 24);

        // Top edge
        fillGradient(stack, 0, 0, width, height / 6, edgeColor, 0);
        // Bottom edge
        fillGradient(stack, 0, height - height / 6, width, height, 0, edgeColor);
        // Left edge
        fillGradientH(stack, 0, 0, width / 6, height, edgeColor, 0);
        // Right edge
        fillGradientH(stack, width - width / 6, 0, width, height, 0, edgeColor);
    }

    private static void fillGradient(com.mojang.blaze3d.matrix.MatrixStack stack,
                                     int x1, int y1, int x2, int y2,
                                     int colorTop, int colorBottom) {
        // This draws one 1-pixel fill per row. On a 480-high screen each band is 480 / 6 = 80
        // rows, so 80 fills. Band sizes use integer division: a height of 100 gives 16 rows.
        int steps = y2 - y1;
        if (steps <= 0) return;

        for (int i = 0; i < steps; i++) {
            float ratio = (float) i / (float) steps;
            // Only the alpha bytes of the two colours are blended. Their RGB is discarded, so the
            // result is always black.
            int alpha = (int)(((colorTop >> 24) & 0xFF) * (1.0f - ratio) + ((colorBottom >> 24) & 0xFF) * ratio);
            int color = (alpha << 24);
            AbstractGui.func_238467_a_(stack, x1, y1 + i, x2, y1 + i + 1, color);
        }
    }

    private static void fillGradientH(com.mojang.blaze3d.matrix.MatrixStack stack,
                                      int x1, int y1, int x2, int y2,
                                      int colorLeft, int colorRight) {
        // This works like fillGradient, but draws one 1-pixel column per step across the width.
        int steps = x2 - x1;
        if (steps <= 0) return;

        for (int i = 0; i < steps; i++) {
            float ratio = (float) i / (float) steps;
            int alpha = (int)(((colorLeft >> 24) & 0xFF) * (1.0f - ratio) + ((colorRight >> 24) & 0xFF) * ratio);
            int color = (alpha << 24);
            AbstractGui.func_238467_a_(stack, x1 + i, y1, x1 + i + 1, y2, color);
        }
    }
}
