package net.Jalverix.zitoenpiece.client.morgans;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.data.fightingstyle.FightingStyleRegistry;
import net.Jalverix.zitoenpiece.data.morgans.MorganPhoto;
import net.Jalverix.zitoenpiece.data.profession.ProfessionId;
import net.Jalverix.zitoenpiece.init.ModProfessions;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.init.ModResources;

@OnlyIn(Dist.CLIENT)
public final class MorganPhotoRenderer {

    /**
     * Used once per icon kind, because the picks are cached for the rest of the session.
     */
    private static final Random RANDOM = new Random();
    /**
     * Never reset, so the random job and style icons stay the same until restart.
     */
    private static ResourceLocation cachedJobIcon = null;
    private static ResourceLocation cachedStyleIcon = null;

    private MorganPhotoRenderer() {
    }

    /** Whether the photo has anything drawable. */
    public static boolean canRender(MorganPhoto photo) {
        // A player photo needs only a subject id, because the skin portrait covers a missing
        // capture. JOBS and STYLES always resolve through their fallback icons.
        if (photo == null || !photo.isPresent()) {
            return false;
        }

        switch (photo.getSubject()) {
            case PLAYER:
                return photo.getSubjectId() != null;
            case EMBLEM:
                return emblemTexture(photo.getEmblem()) != null;
            default:
                return false;
        }
    }

    /**
     * Renders the subject, filling the slot, with the slot background
     * beneath it.
     */
    public static void renderScene(MatrixStack ms, MorganPhoto photo, int x, int y, int width, int height) {
        if (photo == null || !photo.isPresent() || width <= 0 || height <= 0) {
            return;
        }

        // The background is drawn first. Subjects other than PLAYER and EMBLEM leave only this
        // fill.
        AbstractGui.func_238467_a_(ms, x, y, x + width, y + height, 0xFFEDE4D4);

        switch (photo.getSubject()) {
            case PLAYER:
                // a saved capture is preferred; the skin portrait is only
                // a fallback while it is not available
                ResourceLocation capture = photo.getCaptureId() != null
                        ? MorganCaptureCache.get(photo.getCaptureId()) : null;

                if (capture != null) {
                    drawCapture(ms, capture, x, y, width, height);
                } else {
                    drawPortrait(ms, MorganPortraitCache.getSkin(photo.getSubjectId(), photo.getSubjectName()),
                            x, y, width, height);
                }
                break;
            case EMBLEM:
                drawEmblem(ms, photo.getEmblem(), x, y, width, height);
                break;
        }
    }

    /**
     * Renders a thumbnail: the skin portrait for player photos, the
     * emblem for the rest.
     */
    public static void renderFlat(MatrixStack ms, MorganPhoto photo, int x, int y, int width, int height) {
        if (photo == null || !photo.isPresent() || width <= 0 || height <= 0) {
            return;
        }

        AbstractGui.func_238467_a_(ms, x, y, x + width, y + height, 0xFFEDE4D4);

        if (photo.getSubject() == MorganPhoto.Subject.PLAYER) {
            drawPortrait(ms, MorganPortraitCache.getSkin(photo.getSubjectId(), photo.getSubjectName()), x, y, width, height);
        } else if (photo.getSubject() == MorganPhoto.Subject.EMBLEM) {
            drawEmblem(ms, photo.getEmblem(), x, y, width, height);
        } else {
            // Unlike renderScene, any other subject shows the pirate emblem in thumbnails.
            drawEmblem(ms, MorganPhoto.Emblem.PIRATE, x, y, width, height);
        }
    }

    /**
     * Draws a screenshot filling the slot, cropped to the slot's aspect ratio.
     */
    private static void drawCapture(MatrixStack ms, ResourceLocation texture, int x, int y, int width, int height) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        RenderSystem.enableBlend();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);

        // the texture is a 192x108 capture: crop to the slot aspect
        // instead of squashing the picture
        float texW = 192F;
        // These must match the capture size in MorganCaptureHandler, or the crop is computed on
        // wrong bounds.
        float texH = 108F;

        float srcU = 0F;
        float srcV = 0F;
        float srcW = texW;
        float srcH = texH;

        float slotAspect = (float) width / (float) height;
        float texAspect = texW / texH;

        // Example: a 100x100 slot takes the centre 108x108 at u=42. A 300x100 slot takes the full
        // width, 64 rows high, at v=22.
        if (texAspect > slotAspect) {
            // wider than the slot: crop the sides
            srcW = texH * slotAspect;
            srcU = (texW - srcW) / 2F;
        } else {
            // taller than the slot: crop top and bottom
            srcH = texW / slotAspect;
            srcV = (texH - srcH) / 2F;
        }

        // The crop size is truncated to whole texels.
        AbstractGui.func_238466_a_(ms, x, y, width, height, srcU, srcV, (int) srcW, (int) srcH, (int) texW, (int) texH);

        RenderSystem.disableBlend();
    }

    /** Head and upper body, centred and scaled to the largest that still fits. */
    public static void drawPortrait(MatrixStack ms, ResourceLocation skin, int x, int y, int width, int height) {
        // The layout is a 16x20 unit grid: an 8x8 head over an 8x12 body, with 4-wide arms. A
        // 50x60 slot gives unit 3, so a 48x60 draw offset 1 px. Slots smaller than 16x20 still
        // draw at unit 1 and spill over the slot.
        int unit = Math.max(1, Math.min(width / 16, height / 20));
        int drawW = 16 * unit;
        int drawH = 20 * unit;

        int ox = x + (width - drawW) / 2;
        int oy = y + (height - drawH) / 2;

        Minecraft.func_71410_x().func_110434_K().func_110577_a(skin);
        RenderSystem.enableBlend();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);

        // body, then an arm on either side
        AbstractGui.func_238466_a_(ms, ox + 4 * unit, oy + 8 * unit, 8 * unit, 12 * unit, 20F, 20F, 8, 12, 64, 64);
        AbstractGui.func_238466_a_(ms, ox, oy + 8 * unit, 4 * unit, 12 * unit, 44F, 20F, 4, 12, 64, 64);
        AbstractGui.func_238466_a_(ms, ox + 12 * unit, oy + 8 * unit, 4 * unit, 12 * unit, 44F, 20F, 4, 12, 64, 64);

        // base face, then the helmet/hat layer on top
        AbstractGui.func_238466_a_(ms, ox + 4 * unit, oy, 8 * unit, 8 * unit, 8F, 8F, 8, 8, 64, 64);
        // The hat layer is drawn after the face, and blending lets its transparent pixels show the
        // face.
        AbstractGui.func_238466_a_(ms, ox + 4 * unit, oy, 8 * unit, 8 * unit, 40F, 8F, 8, 8, 64, 64);

        RenderSystem.disableBlend();
    }

    private static void drawBust(MatrixStack ms, LivingEntity entity, MorganPhoto photo, int x, int y, int width, int height) {
        int scale = Math.max(6, Math.min(width, height) / 3);
        int yaw = Math.round(photo.getModelYaw() - 180F);
        int pitch = Math.round(photo.getModelPitch());

        ms.func_227860_a_();
        try {
            RendererHelper.drawLivingBust(entity, ms, x + width / 2, y + height - Math.max(2, height / 8), scale, yaw, pitch, false);
        } catch (Throwable ignored) {
            // a failed model draw is skipped
        }
        ms.func_227865_b_();
    }

    private static ResourceLocation emblemTexture(MorganPhoto.Emblem emblem) {
        if (emblem == null) {
            return null;
        }

        switch (emblem) {
            case NAVY:
                // PIRATE and DAVY_BACK share the pirate icon.
                return ModResources.MARINE_ICON;
            case PIRATE:
            case DAVY_BACK:
                return ModResources.PIRATE_ICON;
            case WORLD_GOVERNMENT:
                return ModResources.WORLD_GOV_ICON;
            case REVOLUTIONARY:
                return ModResources.REVOLUTIONARY_ARMY_ICON;
            case JOBS:
                return jobIcon();
            case STYLES:
                return styleIcon();
            default:
                return null;
        }
    }

    /**
     * Resolves a random enabled profession icon lazily and only once.
     */
    private static ResourceLocation jobIcon() {
        // The first pick is kept, so every JOBS photo shows the same icon for the session.
        if (cachedJobIcon != null) {
            return cachedJobIcon;
        }

        try {
            List<ProfessionId> enabled = ModProfessions.getEnabledProfessions();
            if (!enabled.isEmpty()) {
                ProfessionId profession = enabled.get(RANDOM.nextInt(enabled.size()));
                cachedJobIcon = profession.getInfo().getIcon();
            }
        } catch (Throwable ignored) {
            // falls through to the fallback icon below
        }

        // the "?" icon is used and kept when no job icon could be resolved
        if (cachedJobIcon == null) {
            cachedJobIcon = ModResources.QUESTION_MARK;
        }

        return cachedJobIcon;
    }

    /**
     * Resolves a random fighting-style icon lazily and only once, the
     * same way as {@link #jobIcon()}, deriving the icon path from the style id.
     */
    private static ResourceLocation styleIcon() {
        if (cachedStyleIcon != null) {
            return cachedStyleIcon;
        }

        try {
            List<FightingStyleRegistry.Style> all = FightingStyleRegistry.getAll();
            if (!all.isEmpty()) {
                FightingStyleRegistry.Style style = all.get(RANDOM.nextInt(all.size()));
                cachedStyleIcon = new ResourceLocation("mineminenomi", "textures/gui/icons/" + style.getId().func_110623_a() + ".png");
            }
        } catch (Throwable ignored) {
            // falls through to the fallback icon below
        }

        // the swordsman icon is used and kept when no style icon could be resolved
        if (cachedStyleIcon == null) {
            cachedStyleIcon = ModResources.SWORDSMAN;
        }

        return cachedStyleIcon;
    }

    private static void drawEmblem(MatrixStack ms, MorganPhoto.Emblem emblem, int x, int y, int width, int height) {
        ResourceLocation tex = emblemTexture(emblem);
        if (tex == null) {
            return;
        }

        Minecraft.func_71410_x().func_110434_K().func_110577_a(tex);

        // Leaves a 6 px margin, with a minimum of 8 px. A 64x48 slot gives a 42 px emblem.
        int size = Math.max(8, Math.min(width, height) - 6);
        int drawX = x + (width - size) / 2;
        int drawY = y + (height - size) / 2;

        RenderSystem.enableBlend();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 0.60F);
        AbstractGui.func_238463_a_(ms, drawX, drawY, 0F, 0F, size, size, size, size);
        // Reset the colour so later draws are not faded.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    /** Placeholder sheet for a slot that still holds nothing. */
    public static void drawEmpty(MatrixStack ms, int x, int y, int width, int height) {
        AbstractGui.func_238467_a_(ms, x, y, x + width, y + height, 0xFFEDE4D4);

        Minecraft mc = Minecraft.func_71410_x();
        mc.func_110434_K().func_110577_a(ModResources.WORLD_GOV_ICON);

        // Half the slot's shorter side, drawn at 22% alpha.
        int size = Math.max(8, Math.min(width, height) / 2);
        int drawX = x + (width - size) / 2;
        int drawY = y + (height - size) / 2;

        RenderSystem.enableBlend();
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 0.22F);
        AbstractGui.func_238463_a_(ms, drawX, drawY, 0F, 0F, size, size, size, size);
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }
}
