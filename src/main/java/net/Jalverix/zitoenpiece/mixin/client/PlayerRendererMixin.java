/*
 * Hooks the start of the player renderer's render call and, on each call, looks up a disguise type
 * and then a LivingEntity for that player from the two client-side helpers. If any lookup (type,
 * entity or renderer) comes back null, it returns early and the ordinary player model is drawn.
 * Otherwise the entity is posed from the player and drawn with the caller's matrix stack, buffer
 * and light, and the original render is cancelled.
 */
package net.Jalverix.zitoenpiece.mixin.client;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.client.disguise.DisguiseRenderCache;
import net.Jalverix.zitoenpiece.network.disguise.client.DisguiseClientHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders the disguise entity in place of the player when a disguise is set for this
 * player's UUID. The dummy entity copies the player's position, rotations, limb swing,
 * sprinting and sneaking state before it is drawn, and the normal player render is cancelled.
 */
@Mixin(PlayerRenderer.class)
public abstract class PlayerRendererMixin {

    @Inject(
            method = "render(Lnet/minecraft/client/entity/player/AbstractClientPlayerEntity;FFLcom/mojang/blaze3d/matrix/MatrixStack;Lnet/minecraft/client/renderer/IRenderTypeBuffer;I)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void zitoenpiece$renderDisguise(
            AbstractClientPlayerEntity player,
            float entityYaw,
            float partialTicks,
            MatrixStack matrixStack,
            IRenderTypeBuffer buffer,
            int packedLight,
            CallbackInfo ci
    ) {
        // A null result means no disguise; returning without cancelling lets the normal player
        // render run.
        ResourceLocation disguiseType = DisguiseClientHandler.get(player.func_110124_au());
        if (disguiseType == null) return;

        // Looked up with both the player key and the type just read; null again falls back to
        // drawing the player.
        LivingEntity dummy = DisguiseRenderCache.get(player.func_110124_au(), disguiseType);
        if (dummy == null) return;

        // State is copied from the player on every render call, right before drawing, so the dummy
        // is posed with this frame's values rather than anything left from an earlier call.
        dummy.field_70173_aa = player.field_70173_aa;
        dummy.func_70107_b(player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_());
        dummy.field_70169_q = player.field_70169_q;
        dummy.field_70167_r = player.field_70167_r;
        dummy.field_70166_s = player.field_70166_s;
        dummy.field_70177_z = player.field_70177_z;
        dummy.field_70126_B = player.field_70126_B;
        dummy.field_70125_A = player.field_70125_A;
        dummy.field_70127_C = player.field_70127_C;
        dummy.field_70761_aq = player.field_70761_aq;
        dummy.field_70760_ar = player.field_70760_ar;
        dummy.field_70759_as = player.field_70759_as;
        dummy.field_70758_at = player.field_70758_at;
        dummy.field_184619_aG = player.field_184619_aG;
        dummy.field_70721_aZ = player.field_70721_aZ;
        dummy.field_184618_aE = player.field_184618_aE;
        dummy.field_184619_aG = player.field_184619_aG;
        dummy.field_70721_aZ = player.field_70721_aZ;
        dummy.field_184618_aE = player.field_184618_aE;
        dummy.func_70031_b(player.func_70051_ag());
        dummy.func_226284_e_(player.func_225608_bj_());

        // The renderer is picked for the dummy's own entity type, not the player renderer; if none
        // is found the method returns before cancelling, so the player is drawn instead.
        EntityRenderer<? super LivingEntity> renderer = Minecraft.func_71410_x()
                .func_175598_ae()
                .func_78713_a(dummy);
        if (renderer == null) return;

        renderer.func_225623_a_(dummy, entityYaw, partialTicks, matrixStack, buffer, packedLight);
        // Cancelling comes after the draw, so the player is hidden only once the dummy's renderer
        // has been reached.
        ci.cancel();
    }
}
