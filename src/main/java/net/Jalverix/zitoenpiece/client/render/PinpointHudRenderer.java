/*
 * Draws a compass and text in the top-right corner of the HUD after each full overlay pass, but
 * only while the client-side Pinpoint tracking data is active with both a target position and a
 * biome, and only for a player whose profession data marks them a navigator. Each call turns the
 * horizontal offset from the player to the target into an angle relative to the player's facing.
 * It eases the shared static smoothAngle toward that angle and maps the result onto one of 32
 * compass frames, drawn by drawTexturedQuad. Below the image it centers the formatted biome name,
 * and from profession level 5 up it adds the horizontal distance, rounded down.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.Jalverix.zitoenpiece.abilities.profession.navigator.PinpointAbility;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.network.profession.SPinpointSyncTrackingPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders a compass-style HUD element for the Navigator's Pinpoint ability.
 * Shows a minecraft:textures/item/compass_XX.png compass pointing toward the tracked biome,
 * with the biome name below. Position: top-right of the screen.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class PinpointHudRenderer {

    /**
     * Number of compass frames; it sizes the frame table and, through DEGREES_PER_FRAME, sets an
     * 11.25-degree step per frame.
     */
    private static final int TOTAL_FRAMES = 32;
    private static final float DEGREES_PER_FRAME = 360.0f / TOTAL_FRAMES;

    /** Pre-cached compass texture ResourceLocations, indexed 00–31. */
    private static final ResourceLocation[] COMPASS_FRAMES = new ResourceLocation[TOTAL_FRAMES];

    static {
        // Each path gets two-digit zero padding, so index 5 gives compass_05.png and index 31
        // gives compass_31.png; frameIndex is later kept within 0 to 31, so every lookup lands in
        // this table.
        for (int i = 0; i < TOTAL_FRAMES; i++) {
            COMPASS_FRAMES[i] = new ResourceLocation("minecraft",
                    "textures/item/compass_" + String.format("%02d", i) + ".png");
        }
    }

    /**
     * Side length in pixels of the drawn compass; it also sets where the text starts below it and
     * the center the text is aligned on.
     */
    private static final int COMPASS_SIZE = 32;
    private static final int HUD_MARGIN_RIGHT = 10;
    private static final int HUD_MARGIN_TOP = 10;

    /** Smoothed compass angle (degrees). */
    private static float smoothAngle = 0.0f;

    /**
     * The class-level subscriber annotation with Dist.CLIENT registers this static handler on the
     * client only, so smoothAngle belongs to each client.
     */
    @SubscribeEvent
    public static void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        // Post fires once per overlay element; filtering to ALL draws the compass once per overlay
        // pass instead of once per element.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;
        if (!SPinpointSyncTrackingPacket.PinpointClientTrackingData.isActive()) return;

        Minecraft mc = Minecraft.func_71410_x();
        PlayerEntity player = mc.field_71439_g;
        if (player == null) return;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        // The HUD stays hidden when no profession data is available or the player is not a
        // navigator; level is read only after this check.
        if (profData == null || !profData.isNavigator()) return;
        int level = profData.getProfessionLevel();

        BlockPos targetPos = SPinpointSyncTrackingPacket.PinpointClientTrackingData.getTargetPos();
        ResourceLocation biomeId = SPinpointSyncTrackingPacket.PinpointClientTrackingData.getTrackedBiome();

        // Either value being null ends the call before smoothAngle is touched, so it keeps its
        // last value until tracking resumes.
        if (targetPos == null || biomeId == null) return;

        MatrixStack matrixStack = event.getMatrixStack();
        int screenWidth = mc.func_228018_at_().func_198107_o();

        // ── Calculate compass needleAngle ────────────────────────────────
        double dx = targetPos.func_177958_n() - player.func_226277_ct_();
        double dz = targetPos.func_177952_p() - player.func_226281_cx_();
        // atan2(-dx, dz) in degrees: dx = 0, dz = 10 gives 0; dx = 10, dz = 0 gives -90; dx = -10,
        // dz = 0 gives 90.
        double targetAngleMc = Math.toDegrees(Math.atan2(-dx, dz));

        // Java's % keeps the sign of the left operand, so -90 stays -90 here and the next line
        // lifts it to 270, giving a range of 0 up to 360.
        double playerAngle = player.field_70177_z % 360;
        if (playerAngle < 0) playerAngle += 360;

        // The difference is wrapped into -180 to 180: target -90 minus player 270 is -360, and one
        // pass of the second loop turns it into 0.
        float needleAngle = (float) (targetAngleMc - playerAngle);
        while (needleAngle > 180.0f) needleAngle -= 360.0f;
        while (needleAngle < -180.0f) needleAngle += 360.0f;

        // Smooth interpolation (damping: 0.15)
        float delta = needleAngle - smoothAngle;
        while (delta > 180.0f) delta -= 360.0f;
        while (delta < -180.0f) delta += 360.0f;
        // Delta is wrapped first so the needle turns the short way; each call closes 15 percent of
        // the gap, e.g. smoothAngle 0 toward needleAngle 100 gives 15, then 27.75 on the next
        // call.
        smoothAngle += delta * 0.15f;

        // smoothAngle itself is never wrapped and can drift past 360 or below 0, so it is reduced
        // into 0 up to 360 here before a frame is chosen.
        float normalizedAngle = smoothAngle % 360.0f;
        if (normalizedAngle < 0) normalizedAngle += 360.0f;

        // Resolve to the nearest compass frame (0–31), each step = 11.25°,
        // counting back from frame 16 and wrapping with floorMod.
        int frameOffset = Math.round(normalizedAngle / DEGREES_PER_FRAME);
        // 90 degrees gives offset 8 and frame 8; 0 gives frame 16; 359 rounds to offset 32 and
        // floorMod(-16, 32) gives frame 16 again, and floorMod keeps negative results within 0 to
        // 31 where % would not.
        int frameIndex  = Math.floorMod(16 - frameOffset, TOTAL_FRAMES);

        // Horizontal distance only; the vertical offset is never included.
        double distance = Math.sqrt(dx * dx + dz * dz);

        // ── Position: top-right ──────────────────────────────────────────
        int compassX = screenWidth - HUD_MARGIN_RIGHT - COMPASS_SIZE;
        // compassX is screenWidth minus 42, e.g. 385 on a screen 427 wide.
        int compassY = HUD_MARGIN_TOP;

        // Center X of compass for precise text alignment
        int centerX = compassX + COMPASS_SIZE / 2;

        // ── Draw compass ─────────────────────────────────────────────────
        mc.func_110434_K().func_110577_a(COMPASS_FRAMES[frameIndex]);
        // The frame is handed over on the line above because drawTexturedQuad takes no texture
        // itself; the color is reset to opaque white so a color left by earlier drawing does not
        // tint the compass, and blending is switched off again after the quad.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        drawTexturedQuad(matrixStack, compassX, compassY, COMPASS_SIZE, COMPASS_SIZE);
        RenderSystem.disableBlend();

        // ── Tracked biome name ───────────────────────────────────────────
        int textY = compassY + COMPASS_SIZE + 4;
        // textY is 4 pixels under the compass, 46 with the current constants.
        String biomeName = PinpointAbility.formatBiomeName(biomeId);

        // Draw biome name centered below compass
        int nameWidth = mc.field_71466_p.func_78256_a(biomeName);
        // Width is measured on the bare name, before the GREEN prefix; subtracting half of it from
        // centerX centers the string, e.g. a 60-pixel name starts 30 pixels left of center.
        mc.field_71466_p.func_238405_a_(matrixStack, TextFormatting.GREEN + biomeName,
                centerX - nameWidth / 2.0f, textY, 0xFFFFFF);

        // ── Distance (Lv.5+) ────────────────────────────────────────────
        if (level >= 5) {
            // The int cast truncates, so 123.9 shows as 123m; this line sits 11 pixels below the
            // biome name.
            String distText = (int) distance + "m";
            int distWidth = mc.field_71466_p.func_78256_a(distText);
            mc.field_71466_p.func_238405_a_(matrixStack, TextFormatting.GRAY + distText,
                    centerX - distWidth / 2.0f, textY + 11, 0xFFFFFF);
        }
    }

    // ── Helper ──────────────────────────────────────────────────────────────

    private static void drawTexturedQuad(MatrixStack matrixStack, int x, int y, int width, int height) {
        // This matrix from the given stack goes with every vertex below, so all four corners pass
        // through the same transform.
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);

        // Corners go bottom-left, bottom-right, top-right, top-left around the rectangle; the
        // second pair on each vertex runs 0 to 1, with 0 on the top edge y, so the whole image
        // maps once onto the quad, upright.
        buffer.func_227888_a_(matrix, x, y + height, 0).func_225583_a_(0, 1).func_181675_d();
        buffer.func_227888_a_(matrix, x + width, y + height, 0).func_225583_a_(1, 1).func_181675_d();
        buffer.func_227888_a_(matrix, x + width, y, 0).func_225583_a_(1, 0).func_181675_d();
        buffer.func_227888_a_(matrix, x, y, 0).func_225583_a_(0, 0).func_181675_d();

        // Called once, only after all four vertices are in the buffer.
        tessellator.func_78381_a();
    }
}
