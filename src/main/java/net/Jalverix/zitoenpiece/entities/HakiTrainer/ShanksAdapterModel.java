package net.Jalverix.zitoenpiece.entities.HakiTrainer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.client.model.ShanksModel;
import net.minecraft.client.renderer.entity.model.EntityModel;

/**
 * Adapts the HakiTrainerEntity EntityModel<T> requirement to the ShanksModel.
 * Purely delegates to ShanksModel so it doesn't need to duplicate its geometry code.
 */
public class ShanksAdapterModel extends EntityModel<HakiTrainerEntity> {

    /**
     * Each adapter owns its own delegate. The pose set by the animation call is what the render
     * call draws, so both calls go to this one instance.
     */
    private final ShanksModel delegate = new ShanksModel();

    public ShanksAdapterModel() {
        this.field_78090_t = 128;
        this.field_78089_u = 128;
    }

    /**
     * The delegate gets null for the entity, so its animation code must not read the entity.
     */
    @Override
    public void func_225597_a_(HakiTrainerEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                               float netHeadYaw, float headPitch) {
        // The entity itself is not passed on; only the animation values are
        delegate.func_225597_a_(null, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        delegate.func_225598_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
