/*
 * Draws the Busoshoku overlay on the local player's empty main hand in first person, on each hand
 * render event. It filters the event and fetches the player's model from its entity renderer. It
 * then rebuilds the first-person arm transform from the event's swing and equip progress, puts the
 * model into a flat pose and draws two arm parts with the ability-hand render type. The matrix
 * changes are bracketed by a paired call so the event's stack ends as it began.
 */
package net.Jalverix.zitoenpiece.client.render;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.client.haki.ManifestationClientHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Hand;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.init.ModRenderTypes;
import xyz.pixelatedw.mineminenomi.init.ModResources;

/**
 * Renders a flat Busoshoku overlay on the FIRST-PERSON
 * hand (no weapon, main hand) while the local player is hardening.
 *
 * Uses RenderHandEvent with the same view-model transform as the first-person
 * hand, so it stays anchored to the hand in any swing position.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public final class ManifestationHandRenderer {
    /**
     * Same tint and alpha as the third-person glove, so both views match.
     */
    private static final float RED = 1.0F;
    private static final float GREEN = 1.0F;
    private static final float BLUE = 1.0F;
    private static final float ALPHA = 0.7490196F;

    /**
     * Holds only the static event handler and is never instantiated.
     */
    private ManifestationHandRenderer() {
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        AbstractClientPlayerEntity player = mc.field_71439_g;
        if (player == null) {
            return;
        }

        // Show only for an empty hand.
        if (!event.getItemStack().func_190926_b()) {
            return;
        }
        // Hardening comes from the client holder, keyed by the local player's UUID.
        if (!ManifestationClientHolder.isHardening(player.func_110124_au())) {
            return;
        }

        // Main-hand events map to the primary side and off-hand events to the opposite side, so
        // the check below passes only for the main hand. Example: a left-handed player's off-hand
        // event gives RIGHT, which differs from LEFT, so it returns.
        HandSide side = event.getHand() == Hand.MAIN_HAND ? player.func_184591_cq() : player.func_184591_cq().func_188468_a();
        if (side != player.func_184591_cq()) {
            return; // overlay only the main hand
        }

        // Without a PlayerRenderer there is no player model to draw, so the event is skipped.
        EntityRenderer<?> raw = mc.func_175598_ae().func_78713_a(player);
        if (!(raw instanceof PlayerRenderer)) {
            return;
        }
        PlayerRenderer renderer = (PlayerRenderer) raw;
        PlayerModel<AbstractClientPlayerEntity> model = renderer.func_217764_d();

        boolean isRight = side != HandSide.LEFT;
        // sign mirrors each X offset and each signed rotation, so one transform serves both hands.
        float sign = isRight ? 1.0F : -1.0F;
        float swingProgress = event.getSwingProgress();
        float equipProgress = event.getEquipProgress();

        MatrixStack matrixStack = event.getMatrixStack();
        matrixStack.func_227860_a_();

        // Vanilla first-person hand transform (swing + equip).
        float sqrtSwing = MathHelper.func_76129_c(swingProgress);
        // The order and values of these translations and rotations follow the first-person hand
        // transform named above; changing or dropping one step moves the overlay off the drawn
        // hand.
        float offsetX = -0.3F * MathHelper.func_76126_a(sqrtSwing * (float) Math.PI);
        float offsetY = 0.4F * MathHelper.func_76126_a(sqrtSwing * ((float) Math.PI * 2F));
        float offsetZ = -0.4F * MathHelper.func_76126_a(swingProgress * (float) Math.PI);
        matrixStack.func_227861_a_(sign * (offsetX + 0.64000005F), offsetY + -0.6F + equipProgress * -0.6F, offsetZ + -0.71999997F);
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(sign * 45.0F));
        float swingSquared = MathHelper.func_76126_a(swingProgress * swingProgress * (float) Math.PI);
        float swingSin = MathHelper.func_76126_a(sqrtSwing * (float) Math.PI);
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(sign * swingSin * 70.0F));
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(sign * swingSquared * -20.0F));
        matrixStack.func_227861_a_(sign * -1.0D, 3.5999999046325684D, 3.5D);
        matrixStack.func_227863_a_(Vector3f.field_229183_f_.func_229187_a_(sign * 120.0F));
        matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(200.0F));
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(sign * -135.0F));
        matrixStack.func_227861_a_(sign * 5.6D, 0.0D, 0.0D);

        // Both parts come from the renderer's single model, so the pose written below stays on it
        // after this event.
        ModelRenderer arm = isRight ? model.field_178723_h : model.field_178724_i;
        ModelRenderer sleeve = isRight ? model.field_178732_b : model.field_178734_a;

        // Force an unrotated pose so the overlay is a flat box, regardless of
        // the entity animation values.
        model.field_217112_c = 0.0F;
        model.field_228270_o_ = false;
        model.field_205061_a = 0.0F;
        // Called with zeros after the three model fields are reset. The two parts' field_78795_f
        // is zeroed afterwards, so it ends at zero whatever this call set.
        model.func_225597_a_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);
        arm.field_78795_f = 0.0F;
        sleeve.field_78795_f = 0.0F;

        IRenderTypeBuffer buffer = event.getBuffers();
        IVertexBuilder vertex = buffer.getBuffer(ModRenderTypes.getAbilityHand(ModResources.BUSOSHOKU_HAKI_ARM));
        // Both parts use the event's light and one builder, so together they form a single
        // overlay.
        arm.func_228309_a_(matrixStack, vertex, event.getLight(), OverlayTexture.field_229196_a_, RED, GREEN, BLUE, ALPHA);
        sleeve.func_228309_a_(matrixStack, vertex, event.getLight(), OverlayTexture.field_229196_a_, RED, GREEN, BLUE, ALPHA);

        // Closes the call made before the transform, leaving the event's stack as it was for later
        // hand drawing.
        matrixStack.func_227865_b_();
    }
}
