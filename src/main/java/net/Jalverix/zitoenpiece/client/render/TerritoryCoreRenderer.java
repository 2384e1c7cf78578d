/*
 * A block entity renderer for the territory core, run each frame. It first draws the model centred
 * in the block, spun about the vertical axis by world game time plus partialTicks so the turn
 * stays smooth between ticks. It then pops that transform and, when the core has a display name,
 * floats a gold name line and a health line above it. The health line turns red at a quarter of
 * max health or below. Labels use the same billboarded, centred drawLabel routine as the valve
 * renderer.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.client.model.TerritoryCoreModel;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.util.text.TextFormatting;

/**
 * Draws the territory core as a slowly turning cube on its base, with the territory's name and
 * health floating above it.
 */
public class TerritoryCoreRenderer extends TileEntityRenderer<TerritoryCoreBlockEntity>
{
    /**
     * The model texture is bound through the render type chosen in the render method, one buffer
     * per frame.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/models/territory_core.png");
    /**
     * One model instance serves every core this renderer draws; it is only rendered here, never
     * posed per core.
     */
    private final TerritoryCoreModel<Entity> model = new TerritoryCoreModel<>();

    public TerritoryCoreRenderer(TileEntityRendererDispatcher dispatcher)
    {
        super(dispatcher);
    }

    @Override
    public void func_225616_a_(TerritoryCoreBlockEntity tileEntity, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay)
    {
        // Without a world, time is 0 and the cube rests unturned. With one, time 100 gives 300
        // degrees and time 130 gives 390 % 360 = 30.
        float time = tileEntity.func_145831_w() == null ? 0.0F : tileEntity.func_145831_w().func_82737_E() + partialTicks;

        matrixStack.func_227860_a_();
        // Translating to the block centre before rotating makes the cube spin about its own
        // middle, not the block's corner.
        matrixStack.func_227861_a_(0.5D, 0.5D, 0.5D);
        // Three degrees a tick: one full turn every six seconds.
        matrixStack.func_227863_a_(new Quaternion(Vector3f.field_229181_d_, (time * 3.0F) % 360.0F, true));
        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228640_c_(TEXTURE));
        // The model is drawn with no overlay and a full white tint, so the texture shows as is.
        model.func_225598_a_(matrixStack, builder, combinedLight, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
        // Popping before the labels keeps them from inheriting the spin.
        matrixStack.func_227865_b_();

        String name = tileEntity.getDisplayName();
        // A core with no name still shows its cube but gets no labels.
        if (name == null || name.isEmpty()) return;

        // Red means hp*4 <= max: with max 200, hp 50 gives 200 <= 200 and shows red, while hp 51
        // shows green.
        TextFormatting hpColor = tileEntity.getHp() * 4 <= tileEntity.getMaxHp() ? TextFormatting.RED : TextFormatting.GREEN;
        // Labels sit 1.9 and 1.65 blocks above the block's corner, 0.25 apart.
        drawLabel(matrixStack, buffer, TextFormatting.GOLD + name, 1.9D, combinedLight);
        drawLabel(matrixStack, buffer, hpColor + "HP " + tileEntity.getHp() + "/" + tileEntity.getMaxHp(), 1.65D, combinedLight);
    }

    private void drawLabel(MatrixStack matrixStack, IRenderTypeBuffer buffer, String text, double height, int light)
    {
        Minecraft mc = Minecraft.func_71410_x();
        FontRenderer fontRenderer = mc.field_71466_p;

        // Each label pushes and pops its own transform, so the two labels never stack on each
        // other.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.5D, height, 0.5D);
        // Turned to face the camera, and flipped so the text reads upright.
        matrixStack.func_227863_a_(mc.field_71460_t.func_215316_n().func_227995_f_());
        // Each font pixel is 0.025 of a block; the existing flip sits in the negative x and y
        // factors.
        matrixStack.func_227862_a_(-0.025F, -0.025F, 0.025F);

        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        float xOffset = -fontRenderer.func_78256_a(text) / 2f;
        // The text is white, without shadow and not see-through, on a translucent black backing
        // (ARGB 0x40000000).
        fontRenderer.func_228079_a_(text, xOffset, 0, 0xFFFFFFFF, false, matrix, buffer, false, 0x40000000, light);

        matrixStack.func_227865_b_();
    }
}
