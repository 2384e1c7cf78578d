// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.MobRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.MobEntity;

/** Draws a mob; draws nothing. */
public class MobRenderer<T extends MobEntity, M extends EntityModel<T>> extends LivingRenderer<T, M> {
    public MobRenderer(EntityRendererManager renderManager, M model, float shadowRadius) {
        super(renderManager, model, shadowRadius);
    }

    @Override
    protected boolean func_177070_b(T entity) {
        // Always false; Minecraft shows a mob's custom name when asked or aimed at.
        return false;
    }
}
