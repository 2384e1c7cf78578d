/*
 * Draws the Crocodile boss with CrocodileModel and one fixed texture, the same for every instance.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.CrocodileModel;
import net.Jalverix.zitoenpiece.entities.bosses.CrocodileEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;

public class CrocodileRenderer extends MobRenderer<CrocodileEntity, CrocodileModel<CrocodileEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/crocodile.png");

    public CrocodileRenderer(EntityRendererManager renderManagerIn) {
        // 0.5F is the shadow radius MobRenderer draws under the entity.
        super(renderManagerIn, new CrocodileModel<>(), 0.5F);
    }

    @Override
    public ResourceLocation func_110775_a(CrocodileEntity entity) {
        return TEXTURE;
    }
}
