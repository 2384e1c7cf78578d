// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.IHasArm.
package net.minecraft.client.renderer.entity.model;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.util.HandSide;

/** A model with arms that an item can be held in. */
public interface IHasArm {
    /** translateToHand */
    void func_225599_a_(HandSide side, MatrixStack matrixStack);
}
