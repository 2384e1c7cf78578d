/*
 * Draws Hunting Celestial entities with the shared humanoid model and wig layer, and takes each
 * texture from WGTextures instead of from the entity.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.render.layer.WGWigLayer;
import net.Jalverix.zitoenpiece.entities.wg.HuntingCelestialEntity;
import net.Jalverix.zitoenpiece.entities.wg.WGTextures;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids.HumanoidModel;
import xyz.pixelatedw.mineminenomi.renderers.entities.HumanoidRenderer;

public class HuntingCelestialRenderer extends HumanoidRenderer<HuntingCelestialEntity, HumanoidModel<HuntingCelestialEntity>> {
    
    public HuntingCelestialRenderer(EntityRendererManager rendererManager) {
        super(rendererManager, new HumanoidModel());
        // The wig layer draws over the base humanoid model after the body is rendered.
        this.func_177094_a(new WGWigLayer<>(this));
    }
    
    @Override
    public ResourceLocation func_110775_a(HuntingCelestialEntity entity) {
        return WGTextures.celestialDragon(entity);
    }
}
