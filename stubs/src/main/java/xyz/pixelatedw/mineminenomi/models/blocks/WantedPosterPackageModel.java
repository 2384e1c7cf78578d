// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.models.blocks.WantedPosterPackageModel.
package xyz.pixelatedw.mineminenomi.models.blocks;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;
import xyz.pixelatedw.mineminenomi.entities.WantedPosterPackageEntity;

/** The model of a wanted poster package: the package and the parachute it falls with; it draws nothing. */
public class WantedPosterPackageModel extends EntityModel<WantedPosterPackageEntity> {
    public ModelRenderer box;
    public ModelRenderer parachute;

    public WantedPosterPackageModel() {
        this.box = new ModelRenderer(this);
        this.parachute = new ModelRenderer(this);
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        this.box.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        this.parachute.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
