/*
 * Draws the Moria boss with its own model, a fixed texture, a held-item layer and a shadow radius
 * of 1.2. Its size is read from the entity on every frame. Before drawing, the scale hook asks the
 * entity for a factor and applies it to all three axes, so the model can grow or shrink at run
 * time.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.client.model.GeckoMoriaModel;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.HeldItemLayer;
import net.minecraft.util.ResourceLocation;

public class MoriaRenderer extends MobRenderer<MoriaEntity, GeckoMoriaModel<MoriaEntity>>
{

	private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/gecko_moria.png");

	public MoriaRenderer(EntityRendererManager rendermanagerIn)
	{
		super(rendermanagerIn, new GeckoMoriaModel<>(), 1.2F);
		this.func_177094_a(new HeldItemLayer<>(this));
	}

	@Override
	public ResourceLocation func_110775_a(MoriaEntity entity)
	{
		return MoriaRenderer.TEXTURE;
	}

	@Override
	public void func_225623_a_(MoriaEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight)
	{
		super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
	}

	@Override
	protected void func_225620_a_(final MoriaEntity moria, final MatrixStack mStack, final float partialTicks)
	{
		// This is read from the entity on every frame, so a change to it shows up on the very next
		// frame drawn.
		float scale = moria.getAsgardScale();
		// A factor of exactly 1.0 would leave the model unchanged, so it is skipped. A factor of
		// 2.0 doubles the model on every axis.
		if (scale != 1.0f)
			mStack.func_227862_a_(scale, scale, scale);
	}

}
