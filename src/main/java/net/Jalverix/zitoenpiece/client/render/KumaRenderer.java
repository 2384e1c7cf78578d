/*
 * Draws the Kuma boss with KumaModel and one fixed texture shared by every instance.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.KumaModel;
import net.Jalverix.zitoenpiece.entities.bosses.KumaEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;

public class KumaRenderer extends MobRenderer<KumaEntity, KumaModel<KumaEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/kuma.png");

    public KumaRenderer(EntityRendererManager renderManagerIn) {
        // 1.0F gives a shadow twice the radius used by the 0.5F renderers.
        super(renderManagerIn, new KumaModel<>(), 1.0F);
    }

    @Override
    public ResourceLocation func_110775_a(KumaEntity entity) {
        return TEXTURE;
    }
}
