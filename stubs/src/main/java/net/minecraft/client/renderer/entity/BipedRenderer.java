// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.BipedRenderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.MobEntity;
import net.minecraft.util.ResourceLocation;

/** Draws a two-legged mob; draws nothing. */
public class BipedRenderer<T extends MobEntity, M extends BipedModel<T>> extends MobRenderer<T, M> {
    private static final ResourceLocation DEFAULT_LOCATION = new ResourceLocation("textures/entity/steve.png");

    public BipedRenderer(EntityRendererManager renderManager, M model, float shadowRadius) {
        this(renderManager, model, shadowRadius, 1.0F, 1.0F, 1.0F);
    }

    public BipedRenderer(EntityRendererManager renderManager, M model, float shadowRadius, float scaleX,
            float scaleY, float scaleZ) {
        // The scale arguments are ignored and no layers are added; Minecraft's constructor adds
        // head, elytra and held-item layers.
        super(renderManager, model, shadowRadius);
    }

    @Override
    public ResourceLocation func_110775_a(T entity) {
        return DEFAULT_LOCATION;
    }
}
