// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.renderers.entities.HumanoidRenderer.
package xyz.pixelatedw.mineminenomi.renderers.entities;

import net.minecraft.client.renderer.entity.BipedRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.MobEntity;

/** The base mod's renderer of humanoid mobs. */
public class HumanoidRenderer<T extends MobEntity, M extends BipedModel<T>> extends BipedRenderer<T, M> {
    public HumanoidRenderer(EntityRendererManager renderManager, M model) {
        this(renderManager, model, 0.5F);
    }

    public HumanoidRenderer(EntityRendererManager renderManager, M model, float shadowRadius) {
        super(renderManager, model, shadowRadius);
    }
}
