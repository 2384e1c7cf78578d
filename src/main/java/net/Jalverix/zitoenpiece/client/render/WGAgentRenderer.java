/*
 * Draws WG agent entities with WGAgentModel, a 0.5F shadow size and one fixed wg_agent texture
 * from the zitoenpiece namespace; only the texture lookup is overridden.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.WGAgentModel;
import net.Jalverix.zitoenpiece.entities.WGAgentEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;

public class WGAgentRenderer extends MobRenderer<WGAgentEntity, WGAgentModel<WGAgentEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/entity/wg_agent.png");

    public WGAgentRenderer(EntityRendererManager rendererManager) {
        super(rendererManager, new WGAgentModel<>(), 0.5F);
    }

    /**
     * Returns the same texture whatever entity is passed in, so every WG agent looks identical.
     */
    @Override
    public ResourceLocation func_110775_a(WGAgentEntity entity) {
        return TEXTURE;
    }

}
