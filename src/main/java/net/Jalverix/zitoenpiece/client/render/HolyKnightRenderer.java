/*
 * Draws Holy Knight entities with the shared humanoid model, a wig layer over it, and a texture
 * supplied by each entity.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.render.layer.WGWigLayer;
import net.Jalverix.zitoenpiece.entities.wg.HolyKnightEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids.HumanoidModel;
import xyz.pixelatedw.mineminenomi.renderers.entities.HumanoidRenderer;

public class HolyKnightRenderer extends HumanoidRenderer<HolyKnightEntity, HumanoidModel<HolyKnightEntity>> {
    
    public HolyKnightRenderer(EntityRendererManager rendererManager) {
        // The model is the raw-typed HumanoidModel used by the other world-government renderers.
        super(rendererManager, new HumanoidModel());
        this.func_177094_a(new WGWigLayer<>(this));
    }
    
    @Override
    public ResourceLocation func_110775_a(HolyKnightEntity entity) {
        // Because the entity supplies its texture, separate knights can wear different skins on
        // one model.
        return entity.getTexture();
    }
}
