/*
 * Builds a humanoid boss model on a 128x128 texture from six root parts, two of which carry a shoe
 * child, and poses it every frame. The renderer calls the rotation method before drawing. That
 * method zeroes the limb angles, then applies head look, a cosine walk cycle and idle sway. The
 * render method then draws the six roots, and the children follow them. The hand method reads the
 * same arm angles, so a held item lines up with the posed arm.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.bosses.ShanksEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.entity.model.IHasArm;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Vector3f;

public class ShanksModel extends EntityModel<ShanksEntity> implements IHasArm {

    private final ModelRenderer leftLeg;
    private final ModelRenderer rightLeg;
    private final ModelRenderer rightArm;
    private final ModelRenderer leftArm;
    private final ModelRenderer head;
    private final ModelRenderer body;

    private final ModelRenderer shoeRight;
    private final ModelRenderer shoeLeft;

    public ShanksModel() {
        // The texture size must be set before any part is created, because each new part copies
        // the model's texture size when it is constructed; creating parts first would map UVs
        // against the default size.
        this.field_78090_t = 128;
        this.field_78089_u = 128;

        leftLeg = new ModelRenderer(this);
        leftLeg.func_78793_a(1.9F, 12.0F, 0.0F);
        // A box is given as origin then size in pixels, relative to the pivot; this one is the
        // 4x12x4 leg hanging from y 12 down to the ground at 24.
        leftLeg.func_78784_a(32, 16).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);
        leftLeg.func_78784_a(16, 58).func_228303_a_(-2.0F, 10.0F, -3.0F, 4.0F, 2.0F, 1.0F, 0.0F, false);
        // The 0.29 inflate grows this overlay box outward on every side, so it wraps the base leg
        // instead of sharing its surface.
        leftLeg.func_78784_a(48, 16).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F, 0.29F, false);

        shoeLeft = new ModelRenderer(this);
        // The pivot is relative to the leg, so y 12 lands at the leg's bottom and the shoe boxes
        // extend upward from there; as a child the shoe is rotated and drawn through its leg.
        shoeLeft.func_78793_a(0.0F, 12.0F, -1.6F);
        shoeLeft.func_78784_a(56, 26).func_228303_a_(-2.0F, -3.0F, -0.4F, 4.0F, 3.0F, 4.0F, 0.3f, false);
        shoeLeft.func_78784_a(48, 56).func_228303_a_(-2.0F, -2.0F, -2.0F, 4.0F, 2.0F, 1.0F, 0.3F, false);
        leftLeg.func_78792_a(shoeLeft);

        rightLeg = new ModelRenderer(this);
        rightLeg.func_78793_a(-1.9F, 12.0F, 0.0F);
        rightLeg.func_78784_a(56, 40).func_228303_a_(-2.0F, 10.0F, -3.0F, 4.0F, 2.0F, 1.0F, 0.0F, false);
        rightLeg.func_78784_a(16, 48).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 6.0F, 4.0F, 0.29F, false);
        rightLeg.func_78784_a(40, 32).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

        shoeRight = new ModelRenderer(this);
        shoeRight.func_78793_a(0.0F, 12.0F, -1.6F);
        shoeRight.func_78784_a(56, 33).func_228303_a_(-2.0F, -3.0F, -0.4F, 4.0F, 3.0F, 4.0F, 0.3f, false);
        shoeRight.func_78784_a(56, 43).func_228303_a_(-2.0F, -2.0F, -2.0F, 4.0F, 2.0F, 1.0F, 0.3F, false);
        rightLeg.func_78792_a(shoeRight);

        rightArm = new ModelRenderer(this);
        rightArm.func_78793_a(5.0F, 2.0F, 0.0F);
        rightArm.func_78784_a(56, 0).func_228303_a_(-1.0F, -2.0F, -2.0F, 4.0F, 4.0F, 4.0F, 0.0F, false);
        rightArm.func_78784_a(32, 48).func_228303_a_(-1.0F, -2.0F, -2.0F, 4.0F, 6.0F, 4.0F, 0.29F, false);

        leftArm = new ModelRenderer(this);
        leftArm.func_78793_a(-5.0F, 2.0F, 0.0F);
        leftArm.func_78784_a(24, 32).func_228303_a_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.25F, false);
        leftArm.func_78784_a(0, 48).func_228303_a_(-3.0F, -2.0F, -2.0F, 4.0F, 10.0F, 4.0F, 0.29F, false);

        head = new ModelRenderer(this);
        head.func_78793_a(0.0F, 0.0F, 0.0F);
        head.func_78784_a(0, 16).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);
        head.func_78784_a(0, 0).func_228303_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, 0.25F, false);

        body = new ModelRenderer(this);
        body.func_78793_a(0.0F, 0.0F, 0.0F);
        body.func_78784_a(0, 32).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.25F, false);
        body.func_78784_a(32, 0).func_228303_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, 0.3F, false);
    }

    /**
     * Every angle is reset first, because one model instance poses each entity it draws and angles
     * persist between calls.
     */
    @Override
    public void func_225597_a_(ShanksEntity entityIn, float limbSwing, float limbSwingAmount,
                                  float ageInTicks, float netHeadYaw, float headPitch) {
        // Look angles arrive in degrees, and π/180 converts them, e.g. 90° yaw becomes about 1.571
        // rad.
        head.field_78796_g = netHeadYaw * ((float) Math.PI / 180F);
        head.field_78795_f = headPitch * ((float) Math.PI / 180F);

        leftArm.field_78795_f = 0.0F;
        leftArm.field_78796_g = 0.0F;
        leftArm.field_78808_h = 0.0F;
        rightArm.field_78795_f = 0.0F;
        rightArm.field_78796_g = 0.0F;
        rightArm.field_78808_h = 0.0F;

        leftLeg.field_78795_f = 0.0F;
        leftLeg.field_78796_g = 0.0F;
        rightLeg.field_78795_f = 0.0F;
        rightLeg.field_78796_g = 0.0F;

        // Walking swing for legs and left arm, idle sway when standing still
        {
            // With limbSwing 0 and limbSwingAmount 1 the right leg gets cos(0)·1.4 = 1.4 rad, and
            // the +π phase gives the left leg -1.4 rad, so the legs always swing in opposite
            // directions.
            rightLeg.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
            leftLeg.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F + (float) Math.PI) * 1.4F * limbSwingAmount;
            // The left arm shares the right leg's phase; the right arm gets no walk swing and
            // keeps X at 0.
            leftArm.field_78795_f = MathHelper.func_76134_b(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;

            // Below 0.01 the walk term is near zero and is replaced. X sways within ±0.05 rad, and
            // Z stays within 0 to 0.1 rad because of the +0.05 offset, each driven by ageInTicks
            // at its own rate.
            if (limbSwingAmount < 0.01F) {
                leftArm.field_78795_f = MathHelper.func_76134_b(ageInTicks * 0.067F) * 0.05F;
                leftArm.field_78808_h = MathHelper.func_76134_b(ageInTicks * 0.09F) * 0.05F + 0.05F;
            }
            // This runs whether or not the entity moves, giving a ±0.02 rad Z sway.
            rightArm.field_78808_h = MathHelper.func_76134_b(ageInTicks * 0.05F) * 0.02F;
        }
    }

    /**
     * Only the roots are drawn; the shoes come along inside the legs.
     */
    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        head.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        body.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        leftArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        rightArm.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        leftLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        rightLeg.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * These return the live parts, so a caller that changes their angles changes what this model
     * draws.
     */
    public ModelRenderer getHead() {
        return head;
    }

    public ModelRenderer getBody() {
        return body;
    }

    public ModelRenderer getLeftArm() {
        return leftArm;
    }

    public ModelRenderer getRightArm() {
        return rightArm;
    }

    public ModelRenderer getLeftLeg() {
        return leftLeg;
    }

    public ModelRenderer getRightLeg() {
        return rightLeg;
    }

    /**
     * A LEFT hand side picks leftArm; any other value picks rightArm.
     */
    @Override
    public void func_225599_a_(HandSide sideIn, MatrixStack matrixStackIn) {
        ModelRenderer modelrenderer = sideIn == HandSide.LEFT ? this.leftArm : this.rightArm;
        // Pivots are in pixels, and dividing by 16 gives blocks, e.g. the ±5 arm pivot becomes
        // ±0.3125.
        matrixStackIn.func_227861_a_(modelrenderer.field_78800_c / 16.0F, modelrenderer.field_78797_d / 16.0F, modelrenderer.field_78798_e / 16.0F);
        // The angles are applied Z, then Y, then X, the same order a part uses for its own angles,
        // and zero angles are skipped.
        if (modelrenderer.field_78808_h != 0.0F) {
            matrixStackIn.func_227863_a_(Vector3f.field_229183_f_.func_229193_c_(modelrenderer.field_78808_h));
        }

        if (modelrenderer.field_78796_g != 0.0F) {
            matrixStackIn.func_227863_a_(Vector3f.field_229181_d_.func_229193_c_(modelrenderer.field_78796_g));
        }

        if (modelrenderer.field_78795_f != 0.0F) {
            matrixStackIn.func_227863_a_(Vector3f.field_229179_b_.func_229193_c_(modelrenderer.field_78795_f));
        }

        // Final grip offset: -1, 10, 1 pixels for left, 1, 2, 1 pixels for right.
        if (sideIn == HandSide.LEFT) {
            matrixStackIn.func_227861_a_(-0.0625F, 0.625F, 0.0625F);
        } else {
            matrixStackIn.func_227861_a_(0.0625F, 0.125F, 0.0625F);
        }
    }

}
