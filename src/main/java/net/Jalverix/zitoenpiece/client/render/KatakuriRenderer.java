/*
 * A mob renderer that pairs the boss entity with a new KatakuriModel.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.KatakuriModel;
import net.Jalverix.zitoenpiece.entities.bosses.KatakuriEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;

/**
 * Renders the boss with the texture the entity names.
 */
public class KatakuriRenderer extends MobRenderer<KatakuriEntity, KatakuriModel<KatakuriEntity>> {

    public KatakuriRenderer(EntityRendererManager renderManagerIn) {
        // Shadow radius 0.5.
        super(renderManagerIn, new KatakuriModel<>(), 0.5F);
    }

    @Override
    public ResourceLocation func_110775_a(KatakuriEntity entity) {
        // The texture is asked of the entity each time it is drawn, so changing it on the entity
        // changes the look without touching this renderer.
        return entity.getTexture();
    }
}
