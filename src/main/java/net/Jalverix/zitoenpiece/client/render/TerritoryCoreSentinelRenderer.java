/*
 * Gives the territory core sentinel a plain EntityRenderer with no model of its own; its texture
 * location points at the vanilla experience orb image.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.entities.TerritoryCoreSentinelEntity;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.util.ResourceLocation;

public class TerritoryCoreSentinelRenderer extends EntityRenderer<TerritoryCoreSentinelEntity> {
    /**
     * A ResourceLocation built from a single path string falls into the minecraft namespace.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("textures/entity/experience_orb.png");

    public TerritoryCoreSentinelRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public ResourceLocation func_110775_a(TerritoryCoreSentinelEntity entity) {
        return TEXTURE;
    }

}
