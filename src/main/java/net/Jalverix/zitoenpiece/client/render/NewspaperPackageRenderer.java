/*
 * Draws a newspaper package entity with a package model taken from a library and a fixed texture.
 * All transforms are made around one matrix-stack call pair. It raises the model, turns it with
 * fixed and per-frame rotations, squashes it vertically and then draws it at full color. Because
 * the transforms sit between the opening and closing stack calls, they do not carry over to
 * whatever is drawn after.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.NewspaperPackageEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3f;

import xyz.pixelatedw.mineminenomi.models.blocks.WantedPosterPackageModel;

public class NewspaperPackageRenderer extends EntityRenderer<NewspaperPackageEntity>
{
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/models/newspaperpackage.png");
    /**
     * One model instance per renderer, reused for every package drawn.
     */
    private final WantedPosterPackageModel model = new WantedPosterPackageModel();

    public NewspaperPackageRenderer(EntityRendererManager renderManager)
    {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(NewspaperPackageEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight)
    {
        matrixStack.func_227860_a_();
        // The model is raised 1.5 blocks before it is turned, so the rotations below pivot around
        // that raised point.
        matrixStack.func_227861_a_(0.0D, 1.5D, 0.0D);
        // All three rotations are in degrees, as the true flag selects. The first two are fixed
        // half turns about two different axes.
        matrixStack.func_227863_a_(new Quaternion(Vector3f.field_229179_b_, 180.0F, true));
        matrixStack.func_227863_a_(new Quaternion(Vector3f.field_229181_d_, 180.0F, true));
        // Blends the entity's previous and current angle fields by partialTicks, then subtracts
        // 180. For example, 10 and 30 at 0.5 give 20, and 20 - 180 gives -160 degrees.
        matrixStack.func_227863_a_(new Quaternion(Vector3f.field_229181_d_, entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTicks - 180.0F, true));
        // Widens X and Z by 1.2 and flattens Y to 0.8 after the rotations, so the stretch follows
        // the model's turned axes.
        matrixStack.func_227862_a_(1.2F, 0.8F, 1.2F);

        RenderType renderType = RenderType.func_228640_c_(this.func_110775_a(entity));
        IVertexBuilder builder = buffer.getBuffer(renderType);
        // All four color factors are 1.0, so the texture is drawn unchanged and fully opaque.
        model.func_225598_a_(matrixStack, builder, packedLight, OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);

        // This must pair with the call at the top. Without it, the translation, rotations and
        // scale would stay on the shared stack for later draws.
        matrixStack.func_227865_b_();
    }

    @Override
    public ResourceLocation func_110775_a(NewspaperPackageEntity entity)
    {
        return TEXTURE;
    }
}
