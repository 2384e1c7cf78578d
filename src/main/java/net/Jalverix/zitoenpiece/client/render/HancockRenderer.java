/*
 * Draws the Hancock boss with HancockModel and one fixed texture shared by every instance.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.HancockModel;
import net.Jalverix.zitoenpiece.entities.bosses.HancockEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;

public class HancockRenderer extends MobRenderer<HancockEntity, HancockModel<HancockEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/hancock.png");

    public HancockRenderer(EntityRendererManager renderManagerIn) {
        // 0.5F is the shadow radius drawn beneath the entity.
        super(renderManagerIn, new HancockModel<>(), 0.5F);
    }

    @Override
    public ResourceLocation func_110775_a(HancockEntity entity) {
        return TEXTURE;
    }
}
