/*
 * Draws the Moria doppelman boss with its own model, the same texture as the Moria renderer and a
 * shadow radius of 1.2. Two overrides replace per-frame answers from the superclass with fixed
 * ones. One is a render type built only from the texture, and the other is an integer that is
 * always 0.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.client.model.MoriaDoppelmanModel;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaDoppelmanEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

public class MoriaDoppelmanRenderer extends MobRenderer<MoriaDoppelmanEntity, MoriaDoppelmanModel>
{

	private static final ResourceLocation TEXTURE = new ResourceLocation("zitoenpiece", "textures/entity/gecko_moria.png");

	public MoriaDoppelmanRenderer(EntityRendererManager rendermanagerIn)
	{
		// No layers are added, so only the bare model is drawn.
		super(rendermanagerIn, new MoriaDoppelmanModel(), 1.2F);
	}

	@Override
	public ResourceLocation func_110775_a(MoriaDoppelmanEntity entity)
	{
		return MoriaDoppelmanRenderer.TEXTURE;
	}

	@Nullable
	@Override
	protected RenderType func_230496_a_(MoriaDoppelmanEntity entity, boolean bodyVisible, boolean translucent, boolean glowing)
	{
		return RenderType.func_228644_e_(this.func_110775_a(entity));
	}

	@Override
	public void func_225623_a_(MoriaDoppelmanEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight)
	{
		super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
	}
	
	@Override
	protected int func_225624_a_(final MoriaDoppelmanEntity entityIn, final BlockPos pos)
	{
		return 0;
	}

}
