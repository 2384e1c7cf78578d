// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.FirstPersonRenderer.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;

/** Draws held items through the item renderer; draws nothing. */
public class FirstPersonRenderer {
    /** renderItem */
    public void func_228397_a_(LivingEntity entity, ItemStack stack, ItemCameraTransforms.TransformType transform,
            boolean leftHand, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        if (!stack.func_190926_b()) {
            // Fetches the game's item renderer on each call, unlike Minecraft, which keeps the one
            // it was built with.
            Minecraft.func_71410_x().func_175599_af().func_229109_a_(entity, stack, transform, leftHand, matrixStack,
                    buffer, entity.field_70170_p, packedLight, OverlayTexture.field_229196_a_);
        }
    }
}
