/*
 * Draws Shamrock with ShamrockModel, a fixed texture and a HeldItemLayer so items the entity holds
 * are drawn too. In func_225620_a_ it passes a uniform 1.05 factor to the matrix stack.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.client.model.ShamrockModel;
import net.Jalverix.zitoenpiece.entities.bosses.ShamrockEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HeldItemLayer;
import net.minecraft.util.ResourceLocation;

public class ShamrockRenderer extends MobRenderer<ShamrockEntity, ShamrockModel<ShamrockEntity>> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/shamrock.png");

    public ShamrockRenderer(EntityRendererManager renderManager) {
        super(renderManager, new ShamrockModel<>(), 0.5F);
        // HeldItemLayer's type bounds require ShamrockModel to supply arm positions; adding the
        // layer in the constructor makes it part of every draw.
        this.func_177094_a(new HeldItemLayer<>(this));
    }

    /**
     * Overrides func_225623_a_ only to forward every argument to the parent unchanged, so the
     * inherited drawing runs as is.
     */
    @Override
    public void func_225623_a_(ShamrockEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation func_110775_a(ShamrockEntity entity) {
        return TEXTURE;
    }

    @Override
    protected void func_225620_a_(ShamrockEntity entity, MatrixStack matrixStack, float partialTicks) {
        float scale = 1.05F;
        // 1.05 on all three axes makes the model 5 percent larger while keeping its proportions.
        matrixStack.func_227862_a_(scale, scale, scale);
    }
}
