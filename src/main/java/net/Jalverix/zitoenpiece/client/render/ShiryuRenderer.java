/*
 * Draws Shiryu with ShiryuModel on a biped renderer with one fixed texture, plus a BipedArmorLayer
 * set up as in SeniorGuardRenderer, so armor worn by the entity shows.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.ShiryuModel;
import net.Jalverix.zitoenpiece.entities.ShiryuEntity;
import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.layers.BipedArmorLayer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.util.ResourceLocation;

public class ShiryuRenderer extends BipedRenderer<ShiryuEntity, ShiryuModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/entity/shiryu.png");

    public ShiryuRenderer(EntityRendererManager renderManager) {
        super(renderManager, new ShiryuModel(), 0.5F);
        // The two armor models are inflated by 0.5F and 1.0F, placing the armor just outside the
        // body model.
        this.func_177094_a(new BipedArmorLayer(this, new BipedModel(0.5F), new BipedModel(1.0F)));
    }

    @Override
    public ResourceLocation func_110775_a(ShiryuEntity entity) {
        return TEXTURE;
    }
}
