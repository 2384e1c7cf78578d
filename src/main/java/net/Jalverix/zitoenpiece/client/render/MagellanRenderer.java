/*
 * Draws the entity with one model built in the constructor, a single fixed texture and a shadow of
 * size 0.5.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.MagellanModel;
import net.Jalverix.zitoenpiece.entities.MagellanEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;

public class MagellanRenderer extends MobRenderer<MagellanEntity, MagellanModel> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/magellan.png");

    public MagellanRenderer(EntityRendererManager manager) {
        super(manager, new MagellanModel(), 0.5F);
    }

    @Override
    public ResourceLocation func_110775_a(MagellanEntity entity) {
        // Every instance gets this same texture whatever its state.
        return TEXTURE;
    }
}
