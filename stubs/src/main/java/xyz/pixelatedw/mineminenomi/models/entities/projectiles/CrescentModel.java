// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.entities.projectiles.CrescentModel.
package xyz.pixelatedw.mineminenomi.models.entities.projectiles;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;

/** A crescent shaped projectile's model; it draws nothing. */
public class CrescentModel<T extends Entity> extends EntityModel<T> {
    public ModelRenderer crescent;

    /**
     * Unlike the base mod's model, which is built from boxes, this part is given no box.
     */
    public CrescentModel() {
        this.crescent = new ModelRenderer(this);
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.crescent.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
