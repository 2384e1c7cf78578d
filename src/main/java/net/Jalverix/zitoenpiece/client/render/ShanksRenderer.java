/*
 * Draws Shanks with ShanksModel, a fixed texture and ShanksHeldItemLayer from the itemheld
 * package. In func_225620_a_ it passes a uniform 1.05 factor to the matrix stack, the same value
 * ShamrockRenderer uses.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.client.model.ShanksModel;
import net.Jalverix.zitoenpiece.client.render.itemheld.ShanksHeldItemLayer;
import net.Jalverix.zitoenpiece.entities.bosses.ShanksEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;

public class ShanksRenderer extends MobRenderer<ShanksEntity, ShanksModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/shanks.png");

    public ShanksRenderer(EntityRendererManager renderManager) {
        super(renderManager, new ShanksModel(), 0.5F);
        // The custom held-item layer is added once in the constructor and then takes part in every
        // draw of this renderer.
        this.func_177094_a(new ShanksHeldItemLayer(this));
    }

    @Override
    public ResourceLocation func_110775_a(ShanksEntity entity) {
        return TEXTURE;
    }

    /**
     * Forwards all arguments unchanged, so drawing behaves exactly as inherited from MobRenderer.
     */
    @Override
    public void func_225623_a_(ShanksEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    @Override
    protected void func_225620_a_(ShanksEntity entity, MatrixStack matrixStack, float partialTicks) {
        // All three axes get 1.05, a 5 percent size increase with the proportions kept.
        float scale = 1.05F;
        matrixStack.func_227862_a_(scale, scale, scale);
    }
}
