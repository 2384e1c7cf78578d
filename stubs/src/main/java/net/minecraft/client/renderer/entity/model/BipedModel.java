// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.BipedModel.
package net.minecraft.client.renderer.entity.model;

import java.util.Arrays;
import java.util.function.Function;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;
import net.minecraft.util.ResourceLocation;

/** A two-legged model: head, hat, body, two arms and two legs. */
public class BipedModel<T extends LivingEntity> extends AgeableModel<T> implements IHasArm, IHasHead {
    public ModelRenderer field_78116_c;
    public ModelRenderer field_178720_f;
    public ModelRenderer field_78115_e;
    public ModelRenderer field_178723_h;
    public ModelRenderer field_178724_i;
    public ModelRenderer field_178721_j;
    public ModelRenderer field_178722_k;
    public ArmPose field_187075_l = ArmPose.EMPTY;
    public ArmPose field_187076_m = ArmPose.EMPTY;
    public boolean field_228270_o_;
    public float field_205061_a;

    /**
     * Without a renderType, this model uses the same one as the game's BipedModel, with a 64x32
     * texture.
     */
    public BipedModel(float modelSize) {
        this(RenderType::func_228640_c_, modelSize, 0.0F, 64, 32);
    }

    protected BipedModel(float modelSize, float yOffset, int textureWidth, int textureHeight) {
        this(RenderType::func_228640_c_, modelSize, yOffset, textureWidth, textureHeight);
    }

    public BipedModel(Function<ResourceLocation, RenderType> renderType, float modelSize, float yOffset,
            int textureWidth, int textureHeight) {
        super(renderType);
        this.field_78090_t = textureWidth;
        this.field_78089_u = textureHeight;
        this.field_78116_c = new ModelRenderer(this, 0, 0);
        this.field_78116_c.func_228301_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, modelSize);
        this.field_78116_c.func_78793_a(0.0F, 0.0F + yOffset, 0.0F);
        this.field_178720_f = new ModelRenderer(this, 32, 0);
        this.field_178720_f.func_228301_a_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, modelSize + 0.5F);
        this.field_178720_f.func_78793_a(0.0F, 0.0F + yOffset, 0.0F);
        this.field_78115_e = new ModelRenderer(this, 16, 16);
        this.field_78115_e.func_228301_a_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, modelSize);
        this.field_78115_e.func_78793_a(0.0F, 0.0F + yOffset, 0.0F);
        this.field_178723_h = new ModelRenderer(this, 40, 16);
        this.field_178723_h.func_228301_a_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
        this.field_178723_h.func_78793_a(-5.0F, 2.0F + yOffset, 0.0F);
        this.field_178724_i = new ModelRenderer(this, 40, 16);
        this.field_178724_i.field_78809_i = true;
        this.field_178724_i.func_228301_a_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
        this.field_178724_i.func_78793_a(5.0F, 2.0F + yOffset, 0.0F);
        this.field_178721_j = new ModelRenderer(this, 0, 16);
        this.field_178721_j.func_228301_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
        this.field_178721_j.func_78793_a(-1.9F, 12.0F + yOffset, 0.0F);
        this.field_178722_k = new ModelRenderer(this, 0, 16);
        this.field_178722_k.field_78809_i = true;
        this.field_178722_k.func_228301_a_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, modelSize);
        this.field_178722_k.func_78793_a(1.9F, 12.0F + yOffset, 0.0F);
    }

    @Override
    protected Iterable<ModelRenderer> func_225602_a_() {
        return Arrays.asList(this.field_78116_c);
    }

    @Override
    protected Iterable<ModelRenderer> func_225600_b_() {
        return Arrays.asList(this.field_78115_e, this.field_178723_h, this.field_178724_i, this.field_178721_j,
                this.field_178722_k, this.field_178720_f);
    }

    /** copyPropertiesTo */
    public void func_217148_a_(BipedModel<T> other) {
        super.func_217111_a(other);
        other.field_187075_l = this.field_187075_l;
        other.field_187076_m = this.field_187076_m;
        other.field_228270_o_ = this.field_228270_o_;
        other.field_78116_c.func_217177_a(this.field_78116_c);
        other.field_178720_f.func_217177_a(this.field_178720_f);
        other.field_78115_e.func_217177_a(this.field_78115_e);
        other.field_178723_h.func_217177_a(this.field_178723_h);
        other.field_178724_i.func_217177_a(this.field_178724_i);
        other.field_178721_j.func_217177_a(this.field_178721_j);
        other.field_178722_k.func_217177_a(this.field_178722_k);
    }

    /** setAllVisible */
    public void func_178719_a(boolean visible) {
        this.field_78116_c.field_78806_j = visible;
        this.field_178720_f.field_78806_j = visible;
        this.field_78115_e.field_78806_j = visible;
        this.field_178723_h.field_78806_j = visible;
        this.field_178724_i.field_78806_j = visible;
        this.field_178721_j.field_78806_j = visible;
        this.field_178722_k.field_78806_j = visible;
    }

    /** setupAnim: head follows the look, arms and legs swing with the walk */
    @Override
    public void func_225597_a_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        this.field_78116_c.field_78796_g = netHeadYaw * ((float) Math.PI / 180F);
        this.field_78116_c.field_78795_f = headPitch * ((float) Math.PI / 180F);
        this.field_78115_e.field_78796_g = 0.0F;
        // The game's setupAnim also handles riding, crouching, swimming, elytra flight, the two
        // arm poses and the idle arm bob, and it resets the arm pivots each frame; this stub only
        // turns the head and swings the limbs. For example, limbSwingAmount 1 with limbSwing 0
        // gives the right arm cos(pi) times 1, which is -1, and the left arm 1.
        float swing = limbSwing * 0.6662F;
        this.field_178723_h.field_78795_f = (float) Math.cos(swing + (float) Math.PI) * 2.0F * limbSwingAmount * 0.5F;
        this.field_178724_i.field_78795_f = (float) Math.cos(swing) * 2.0F * limbSwingAmount * 0.5F;
        this.field_178723_h.field_78808_h = 0.0F;
        this.field_178724_i.field_78808_h = 0.0F;
        this.field_178721_j.field_78795_f = (float) Math.cos(swing) * 1.4F * limbSwingAmount;
        this.field_178722_k.field_78795_f = (float) Math.cos(swing + (float) Math.PI) * 1.4F * limbSwingAmount;
        this.field_178721_j.field_78796_g = 0.0F;
        this.field_178722_k.field_78796_g = 0.0F;
        this.field_178721_j.field_78808_h = 0.0F;
        this.field_178722_k.field_78808_h = 0.0F;
        // In the game this swings the arms by attackTime; here the call reaches an empty method
        // unless a subclass overrides it.
        this.func_230486_a_(entity, ageInTicks);
        this.field_178720_f.func_217177_a(this.field_78116_c);
    }

    /** setupAttackAnimation */
    protected void func_230486_a_(T entity, float ageInTicks) {
    }

    /** getArm */
    protected ModelRenderer func_187074_a(HandSide side) {
        return side == HandSide.LEFT ? this.field_178724_i : this.field_178723_h;
    }

    @Override
    public ModelRenderer func_205072_a() {
        return this.field_78116_c;
    }

    @Override
    public void func_225599_a_(HandSide side, MatrixStack matrixStack) {
        this.func_187074_a(side).func_228307_a_(matrixStack);
    }

    public enum ArmPose {
        EMPTY, ITEM, BLOCK, BOW_AND_ARROW, THROW_SPEAR, CROSSBOW_CHARGE, CROSSBOW_HOLD
    }
}
