// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.layers.HeldItemLayer.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.entity.model.IHasArm;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.HandSide;

/** Draws the held items, each in the hand of the model that holds it; draws nothing. */
public class HeldItemLayer<T extends LivingEntity, M extends EntityModel<T> & IHasArm> extends LayerRenderer<T, M> {
    public HeldItemLayer(IEntityRenderer<T, M> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity,
            float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw,
            float headPitch) {
        // The game's layer first halves and lowers the pose when the parent model is young; this
        // stub draws both hands at full size whatever that flag holds.
        HandSide mainArm = entity.func_184591_cq();
        this.renderArmWithItem(entity, entity.func_184614_ca(), mainArm, matrixStack, buffer, packedLight);
        this.renderArmWithItem(entity, entity.func_184592_cb(), mainArm.func_188468_a(), matrixStack, buffer,
                packedLight);
    }

    private void renderArmWithItem(T entity, ItemStack stack, HandSide side, MatrixStack matrixStack,
            IRenderTypeBuffer buffer, int packedLight) {
        if (stack.func_190926_b()) {
            return;
        }
        matrixStack.func_227860_a_();
        // After moving to the hand, the game's layer rotates the pose a quarter turn about X and a
        // half turn about Y and then nudges it toward the palm; this stub draws the item straight
        // at the arm's pivot.
        this.func_215332_c().func_225599_a_(side, matrixStack);
        Minecraft.func_71410_x().func_175597_ag().func_228397_a_(entity, stack, side == HandSide.LEFT
                ? ItemCameraTransforms.TransformType.THIRD_PERSON_LEFT_HAND
                : ItemCameraTransforms.TransformType.THIRD_PERSON_RIGHT_HAND, side == HandSide.LEFT, matrixStack,
                buffer, packedLight);
        matrixStack.func_227865_b_();
    }
}
