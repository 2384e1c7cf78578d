/*
 * Draws the newspaper package as a block's tile entity, using the same library model and texture
 * as the entity renderer. The model is centered over the block, raised, flipped, flattened and
 * drawn with one of its parts turned off. The transforms sit between a matching pair of stack
 * calls so that they apply to this draw alone.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.tileentities.NewspaperPackageTileEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.tileentity.TileEntityRenderer;
import net.minecraft.client.renderer.tileentity.TileEntityRendererDispatcher;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3f;

import xyz.pixelatedw.mineminenomi.models.blocks.WantedPosterPackageModel;

public class NewspaperPackageTileEntityRenderer extends TileEntityRenderer<NewspaperPackageTileEntity>
{
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/models/newspaperpackage.png");
    /**
     * This instance belongs only to this renderer, so the part flag set below does not affect the
     * entity renderer's own model.
     */
    private final WantedPosterPackageModel model = new WantedPosterPackageModel();

    public NewspaperPackageTileEntityRenderer(TileEntityRendererDispatcher dispatcher)
    {
        super(dispatcher);
    }

    @Override
    public void func_225616_a_(NewspaperPackageTileEntity tileEntity, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int combinedLight, int combinedOverlay)
    {
        matrixStack.func_227860_a_();
        // An offset of 0.5 on X and Z centers the model over the block, and 1.6 raises it before
        // the half-turn below.
        matrixStack.func_227861_a_(0.5D, 1.6D, 0.5D);
        matrixStack.func_227863_a_(new Quaternion(Vector3f.field_229183_f_, 180.0F, true));
        // The model keeps its width but is flattened to 0.7 of its height.
        matrixStack.func_227862_a_(1.0F, 0.7F, 1.0F);

        // The flag is set again on every draw and is never restored, so this part stays off for
        // all later draws with this model.
        model.parachute.field_78806_j = false;

        // The fixed texture is used directly, so every package block looks the same.
        RenderType renderType = RenderType.func_228640_c_(TEXTURE);
        IVertexBuilder builder = buffer.getBuffer(renderType);
        model.func_225598_a_(matrixStack, builder, combinedLight, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);

        matrixStack.func_227865_b_();
    }
}
