// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids.PacifistaModel.
package xyz.pixelatedw.mineminenomi.models.entities.mobs.humanoids;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.entity.model.IHasArm;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.HandSide;

/** A mob model of the base mod, with arms to hold items in; its parts draw nothing. */
public class PacifistaModel<T extends LivingEntity> extends EntityModel<T> implements IHasArm {
    public ModelRenderer body;
    public ModelRenderer rightArm;
    public ModelRenderer leftArm;

    public PacifistaModel() {
        this.body = new ModelRenderer(this);
        this.rightArm = new ModelRenderer(this);
        this.leftArm = new ModelRenderer(this);
        this.body.func_78792_a(this.rightArm);
        this.body.func_78792_a(this.leftArm);
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.body.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Empty in this stub, so held items stay at the model's origin; IHasArm models such as vanilla
     * bipeds move the matrix to that arm.
     */
    @Override
    public void func_225599_a_(HandSide side, MatrixStack matrixStack) {
    }
}
