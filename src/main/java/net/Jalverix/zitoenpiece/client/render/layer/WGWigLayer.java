package net.Jalverix.zitoenpiece.client.render.layer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.awt.Color;

import net.Jalverix.zitoenpiece.entities.wg.IWigOwner;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Draws the wig of a World Government entity over its head, tinted with the owner's hair colour.
 * Entities that are not wig owners get nothing.
 */
@OnlyIn(Dist.CLIENT)
public class WGWigLayer<T extends LivingEntity, M extends EntityModel<T>> extends LayerRenderer<T, M> {

    private static final ResourceLocation WIG_TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/wg_wig.png");

    /**
     * Inflated by 0.75 so the wig sits just outside the head and its hat layer.
     */
    private final BipedModel<T> wigModel = new BipedModel<>(0.75F);

    public WGWigLayer(IEntityRenderer<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        if (!(entity instanceof IWigOwner) || entity.func_82150_aj()) {
            return;
        }

        Color color = ((IWigOwner) entity).getHairColor();
        if (color == null) {
            return;
        }

        // The wig follows the head pose of the model it is drawn on; only biped models have one.
        if (!(this.func_215332_c() instanceof BipedModel)) {
            return;
        }
        this.wigModel.field_78116_c.func_217177_a(((BipedModel<?>) this.func_215332_c()).field_78116_c);

        IVertexBuilder vertexBuilder = buffer.getBuffer(RenderType.func_228640_c_(WIG_TEXTURE));
        this.wigModel.field_78116_c.func_228309_a_(matrixStack, vertexBuilder, packedLight,
                OverlayTexture.field_229196_a_,
                color.getRed() / 255F, color.getGreen() / 255F, color.getBlue() / 255F, 1.0F);
    }
}
