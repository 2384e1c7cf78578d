/*
 * Draws the Mihawk boss with its own model, a fixed texture and a held-item layer, so whatever the
 * entity holds is drawn in its hand. Before the model is drawn, the superclass calls the
 * matrix-stack hook overridden at the bottom. That hook enlarges the whole model uniformly.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.client.model.MihawkModel;
import net.Jalverix.zitoenpiece.entities.bosses.MihawkEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HeldItemLayer;
import net.minecraft.util.ResourceLocation;

public class MihawkRenderer extends MobRenderer<MihawkEntity, MihawkModel<MihawkEntity>>
{

	private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/mihawk.png");

	public MihawkRenderer(EntityRendererManager rendermanagerIn)
	{
		super(rendermanagerIn, new MihawkModel<>(), 0.5F);
		// Without this layer, items held by the entity would not appear on the model.
		this.func_177094_a(new HeldItemLayer<>(this));
	}

	@Override
	public void func_225623_a_(MihawkEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight)
	{
		super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
	}

	@Override
	public ResourceLocation func_110775_a(MihawkEntity entity)
	{
		return MihawkRenderer.TEXTURE;
	}

	@Override
	protected void func_225620_a_(final MihawkEntity mihawk, final MatrixStack mStack, final float partialTicks)
	{
		// A constant 1.05 on all three axes: a model 32 pixels tall is drawn about 33.6 pixels
		// tall, and proportions are kept.
		float scale = 1.05f;
		mStack.func_227862_a_(scale, scale, scale);
	}

}
