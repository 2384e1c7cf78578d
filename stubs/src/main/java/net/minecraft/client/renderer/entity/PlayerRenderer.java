// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.PlayerRenderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.layers.HeldItemLayer;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/** Draws a player with the parts shown that the player shows, and the held items; draws nothing. */
public class PlayerRenderer extends LivingRenderer<AbstractClientPlayerEntity, PlayerModel<AbstractClientPlayerEntity>> {
    public PlayerRenderer(EntityRendererManager renderManager) {
        this(renderManager, false);
    }

    public PlayerRenderer(EntityRendererManager renderManager, boolean slim) {
        super(renderManager, new PlayerModel<>(0.0F, slim), 0.5F);
        // Only the held-item layer is added; Minecraft also adds armour, cape, head, elytra,
        // parrot and other layers.
        this.func_177094_a(new HeldItemLayer<>(this));
    }

    @Override
    public void func_225623_a_(AbstractClientPlayerEntity entity, float entityYaw, float partialTicks,
            MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        this.func_177137_d(entity);
        if (MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(entity, this, partialTicks, matrixStack, buffer,
                packedLight))) {
            return;
        }
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(entity, this, partialTicks, matrixStack, buffer,
                packedLight));
    }

    /** setModelProperties: every part shown (a spectator shows only the head), crouching as the player */
    private void func_177137_d(AbstractClientPlayerEntity entity) {
        PlayerModel<AbstractClientPlayerEntity> model = this.func_217764_d();
        // Every part shows whatever the player's skin settings say, and no arm poses come from
        // held items, unlike Minecraft.
        model.func_178719_a(!entity.func_175149_v());
        model.field_78116_c.field_78806_j = true;
        model.field_228270_o_ = entity.func_213453_ef();
    }

    @Override
    public ResourceLocation func_110775_a(AbstractClientPlayerEntity entity) {
        return entity.func_110306_p();
    }

    /** renderRightHand */
    public void func_229144_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight,
            AbstractClientPlayerEntity player) {
    }

    /** renderLeftHand */
    public void func_229146_b_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight,
            AbstractClientPlayerEntity player) {
    }
}
