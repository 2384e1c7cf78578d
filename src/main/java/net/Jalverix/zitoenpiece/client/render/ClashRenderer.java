/*
 * Each frame, after the world is drawn, draws a camera-facing crack texture at the anchor point of
 * every active Haki clash. onRenderWorld reads the clash map kept by ClashClientHandler and skips
 * unusable entries. It hands each remaining clash to renderClashEffect, which adds one quad to the
 * shared buffer, and draws the buffer once after the loop. Each quad shows one of four stacked
 * animation frames and is enlarged for two clash types.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.Map;

import net.Jalverix.zitoenpiece.capabilities.hakiclash.ClashType;
import net.Jalverix.zitoenpiece.client.ClashClientHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders Haki clash effects in 3D world space using billboard quads.
 * Registered on FORGE bus — renderWorldLastEvent is a world event.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClashRenderer {

    /**
     * One texture serves every clash; its four frames are stacked top to bottom and chosen by the
     * v range computed for each clash.
     */
    private static final ResourceLocation CRACK_TEXTURE = new ResourceLocation("zitoenpiece", "textures/misc/conq_clash_crack.png");

    // Animation constants
    // 4 frame vertical strip, each frame is 1/4 of texture height
    private static final int TOTAL_FRAMES = 4;
    /**
     * Each frame takes 0.25 of the texture height, so frame n covers v from n*0.25 to (n+1)*0.25.
     */
    private static final float FRAME_HEIGHT = 1.0f / (float) TOTAL_FRAMES;

    // Render scale multiplier
    private static final float CRACK_SIZE = 2.0f;

    @SubscribeEvent
    public static void onRenderWorld(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        // With no local player or client world there is nothing to draw, so the method returns
        // before reading the clash map.
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        // Get active clashes from client handler
        Map<Integer, ClashClientHandler.ClashRenderData> activeClashes =
                ClashClientHandler.getActiveClashes();

        // A null or empty map means no clash is active, and returning here also avoids fetching
        // and flushing the buffer.
        if (activeClashes == null || activeClashes.isEmpty()) return;

        MatrixStack matrixStack = event.getMatrixStack();
        // The client's shared buffer source: quads from all clashes collect here and are drawn
        // together by the flush after the loop.
        IRenderTypeBuffer.Impl buffer = mc.func_228019_au_().func_228487_b_();

        // Get camera position for billboarding
        Vector3d cameraPos = mc.field_71460_t.func_215316_n().func_216785_c();

        // Render each active clash
        for (ClashClientHandler.ClashRenderData data : activeClashes.values()) {
            // Entries with no anchor, or an anchor exactly at the zero vector, count as not yet
            // placed and are skipped.
            if (data == null || data.anchorPoint == null || data.anchorPoint.equals(Vector3d.field_186680_a)) continue;

            renderClashEffect(matrixStack, buffer, data, cameraPos, event.getPartialTicks());
        }

        // Flush the buffer
        buffer.func_228461_a_();
    }

    /**
     * Adds one quad for a clash to the buffer and leaves the matrix stack as it found it, so the
     * caller can reuse the stack for the next clash.
     */
    private static void renderClashEffect(MatrixStack matrixStack, IRenderTypeBuffer buffer,
                                          ClashClientHandler.ClashRenderData data,
                                          Vector3d cameraPos, float partialTicks) {

        Vector3d anchor = data.anchorPoint;

        // Translate to anchor point relative to camera
        matrixStack.func_227860_a_();
        // Offsetting by the camera position places the quad relative to the viewer, e.g. anchor
        // (10, 64, 5) with camera (8, 65, 5) translates by (2, -1, 0).
        matrixStack.func_227861_a_(
                anchor.field_72450_a - cameraPos.field_72450_a,
                anchor.field_72448_b - cameraPos.field_72448_b,
                anchor.field_72449_c - cameraPos.field_72449_c);

        // Billboard toward camera
        Minecraft mc = Minecraft.func_71410_x();
        float yaw = mc.field_71460_t.func_215316_n().func_216778_f();
        float pitch = mc.field_71460_t.func_215316_n().func_216777_e();

        // Rotating by the negated yaw about Y, then by pitch about X, turns the flat quad to face
        // the camera from any angle.
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(-yaw));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(pitch));

        // Scale based on clash type
        float scale = CRACK_SIZE;
        // The base size 2.0 becomes 3.0 for HAOSHOKU_SUPER and 2.4 for EMISSION_VS_EMISSION, and
        // stays 2.0 for every other type.
        if (data.clashType == ClashType.HAOSHOKU_SUPER) {
            scale *= 1.5f;
        } else if (data.clashType == ClashType.EMISSION_VS_EMISSION) {
            scale *= 1.2f;
        }
        // The quad's corners sit at ±0.5, so the drawn crack is scale blocks wide.
        matrixStack.func_227862_a_(scale, scale, scale);

        // Calculate current frame UV offset
        int frame = data.getCurrentFrame();
        // Frame 2 gives vOffset 0.5 and vEnd 0.75, which selects the third strip of the texture.
        float vOffset = frame * FRAME_HEIGHT;
        float vEnd = vOffset + FRAME_HEIGHT;

        // Get translucent render type
        IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228644_e_(CRACK_TEXTURE));

        // Arrange vertices for a quad centered at origin
        // Simple billboard quad with 4 vertices

        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();

        // Render as a billboard quad
        // Bottom-left
        vertexBuilder.func_227888_a_(matrix, -0.5f, -0.5f, 0)
                .func_225586_a_(255, 255, 255, 255)
                .func_225583_a_(0, vEnd)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(0xF000F0)
                .func_225584_a_(0, 0, 1)
                .func_181675_d();

        // Bottom-right
        vertexBuilder.func_227888_a_(matrix, 0.5f, -0.5f, 0)
                .func_225586_a_(255, 255, 255, 255)
                .func_225583_a_(1, vEnd)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(0xF000F0)
                .func_225584_a_(0, 0, 1)
                .func_181675_d();

        // Top-right
        vertexBuilder.func_227888_a_(matrix, 0.5f, 0.5f, 0)
                .func_225586_a_(255, 255, 255, 255)
                .func_225583_a_(1, vOffset)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(0xF000F0)
                .func_225584_a_(0, 0, 1)
                .func_181675_d();

        // Top-left
        vertexBuilder.func_227888_a_(matrix, -0.5f, 0.5f, 0)
                .func_225586_a_(255, 255, 255, 255)
                .func_225583_a_(0, vOffset)
                .func_227891_b_(OverlayTexture.field_229196_a_)
                .func_227886_a_(0xF000F0)
                .func_225584_a_(0, 0, 1)
                .func_181675_d();

        // Pops the entry pushed before the translation; without it, each clash's translation,
        // rotations and scale would pile onto the next quad and onto later world rendering.
        matrixStack.func_227865_b_();
    }
}
