/*
 * Draws the Law boss with LawModel, one fixed texture, and a layer that renders the item the
 * entity holds.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.LawModel;
import net.Jalverix.zitoenpiece.entities.bosses.LawEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HeldItemLayer;
import net.minecraft.util.ResourceLocation;

public class LawRenderer extends MobRenderer<LawEntity, LawModel<LawEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/law.png");

    public LawRenderer(EntityRendererManager renderManagerIn) {
        // 0.5F is the shadow radius drawn beneath the entity.
        super(renderManagerIn, new LawModel<>(), 0.5F);
        // Without this layer the model would show no held item, even when the entity carries one.
        this.func_177094_a(new HeldItemLayer<>(this));
    }

    @Override
    public ResourceLocation func_110775_a(LawEntity entity) {
        return TEXTURE;
    }
}
