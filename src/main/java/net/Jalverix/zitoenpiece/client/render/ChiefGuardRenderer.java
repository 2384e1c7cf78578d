/*
 * Renders chief guards as bipeds using ChiefGuardModel and a single fixed texture. An armour layer
 * is built from two BipedModel instances created with 0.5 and 1.0, so worn armour is drawn over
 * the body.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.ChiefGuardModel;
import net.Jalverix.zitoenpiece.entities.ChiefGuardEntity;
import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.layers.BipedArmorLayer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.util.ResourceLocation;

public class ChiefGuardRenderer extends BipedRenderer<ChiefGuardEntity, ChiefGuardModel> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/entity/chief_guard.png");

    public ChiefGuardRenderer(EntityRendererManager manager) {
        super(manager, new ChiefGuardModel(), 0.5f);
        this.func_177094_a(new BipedArmorLayer<>(this, new BipedModel<>(0.5F), new BipedModel<>(1.0F)));
    }

    @Override
    public ResourceLocation func_110775_a(ChiefGuardEntity entity) {
        return TEXTURE;
    }

    /**
     * func_177070_b answers false for every chief guard rather than deferring to the behaviour
     * inherited from BipedRenderer.
     */
    @Override
    protected boolean func_177070_b(ChiefGuardEntity entity) {
        return false;
    }
}
