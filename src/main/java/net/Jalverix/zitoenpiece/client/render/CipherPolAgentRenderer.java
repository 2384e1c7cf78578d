/*
 * Renders Cipher Pol agents with a WGAgentModel plus a HeldItemLayer for held items, and lets each
 * entity supply its own texture.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.WGAgentModel;
import net.Jalverix.zitoenpiece.entities.CipherPolAgentEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HeldItemLayer;
import net.minecraft.util.ResourceLocation;

public class CipherPolAgentRenderer extends MobRenderer<CipherPolAgentEntity, WGAgentModel<CipherPolAgentEntity>> {

    public CipherPolAgentRenderer(EntityRendererManager manager) {
        super(manager, new WGAgentModel<>(), 0.5f);
        this.func_177094_a(new HeldItemLayer<>(this));
    }

    @Override
    public ResourceLocation func_110775_a(CipherPolAgentEntity entity) {
        // The texture comes from the entity's getTexture(), so agents can differ in look while
        // sharing one model instance.
        return entity.getTexture();
    }
}
