/*
 * Draws senior guards with SeniorGuardModel on a biped renderer, using one fixed texture plus a
 * BipedArmorLayer so armor worn by the entity is drawn too.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.SeniorGuardModel;
import net.Jalverix.zitoenpiece.entities.SeniorGuardEntity;
import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.layers.BipedArmorLayer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.util.ResourceLocation;

public class SeniorGuardRenderer extends BipedRenderer<SeniorGuardEntity, SeniorGuardModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/entity/senior_guard.png");

    public SeniorGuardRenderer(EntityRendererManager renderManager) {
        super(renderManager, new SeniorGuardModel(), 0.5F);
        // The armor layer gets two biped models inflated by 0.5F and 1.0F, so the armor sits
        // slightly outside the body model.
        this.func_177094_a(new BipedArmorLayer(this, new BipedModel(0.5F), new BipedModel(1.0F)));
    }

    @Override
    public ResourceLocation func_110775_a(SeniorGuardEntity entity) {
        return TEXTURE;
    }
}
