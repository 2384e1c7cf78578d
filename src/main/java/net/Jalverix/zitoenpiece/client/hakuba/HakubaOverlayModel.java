/*
 * Builds a partial humanoid overlay from a head, a body, one right arm and one right leg. Each of
 * these carries a slightly larger second box as a child. The constructor fixes each part's box,
 * texture offset and pivot once. The angle method changes nothing, and the render method draws the
 * four root parts, which draw their children. A constructor flag picks a 3-wide or a 4-wide arm.
 */
package net.Jalverix.zitoenpiece.client.hakuba;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;

public class HakubaOverlayModel<T extends LivingEntity> extends EntityModel<T> {
    /**
     * Each outer-layer field is a child of the field above it, so drawing head, body, rightArm and
     * rightLeg also draws hat, jacket, rightSleeve and rightPants.
     */
    public final ModelRenderer head;
    public final ModelRenderer hat;
    public final ModelRenderer body;
    public final ModelRenderer jacket;
    public final ModelRenderer rightArm;
    public final ModelRenderer rightSleeve;
    public final ModelRenderer rightLeg;
    public final ModelRenderer rightPants;

    public HakubaOverlayModel(float modelSize, boolean useSmallArms) {
        super(RenderType::func_228644_e_);
        this.field_78090_t = 64;
        this.field_78089_u = 64;
        // A slim arm is one unit narrower and its box starts at -2 instead of -3. With the pivot
        // at x = -5, the box spans -7..-4 when slim and -8..-4 otherwise, so the inner edge stays
        // at x = -4 either way.
        float armWidth = useSmallArms ? 3.0F : 4.0F; //arm width
        float rightArmOffsetX = useSmallArms ? -2.0F : -3.0F; //arm x
        float armPosY = useSmallArms ? 2.5F : 2.0F; //arm y

        this.head = new ModelRenderer(this, 32, 10);
        this.head.func_228301_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, modelSize);
        this.head.func_78793_a(0.0F, 0.0F, 0.0F);
        this.hat = new ModelRenderer(this, 26, 39);
        // The hat grows 0.5 past modelSize, twice the 0.25 that the jacket, sleeve and pants
        // layers use.
        this.hat.func_228301_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, modelSize + 0.5F);
        this.hat.func_78793_a(0.0F, 0.0F, 0.0F);
        this.head.func_78792_a(this.hat);
        this.body = new ModelRenderer(this, 40, 11);
        this.body.func_228301_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, modelSize);
        this.body.func_78793_a(0.0F, 0.0F, 0.0F);
        this.jacket = new ModelRenderer(this, 0, 16);
        this.jacket.func_228301_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, modelSize + 0.25F);
        this.jacket.func_78793_a(0.0F, 0.0F, 0.0F);
        this.body.func_78792_a(this.jacket);

        this.rightArm = new ModelRenderer(this, 48, 12);
        this.rightArm.func_228301_a_(rightArmOffsetX, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, modelSize);
        this.rightArm.func_78793_a(-5.0F, armPosY, 0.0F);
        this.rightSleeve = new ModelRenderer(this, 0, 32);
        this.rightSleeve.func_228301_a_(rightArmOffsetX, -2.0F, -2.0F, armWidth, 12.0F, 4.0F, modelSize + 0.25F);
        // A zero offset keeps each layer on its parent's pivot, so it follows any rotation set on
        // that parent.
        this.rightSleeve.func_78793_a(0.0F, 0.0F, 0.0F);
        this.rightArm.func_78792_a(this.rightSleeve);

        this.rightLeg = new ModelRenderer(this, 48, 10);
        this.rightLeg.func_228301_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
        this.rightLeg.func_78793_a(-1.9F, 12.0F, 0.0F);
        this.rightPants = new ModelRenderer(this, 0, 48);
        this.rightPants.func_228301_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize + 0.25F);
        this.rightPants.func_78793_a(0.0F, 0.0F, 0.0F);
        this.rightLeg.func_78792_a(this.rightPants);
    }

    /**
     * Empty, so no pose is computed here; each part keeps whatever rotation is already stored on
     * its public field.
     */
    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public void func_225598_a_(MatrixStack matrix, IVertexBuilder buf, int light, int overlay, float r, float g, float b, float a) {
        this.head.func_228309_a_(matrix, buf, light, overlay, r, g, b, a);
        this.body.func_228309_a_(matrix, buf, light, overlay, r, g, b, a);
        this.rightArm.func_228309_a_(matrix, buf, light, overlay, r, g, b, a);
        this.rightLeg.func_228309_a_(matrix, buf, light, overlay, r, g, b, a);
    }
}
