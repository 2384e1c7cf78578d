/*
 * Square button that draws a player's face from their skin: a border that changes colour on hover,
 * a dark fill, the base face and then the hat overlay, plus a "Biography" label to its left while
 * hovered. The skin is looked up on every draw from the client's player list by UUID, falling back
 * to the default Steve texture. drawFaceLayer maps a UV sub-rectangle of the bound texture onto
 * the button square.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.text.StringTextComponent;

/**
 * A clickable button that renders a player's face (head + hat layer).
 * Rendered as a square GUI button with a border.
 */
public class PlayerHeadButton extends Button {

    /**
     * Used whenever no connection exists or the UUID is not in the player list.
     */
    private static final ResourceLocation STEVE_SKIN =
            new ResourceLocation("minecraft", "textures/entity/steve.png");
    private final UUID playerUUID;

    public PlayerHeadButton(int x, int y, int size, UUID playerUUID, IPressable onPress) {
        // Width and height are both size, with an empty message, so the button holds only the
        // face.
        super(x, y, size, size, StringTextComponent.field_240750_d_, onPress);
        this.playerUUID = playerUUID;
    }

    @Override
    public void func_230431_b_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        Minecraft mc = Minecraft.func_71410_x();

        // Get the player's skin texture
        ResourceLocation skinTexture = getSkinTexture();
        mc.func_110434_K().func_110577_a(skinTexture);

        // Render the button background (border + background)
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Applies the widget's alpha to the following draws.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, this.field_230695_q_);

        // Draw border (highlighted if hovered)
        int borderColor = this.field_230692_n_ ? 0xFFFFAA00 : 0xFF333333;
        // The border fill extends 2 pixels past the button and the dark fill 1 pixel, leaving a
        // 1-pixel ring of border colour.
        func_238467_a_(matrixStack, this.field_230690_l_ - 2, this.field_230691_m_ - 2,
                this.field_230690_l_ + this.field_230688_j_ + 2,
                this.field_230691_m_ + this.field_230689_k_ + 2, borderColor);

        // Draw inner background (dark)
        func_238467_a_(matrixStack, this.field_230690_l_ - 1, this.field_230691_m_ - 1,
                this.field_230690_l_ + this.field_230688_j_ + 1,
                this.field_230691_m_ + this.field_230689_k_ + 1, 0xFF111111);

        // Draw base head layer
        mc.func_110434_K().func_110577_a(skinTexture);
        // On a 64x64 skin, u 0.125 to 0.25 and v 0.125 to 0.25 select pixels 8 to 16 on both axes,
        // the face. The second call's u 0.625 to 0.75 selects pixels 40 to 48, the hat layer,
        // drawn over the face.
        drawFaceLayer(matrixStack, this.field_230690_l_, this.field_230691_m_,
                this.field_230688_j_, this.field_230689_k_,
                0.125F, 0.125F, 0.25F, 0.25F);

        // Draw hat/overlay layer
        drawFaceLayer(matrixStack, this.field_230690_l_, this.field_230691_m_,
                this.field_230688_j_, this.field_230689_k_,
                0.625F, 0.125F, 0.75F, 0.25F);

        RenderSystem.disableBlend();

        // Draw "Biography" text when hovered
        if (this.field_230692_n_) {
            String label = "Biography";
            int labelWidth = mc.field_71466_p.func_78256_a(label);
            // Right-aligned 4 pixels left of the button and vertically centred; for a height of
            // 20, it sits (20 - 8) / 2 = 6 pixels down.
            mc.field_71466_p.func_238405_a_(matrixStack, label,
                    this.field_230690_l_ - labelWidth - 4,
                    this.field_230691_m_ + (this.field_230689_k_ - 8) / 2.0F,
                    0xFFAA00);
        }
    }

    private void drawFaceLayer(MatrixStack matrixStack, int x, int y, int w, int h,
                                float u0, float v0, float u1, float v1) {
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // Mode 7 is OpenGL quads, with position and texture coordinates per vertex.
        buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        // The corners are emitted bottom-left, bottom-right, top-right, top-left, with v1 at the
        // bottom edge so the face is upright.
        buffer.func_227888_a_(matrix, x, y + h, 0).func_225583_a_(u0, v1).func_181675_d();
        buffer.func_227888_a_(matrix, x + w, y + h, 0).func_225583_a_(u1, v1).func_181675_d();
        buffer.func_227888_a_(matrix, x + w, y, 0).func_225583_a_(u1, v0).func_181675_d();
        buffer.func_227888_a_(matrix, x, y, 0).func_225583_a_(u0, v0).func_181675_d();
        tessellator.func_78381_a();
    }

    private ResourceLocation getSkinTexture() {
        Minecraft mc = Minecraft.func_71410_x();
        // The connection is absent outside a world, which leads to the Steve fallback.
        if (mc.func_147114_u() != null) {
            NetworkPlayerInfo info = mc.func_147114_u().func_175102_a(playerUUID);
            if (info != null) {
                return info.func_178837_g();
            }
        }
        return STEVE_SKIN;
    }
}
