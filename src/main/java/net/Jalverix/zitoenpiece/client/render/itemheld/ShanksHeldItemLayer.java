/*
 * Draws Shanks's main-hand item as a render layer. Each frame with a non-empty stack, it pushes
 * the pose stack, moves to the model's left arm, rotates and offsets for the grip, renders the
 * item with the left-hand third-person transform, then pops.
 */
package net.Jalverix.zitoenpiece.client.render.itemheld;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.client.model.ShanksModel;
import net.Jalverix.zitoenpiece.entities.bosses.ShanksEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.layers.LayerRenderer;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.item.ItemStack;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.vector.Vector3f;

/**
 * Custom held item layer for Shanks.
 * 
 * Renders the main-hand item positioned at the model's left arm.
 */
public class ShanksHeldItemLayer extends LayerRenderer<ShanksEntity, ShanksModel> {

    public ShanksHeldItemLayer(IEntityRenderer<ShanksEntity, ShanksModel> renderer) {
        super(renderer);
    }

    @Override
    public void func_225628_a_(MatrixStack poseStack, IRenderTypeBuffer buffer, int packedLight,
            ShanksEntity entity, float limbSwing, float limbSwingAmount, float partialTicks,
            float ageInTicks, float netHeadYaw, float headPitch) {
        
        ItemStack stack = entity.func_184614_ca();
        
        // With an empty stack nothing is drawn and the pose stack is left untouched.
        if (!stack.func_190926_b()) {
            poseStack.func_227860_a_();
            
            // Translate to left hand arm position (our Model's position)
            this.func_215332_c().func_225599_a_(HandSide.LEFT, poseStack);
            
            // Rotate for hand grip
            poseStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(-90.0F)); // X rotation
            // These rotations are applied in order, -90 about X and then a 180 flip about Y, so
            // swapping them changes the final orientation.
            poseStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(180.0F)); // Y rotation (flip)
            
            // Fine position adjustment
            poseStack.func_227861_a_(0.0, 0.25, 0.0);
            
            // The true flag marks a left-hand render, matching the left-hand transform type and
            // the LEFT arm translation above.
            Minecraft.func_71410_x().func_175597_ag().func_228397_a_(
                    entity, stack, ItemCameraTransforms.TransformType.THIRD_PERSON_LEFT_HAND, true,
                    poseStack, buffer, packedLight);
            
            // Pops the matrix pushed above so the arm and grip transforms don't carry into later
            // layers.
            poseStack.func_227865_b_();
        }
    }
}
