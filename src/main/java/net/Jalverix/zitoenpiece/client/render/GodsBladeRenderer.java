/*
 * Draws God's Blade entities with the shared humanoid model, a wig layer on top, and a texture
 * each entity supplies itself.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.render.layer.WGWigLayer;
import net.Jalverix.zitoenpiece.entities.wg.GodsBladeEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids.HumanoidModel;
import xyz.pixelatedw.mineminenomi.renderers.entities.HumanoidRenderer;

public class GodsBladeRenderer extends HumanoidRenderer<GodsBladeEntity, HumanoidModel<GodsBladeEntity>> {
    
    public GodsBladeRenderer(EntityRendererManager rendererManager) {
        // HumanoidModel is created with its raw type here, as in the other world-government
        // renderers.
        super(rendererManager, new HumanoidModel());
        this.func_177094_a(new WGWigLayer<>(this));
    }
    
    @Override
    public ResourceLocation func_110775_a(GodsBladeEntity entity) {
        // The texture comes from each entity, so instances can look different while sharing one
        // model.
        return entity.getTexture();
    }
}
