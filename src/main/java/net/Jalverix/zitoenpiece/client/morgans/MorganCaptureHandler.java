/*
 * Taking a photo is a two-step handshake: requestCapture only sets a flag, and the next
 * world-render-last event consumes it. That event runs at most one attempt: it looks for visible
 * players first, and only if there is at least one does it copy the frame into a native image. The
 * frame is then reduced to a toned thumbnail, encoded, and uploaded together with the subject ids.
 * The static pending flag is the only state shared between the two entry points.
 */
package net.Jalverix.zitoenpiece.client.morgans;

import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.network.CPhotoUploadPacket;
import net.Jalverix.zitoenpiece.network.MorganNetwork;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.RayTraceResult;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Takes the picture: a render-world-last hook that greyscales the frame,
 * scales it down to 192x108 and sends the encoded PNG to the server if a subject is in view.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public final class MorganCaptureHandler {

    private static final int OUT_W = 192;
    private static final int OUT_H = 108;
    private static final double MAX_DISTANCE = 48.0D;
    private static final double VIEW_DOT = 0.55D;

    private static boolean pending = false;

    private MorganCaptureHandler() {
    }

    /** Arms a capture for the next rendered world frame. */
    public static void requestCapture() {
        pending = true;
    }

    @SubscribeEvent
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        if (!pending) {
            return;
        }

        // The flag is cleared before any early return, so a frame with no world, no subjects or an
        // unreadable image drops the request instead of retrying on every later frame.
        pending = false;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            return;
        }

        // Subjects are checked before any pixels are read, so nothing is copied when nobody is in
        // view.
        List<UUID> subjects = findSubjects();
        if (subjects.isEmpty()) {
            return;
        }

        NativeImage full = null;
        NativeImage scaled = null;

        try {
            Framebuffer main = mc.func_147110_a();
            full = new NativeImage(main.field_147622_a, main.field_147620_b, false);

            RenderSystem.bindTexture(main.func_242996_f());
            full.func_195717_a(0, true);
            full.func_195710_e();

            scaled = toneAndScale(full);
            byte[] data = scaled.func_227796_e_();

            // Encoded data that is empty or over 30000 bytes is dropped silently, and no packet is
            // sent.
            if (data.length > 0 && data.length <= 30000) {
                MorganNetwork.CHANNEL.sendToServer(new CPhotoUploadPacket(subjects, data));
            }
        } catch (IOException | RuntimeException ignored) {
            // an unreadable frame simply does not produce a photograph
        } finally {
            // Both images are closed on every path, including after an exception, and whether or
            // not a packet was sent.
            if (full != null) {
                full.close();
            }

            if (scaled != null) {
                scaled.close();
            }
        }
    }

    /** Greyscales, posterises and scales the frame down to the output size. */
    private static NativeImage toneAndScale(NativeImage source) {
        NativeImage out = new NativeImage(OUT_W, OUT_H, false);

        int srcW = source.func_195702_a();
        int srcH = source.func_195714_b();
        // Each output pixel averages a block of stepX by stepY source pixels. For a 1920x1080
        // frame both steps are 10. For x=100, srcXBase is 100*1920/192 = 1000, so source columns
        // 1000 to 1009 are sampled. A frame narrower than 192 gets a step of 1, which is a single
        // sample per pixel.
        int stepX = Math.max(1, srcW / OUT_W);
        int stepY = Math.max(1, srcH / OUT_H);

        for (int y = 0; y < OUT_H; y++) {
            int srcYBase = (y * srcH) / OUT_H;

            for (int x = 0; x < OUT_W; x++) {
                int srcXBase = (x * srcW) / OUT_W;

                int total = 0;
                int samples = 0;

                for (int oy = 0; oy < stepY; oy++) {
                    int sy = srcYBase + oy;
                    // These breaks keep sampling inside the image when the size does not divide
                    // evenly.
                    if (sy >= srcH) {
                        break;
                    }

                    for (int ox = 0; ox < stepX; ox++) {
                        int sx = srcXBase + ox;
                        if (sx >= srcW) {
                            break;
                        }

                        // NativeImage pixels are ABGR
                        int abgr = source.func_195709_a(sx, sy);
                        int r = abgr & 0xFF;
                        int g = (abgr >> 8) & 0xFF;
                        int b = (abgr >> 16) & 0xFF;

                        // The weights add up to 100, so each luma value stays within 0..255. For
                        // example, pure red 255 gives 76.
                        total += (r * 30 + g * 59 + b * 11) / 100;
                        samples++;
                    }
                }

                // With a zero-width or zero-height source, no sample is taken and the pixel falls
                // back to black.
                int grey = samples > 0 ? total / samples : 0;

                // posterise in steps of 12, then tint warm and lift the
                // darkest tones so black comes out brown-grey
                grey = (grey / 12) * 12;

                // With grey 0 the tint gives (18, 8, 0). With grey 240 it gives red 274 capped to
                // 255, green 243 and blue 196.
                int nr = Math.min(255, (int) (grey * 1.07F) + 18);
                int ng = Math.min(255, (int) (grey * 0.98F) + 8);
                int nb = Math.min(255, (int) (grey * 0.82F));

                // The pixel is packed in the same ABGR order it was read in, with alpha forced to
                // full.
                out.func_195700_a(x, y, 0xFF000000 | (nb << 16) | (ng << 8) | nr);
            }
        }

        return out;
    }

    /** Players the camera is aimed at, capped at eight. */
    private static List<UUID> findSubjects() {
        Minecraft mc = Minecraft.func_71410_x();
        List<UUID> found = new ArrayList<>();

        if (mc.field_71441_e == null) {
            return found;
        }

        ActiveRenderInfo camera = mc.field_71460_t.func_215316_n();
        Vector3d origin = camera.func_216785_c();
        Vector3f view = camera.func_227996_l_();
        Vector3d facing = new Vector3d(view.func_195899_a(), view.func_195900_b(), view.func_195902_c());

        for (PlayerEntity target : mc.field_71441_e.func_217369_A()) {
            // The size is checked before the next player is added, so no more than eight ids are
            // ever collected.
            if (found.size() >= 8) {
                break;
            }

            if (target == mc.field_71439_g && mc.field_71474_y.func_243230_g().func_243192_a()) {
                continue;
            }

            if (target.func_175149_v()) {
                continue;
            }

            Vector3d at = target.func_174824_e(1.0F);
            double distance = at.func_72438_d(origin);
            // Players are kept only between 0.5 and 48 blocks from the camera.
            if (distance > MAX_DISTANCE || distance < 0.5D) {
                continue;
            }

            Vector3d toPlayer = at.func_178788_d(origin).func_72432_b();
            // toPlayer is normalised, so this compares the projection of the camera's look vector
            // onto the player direction against 0.55.
            if (facing.func_72430_b(toPlayer) < VIEW_DOT) {
                continue;
            }

            // a wall between the lens and the player cancels the shot
            RayTraceResult hit = mc.field_71441_e.func_217299_a(new RayTraceContext(origin, at,
                    RayTraceContext.BlockMode.COLLIDER, RayTraceContext.FluidMode.NONE, target));
            // The ray runs from the camera to the target's eye position, and only an unobstructed
            // ray adds the player.
            if (hit.func_216346_c() == RayTraceResult.Type.MISS) {
                found.add(target.func_110124_au());
            }
        }

        return found;
    }
}
