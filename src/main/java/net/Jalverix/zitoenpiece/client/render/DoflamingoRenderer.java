/*
 * Draws the Doflamingo boss with DoflamingoModel and one fixed texture shared by every instance.
 */
package net.Jalverix.zitoenpiece.client.render;

import net.Jalverix.zitoenpiece.client.model.DoflamingoModel;
import net.Jalverix.zitoenpiece.entities.bosses.DoflamingoEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;

public class DoflamingoRenderer extends MobRenderer<DoflamingoEntity, DoflamingoModel<DoflamingoEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/doffy.png");

    public DoflamingoRenderer(EntityRendererManager renderManagerIn) {
        // 0.6F is the shadow radius, a little wider than the 0.5F used by the Crocodile renderer.
        super(renderManagerIn, new DoflamingoModel<>(), 0.6F);
    }

    @Override
    public ResourceLocation func_110775_a(DoflamingoEntity entity) {
        return TEXTURE;
    }
}
