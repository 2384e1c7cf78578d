/*
 * Draws the Lala boss with the library's HumandrillModel and one fixed texture, scales the model
 * by each entity's own size value, and adds a held-item layer.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.entities.bosses.LalaEntity;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HeldItemLayer;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.models.entities.mobs.animals.HumandrillModel;

public class LalaRenderer extends MobRenderer<LalaEntity, HumandrillModel<LalaEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/models/humandrill.png");

    public LalaRenderer(EntityRendererManager renderManagerIn) {
        super(renderManagerIn, new HumandrillModel<>(), 1.0F);
        // Draws whatever the entity holds on top of the model.
        this.func_177094_a(new HeldItemLayer<>(this));
    }

    @Override
    protected void func_225620_a_(LalaEntity entity, MatrixStack matrixStack, float partialTickTime) {
        // The size is read from the entity every frame, so changes to it show at once; 1.0 leaves
        // the model at its normal size, and 2.0 doubles it on all three axes.
        float size = entity.getSize();
        matrixStack.func_227862_a_(size, size, size);
    }

    @Override
    public ResourceLocation func_110775_a(LalaEntity entity) {
        return TEXTURE;
    }
}
