/*
 * Builds and animates a hovering humanoid model for any living entity, textured from a 128×128
 * sheet. Head, body, arms and legs all hang on one root part, and two flat planes hang on the
 * body, so moving the root moves everything. Each frame the animation method resets the root
 * height and limb angles from age, walking and attack progress. Rendering draws only the root, and
 * the hand method reuses its transforms.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.entity.model.IHasArm;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;
import net.minecraft.util.math.MathHelper;

public class EnelModel<T extends LivingEntity> extends EntityModel<T> implements IHasArm {

    public static final float BASE_Y = 24.0F;
    /**
     * With speed 0.05 one hover cycle takes 2π/0.05 ≈ 126 ticks, and amplitude 0.5 keeps the root
     * between Y 23.5 and 24.5.
     */
    public static final float HOVER_AMPLITUDE = 0.5F;   // 浮遊の振幅
    public static final float HOVER_SPEED = 0.05F;      // 浮遊のスピード（速さ）

	private final ModelRenderer bb_main;
    private final ModelRenderer Head;
    private final ModelRenderer Body;
    private final ModelRenderer RightArm;
    private final ModelRenderer LeftArm;
    private final ModelRenderer RightLeg;
    private final ModelRenderer LeftLeg;
    /**
     * Zero-depth planes parented to Body, so they turn with it; the constructor tilts them back by
     * -0.0873 and -0.1745 rad.
     */
    private final ModelRenderer ears_r1;
    private final ModelRenderer drums_r1;

	public EnelModel() {
		this.field_78090_t = 128;
		this.field_78089_u = 128;

        bb_main = new ModelRenderer(this);
        bb_main.func_78793_a(0.0F, BASE_Y, 0.0F);

        Head = new ModelRenderer(this);
        // Child pivots are relative to the root at Y 24, so -23.9571 places head and shoulders
        // near Y 0, and the hips sit 12 lower, matching the 12-tall body box.
        Head.func_78793_a(0.0F, -23.9571F, 0.0F);
        bb_main.func_78792_a(Head);
        Head.func_78784_a(0, 36).func_228303_a_(-4.2286F, -8.0F, -2.8571F, 8.0F, 8.0F, 8.0F, 0.0F, false);

        Body = new ModelRenderer(this);
        Body.func_78793_a(0.0F, -23.9571F, 0.0F);
        bb_main.func_78792_a(Body);
        Body.func_78784_a(36, 18).func_228303_a_(-4.2286F, 0.0F, -0.8571F, 8.0F, 12.0F, 4.0F, 0.0F, false);

        RightArm = new ModelRenderer(this);
        RightArm.func_78793_a(-6.2286F, -23.9571F, 1.1429F);
        bb_main.func_78792_a(RightArm);
        RightArm.func_78784_a(48, 50).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

        LeftArm = new ModelRenderer(this);
        LeftArm.func_78793_a(5.7714F, -23.9571F, 1.1429F);
        bb_main.func_78792_a(LeftArm);
        LeftArm.func_78784_a(32, 36).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

        RightLeg = new ModelRenderer(this);
        RightLeg.func_78793_a(-2.2286F, -11.9571F, 1.1429F);
        bb_main.func_78792_a(RightLeg);
        RightLeg.func_78784_a(48, 0).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

        LeftLeg = new ModelRenderer(this);
        LeftLeg.func_78793_a(1.7714F, -11.9571F, 1.1429F);
        bb_main.func_78792_a(LeftLeg);
        LeftLeg.func_78784_a(48, 34).func_228303_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, 0.0F, false);

        ears_r1 = new ModelRenderer(this);
        ears_r1.func_78793_a(6.8571F, 9.7857F, -10.5143F);
        Body.func_78792_a(ears_r1);
        setRotationAngle(ears_r1, -0.0873F, 0.0F, 0.0F);
        ears_r1.func_78784_a(0, 18).func_228303_a_(-16.1143F, -17.3286F, 8.0F, 18.0571F, 18.0F, 0.0F, 0.0F, false);

        drums_r1 = new ModelRenderer(this);
        drums_r1.func_78793_a(7.7714F, -0.7286F, -6.8571F);
        Body.func_78792_a(drums_r1);
        setRotationAngle(drums_r1, -0.1745F, 0.0F, 0.0F);
        drums_r1.func_78784_a(0, 0).func_228303_a_(-19.7714F, -17.3286F, 8.0F, 23.5429F, 18.0F, 0.0F, 0.0F, false);

	}

    /**
     * Every angle here is assigned fresh before the attack adds to it, so those offsets never
     * build up across frames.
     */
    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                             float netHeadYaw, float headPitch) {
        // 空中浮遊（cos波でyオフセット）
        bb_main.field_78797_d = BASE_Y + MathHelper.func_76134_b(ageInTicks * HOVER_SPEED) * HOVER_AMPLITUDE;

        // 頭回転
        Head.field_78796_g = netHeadYaw * ((float)Math.PI / 180F);
        Head.field_78795_f = headPitch * ((float)Math.PI / 180F);

        // 脚・腕スイング
        float legSwing = Math.min(limbSwingAmount, 1.0F);
        float swingAngle = MathHelper.func_76134_b(limbSwing * 0.6662F);

        // Legs swing in opposite phase and each arm opposite its own-side leg at 85%; swingAngle 1
        // with legSwing 1 gives right leg 1 rad and right arm -0.85.
        RightLeg.field_78795_f = swingAngle * 1.0F * legSwing;
        LeftLeg.field_78795_f = -swingAngle * 1.0F * legSwing;
        RightArm.field_78795_f = -swingAngle * 0.85F * legSwing;
        LeftArm.field_78795_f = swingAngle * 0.85F * legSwing;

        // The arms splay 0.06 rad outward plus a ±0.03 wobble, so each roll stays between 0.03 and
        // 0.09, mirrored.
        float idleAngle = MathHelper.func_76134_b(ageInTicks * 0.07F) * 0.03F;
        RightArm.field_78808_h = 0.06F + idleAngle;
        LeftArm.field_78808_h = -0.06F - idleAngle;

        // sin(p·π) rises from 0 to 1 at p = 0.5 and falls back, so mid-attack the right arm lifts
        // 1.7 rad further on top of its walk angle.
        if (this.field_217112_c > 0.0F) {
            float armSwing = MathHelper.func_76126_a(this.field_217112_c * 3.1415927F);
            RightArm.field_78795_f -= armSwing * 1.7F;
            RightArm.field_78808_h += armSwing * 0.2F;
            Head.field_78796_g -= armSwing * 0.2F;
        }
    }

	@Override
	public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
		bb_main.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
    
    /**
     * The root transform must come before the arm's so a held item follows both the hover and the
     * arm swing.
     */
    public void func_225599_a_(HandSide side, MatrixStack matrixStack) {
        this.bb_main.func_228307_a_(matrixStack);
        this.getArm(side).func_228307_a_(matrixStack);
    }

    /**
     * Any side other than LEFT gives the right arm.
     */
    public ModelRenderer getArm(HandSide handSide) {
        return handSide == HandSide.LEFT ? this.LeftArm : this.RightArm;
    }
    
    public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}

}
