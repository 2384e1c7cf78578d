// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.FirstPersonRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;

/** Draws held items; draws nothing. */
public class FirstPersonRenderer {
    /** renderItem */
    public void func_228397_a_(LivingEntity entity, ItemStack stack, ItemCameraTransforms.TransformType transform,
            boolean leftHand, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
    }
}
