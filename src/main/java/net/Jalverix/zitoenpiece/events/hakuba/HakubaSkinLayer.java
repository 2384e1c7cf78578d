package net.Jalverix.zitoenpiece.events.hakuba;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.client.hakuba.HakubaOverlayModel;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Render layer that draws the Hakuba second-skin overlay on top of any player
 * whose UUID is currently in the {@link net.Jalverix.zitoenpiece.events.hakuba.HakubaClientHandler}
 * active set.
 *
 * <p>Added to the player renderer for both wide and slim skin models during
 * {@link net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent}.</p>
 */
public class HakubaSkinLayer
        extends LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>>
{
    /**
     * One overlay model per layer, re-posed and reused for every player this renderer draws.
     */
    private final HakubaOverlayModel<AbstractClientPlayerEntity> overlayModel;

    public HakubaSkinLayer(
            IEntityRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> renderer,
            boolean useSmallArms)
    {
        super(renderer);
        // The arm width is fixed here from the flag chosen at setup.
        this.overlayModel = new HakubaOverlayModel<>(0.0F, useSmallArms);
    }

    @Override
    public void func_225628_a_(
            MatrixStack matrixStack,
            IRenderTypeBuffer buffer,
            int packedLight,
            AbstractClientPlayerEntity player,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch)
    {
        // Draws only for UUIDs in the client active set, so remote players appear only after their
        // state packet arrives.
        if (!HakubaClientHandler.isActive(player.func_110124_au())) return;
        if (player.func_82150_aj()) return;

        PlayerModel<AbstractClientPlayerEntity> parent = this.func_215332_c();

        // Copy pose angles from the real player model so the overlay animates in sync.
        overlayModel.head.func_217177_a(parent.field_78116_c);
        overlayModel.body.func_217177_a(parent.field_78115_e);
        overlayModel.rightArm.func_217177_a(parent.field_178723_h);
        overlayModel.rightLeg.func_217177_a(parent.field_178721_j);

        // The same fixed texture is used for every player; the player's own skin is not.
        IVertexBuilder vertexBuilder = buffer.getBuffer(
                RenderType.func_228644_e_(HakubaClientHandler.HAKUBA_SKIN));

        // White tint at full opacity. The caller's packed light keeps the overlay lit like the
        // player beneath it.
        overlayModel.func_225598_a_(matrixStack, vertexBuilder, packedLight,
                OverlayTexture.field_229196_a_, 1.0F, 1.0F, 1.0F, 1.0F);
    }
}
