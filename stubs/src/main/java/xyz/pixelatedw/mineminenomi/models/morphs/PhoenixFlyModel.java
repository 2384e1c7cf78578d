// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.morphs.PhoenixFlyModel.
package xyz.pixelatedw.mineminenomi.models.morphs;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.LivingEntity;

/** A zoan transformation's model; its parts draw nothing. */
public class PhoenixFlyModel<T extends LivingEntity> extends EntityModel<T> {
    public ModelRenderer body;
    public ModelRenderer head;

    /**
     * Neither part gets any boxes here, unlike the base mod's model, whose parts are built from
     * boxes that give the form its shape.
     */
    public PhoenixFlyModel() {
        this.body = new ModelRenderer(this);
        this.head = new ModelRenderer(this);
        this.body.func_78792_a(this.head);
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.body.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
