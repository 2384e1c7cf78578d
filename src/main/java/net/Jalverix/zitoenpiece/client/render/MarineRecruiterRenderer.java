/*
 * Draws the marine recruiter mob on the client with its own model, one fixed texture and a shadow
 * radius of 0.5, plus a biped armor layer for worn armor. It mirrors the instructor renderer. It
 * also overrides one boolean check on the superclass so that it is false for every recruiter.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.client.model.MarineRecruiterModel;
import net.Jalverix.zitoenpiece.entities.MarineRecruiterEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.BipedArmorLayer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class MarineRecruiterRenderer
        extends MobRenderer<MarineRecruiterEntity, MarineRecruiterModel> {

    /**
     * A single static texture, shared by all recruiters; the entity passed to the lookup is never
     * read.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("zitoenpiece", "textures/entity/marine_recruiter.png");

    public MarineRecruiterRenderer(EntityRendererManager manager) {
        super(manager, new MarineRecruiterModel(), 0.5F);
        // The two armor models are inflated by 0.5 and 1.02, so the inner and outer armor shells
        // render at separate depths around the body.
        this.func_177094_a(new BipedArmorLayer<>(this,
                new BipedModel<MarineRecruiterEntity>(0.5F),
                new BipedModel<MarineRecruiterEntity>(1.02F)));
    }

    @Override
    public ResourceLocation func_110775_a(final MarineRecruiterEntity entity) {
        return TEXTURE;
    }

    @Override
    protected boolean func_177070_b(MarineRecruiterEntity entity) {
        return false;
    }

    @Override
    public void func_225623_a_(MarineRecruiterEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack,
            IRenderTypeBuffer buffer, int packedLight) {
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }
}
