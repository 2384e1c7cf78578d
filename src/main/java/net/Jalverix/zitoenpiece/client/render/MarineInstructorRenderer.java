/*
 * Draws the marine instructor mob on the client using its own model, a fixed texture and a shadow
 * radius of 0.5. The constructor builds the model and attaches a biped armor layer so worn armor
 * is drawn over the body. The other overrides answer the superclass's per-entity queries while it
 * draws each frame.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.client.model.MarineInstructorModel;
import net.Jalverix.zitoenpiece.entities.MarineInstructorEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.BipedArmorLayer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MarineInstructorRenderer
        extends MobRenderer<MarineInstructorEntity, MarineInstructorModel> {

    /**
     * One texture is shared by every instructor, since the lookup below ignores which entity it is
     * asked about.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece",
                    "textures/entity/marine_instructor.png");

    public MarineInstructorRenderer(EntityRendererManager manager) {
        super(manager, new MarineInstructorModel(), 0.5F);
        // The armor layer gets two biped models inflated by 0.5 and 1.02. The different inflation
        // values give two armor shells at different distances from the body, so they don't
        // overlap.
        this.func_177094_a(new BipedArmorLayer<>(this,
                new BipedModel<MarineInstructorEntity>(0.5F),
                new BipedModel<MarineInstructorEntity>(1.02F)));
    }

    @Override
    public ResourceLocation func_110775_a(final MarineInstructorEntity entity) {
        return TEXTURE;
    }

    @Override
    public void func_225623_a_(MarineInstructorEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack,
            IRenderTypeBuffer buffer, int packedLight) {
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }
}
