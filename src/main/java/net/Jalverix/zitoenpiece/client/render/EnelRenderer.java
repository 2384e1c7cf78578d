/*
 * Draws the Enel boss with EnelModel and one fixed texture, and adds a layer that draws whatever
 * item the entity holds.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.EnelModel;
import net.Jalverix.zitoenpiece.entities.bosses.EnelEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HeldItemLayer;
import net.minecraft.util.ResourceLocation;

public class EnelRenderer extends MobRenderer<EnelEntity, EnelModel<EnelEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/enel.png");

    public EnelRenderer(EntityRendererManager renderManagerIn) {
        // 0.6F is the shadow radius drawn beneath the entity.
        super(renderManagerIn, new EnelModel<>(), 0.6F);
        // Without this layer the model would render with empty hands even when the entity holds an
        // item.
        this.func_177094_a(new HeldItemLayer<>(this)); // Renders held items
    }

    @Override
    public ResourceLocation func_110775_a(EnelEntity entity) {
        return TEXTURE;
    }
}
