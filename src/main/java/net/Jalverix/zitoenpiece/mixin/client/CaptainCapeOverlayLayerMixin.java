package net.Jalverix.zitoenpiece.mixin.client;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import xyz.pixelatedw.mineminenomi.api.crew.JollyRoger;
import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.renderers.layers.armor.CaptainCapeOverlayLayer;

/**
 * Patches {@link CaptainCapeOverlayLayer} so that Revolutionaries wearing a Captain Cape
 * display the revolutionary faction icon on their back instead of the player's jolly roger.
 */
@Mixin(CaptainCapeOverlayLayer.class)
public class CaptainCapeOverlayLayerMixin {

    /**
     * Intercepts the {@code drawPlayerJollyRoger} call inside {@code render()}.
     * If the wearer is a Revolutionary player, renders the revolutionary faction icon instead.
     * All other wearers keep the jolly roger.
     */
    @Redirect(
        method = "render",
        at = @At(value = "INVOKE",
                 target = "Lxyz/pixelatedw/mineminenomi/api/helpers/RendererHelper;drawPlayerJollyRoger(Lxyz/pixelatedw/mineminenomi/api/crew/JollyRoger;Lcom/mojang/blaze3d/matrix/MatrixStack;Lnet/minecraft/client/renderer/IRenderTypeBuffer;I)V",
                 remap = false)
    )
    private void zitoenpiece$factionCapeSymbol(
            JollyRoger jollyRoger,
            MatrixStack matrixStack, IRenderTypeBuffer buffer, int lightmap,
            MatrixStack outerMatrixStack, IRenderTypeBuffer outerBuffer, int outerPackedLight,
            LivingEntity entity, float limbSwing, float limbSwingAmount, float partialTicks,
            float ageInTicks, float netHeadYaw, float headPitch
    ) {
        // Only players are checked for a faction. Every other wearer falls through to the jolly
        // roger.
        if (entity instanceof PlayerEntity) {
            IEntityStats stats = EntityStatsCapability.get(entity);
            // Missing stats count as not revolutionary, so the render does not fail.
            if (stats != null && stats.isRevolutionary()) {
                // This uses the matrix, buffer and light from the redirected call, not the outer
                // render() arguments, so transforms render() applied before the call still hold.
                // The return keeps the jolly roger from also being drawn.
                RendererHelper.drawPlayerFactionIcon(ModValues.REVOLUTIONARY, null, entity, matrixStack, buffer,
                        lightmap);
                return;
            }
        }
        // Same call and arguments as the one replaced, so non-revolutionaries render exactly as
        // before.
        RendererHelper.drawPlayerJollyRoger(jollyRoger, matrixStack, buffer, lightmap);
    }
}
