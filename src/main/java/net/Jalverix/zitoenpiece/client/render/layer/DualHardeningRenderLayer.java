package net.Jalverix.zitoenpiece.client.render.layer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.client.haki.HardeningStateTracker;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.HandSide;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;

/**
 * Dual Hardening effect: renders the Buso texture over one arm (or leg, for
 * Black Leg users) of players who have reached Hardening tier 3 while
 * Hardening is active.
 */
public class DualHardeningRenderLayer extends LayerRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {

    private static final ResourceLocation BUSO_TEXTURE = new ResourceLocation("zitoenpiece", "textures/models/buso.png");

    /**
     * White at 220/255 alpha.
     */
    private static final float RED = 1.0f;
    private static final float GREEN = 1.0f;
    private static final float BLUE = 1.0f;
    /**
     * 220/255 is about 0.86, so the Buso overlay stays slightly translucent over the skin
     * underneath.
     */
    private static final float ALPHA = 220f / 255f;

    public DualHardeningRenderLayer(IEntityRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, AbstractClientPlayerEntity player, float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // Do not render on invisible players
        if (player.func_82150_aj()) {
            return;
        }

        // Check if this layer should render at all
        if (!this.shouldRenderDualHardening(player)) {
            return;
        }

        // Check if the player is actively Hardening
        if (!HardeningStateTracker.isHardeningActive(player)) {
            return;
        }

        // The stats capability is needed for isBlackLeg; without it no part can be chosen, so
        // nothing is drawn.
        IEntityStats characterData = EntityStatsCapability.get(player);
        if (characterData == null) {
            return;
        }

        boolean isLeftHanded = player.func_184591_cq() == HandSide.LEFT;

        // Get the player model
        PlayerModel<AbstractClientPlayerEntity> playerModel = this.func_215332_c();

        // Determine which limb is NOT the main hand side.
        // If the player is right-handed (!isLeftHanded),
        // Dual Hardening draws the Buso on the LEFT side.
        IVertexBuilder vertexBuilder = buffer.getBuffer(ModRenderTypes.getAbilityHand(BUSO_TEXTURE));

        ModelRenderer armPart;
        // Black Leg users get a different pair of model parts from everyone else. Within each
        // pair, the main-hand side picks the part.
        if (characterData.isBlackLeg()) {
            armPart = isLeftHanded ? playerModel.field_178731_d : playerModel.field_178733_c;
        } else {
            armPart = isLeftHanded ? playerModel.field_178732_b : playerModel.field_178734_a;
        }

        // Only render when the model part exists.
        if (armPart != null) {
            // The part is drawn with no overlay tint. The white colour leaves the texture colours
            // unchanged, and only the alpha is scaled.
            armPart.func_228309_a_(
                    matrixStack, vertexBuilder, packedLight,
                    OverlayTexture.field_229196_a_,
                    RED, GREEN, BLUE, ALPHA
            );
        }
    }

    /**
     * Checks if the player has reached Dual Hardening (T3) tier.
     */
    private boolean shouldRenderDualHardening(PlayerEntity player) {
        IHakiMasteryData hakiData = HakiMasteryCapability.get(player);
        if (hakiData == null) {
            return false;
        }
        // Tier 3 and above pass. A null capability counts as not reached.
        return hakiData.getHardeningTier() >= 3;
    }
}
