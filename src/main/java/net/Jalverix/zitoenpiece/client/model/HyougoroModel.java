/*
 * Draws a fixed figure for the haki trainer entity from a 64×64 texture. All seven boxes (a 12×12
 * flat plane on top, head, body, two arms, two legs) sit on a single part, so none of them can
 * move on its own. The animation method does nothing, and rendering just draws that part.
 */
package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.HakiTrainer.HakiTrainerEntity;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.client.renderer.model.ModelRenderer;

public class HyougoroModel extends EntityModel<HakiTrainerEntity> {

    /**
     * The only part; its pivot (0.2286, 16, 0.6857) offsets every box below.
     */
    private final ModelRenderer steve;

    public HyougoroModel() {
        this.field_78090_t = 64;
        this.field_78089_u = 64;

        steve = new ModelRenderer(this);
        steve.func_78793_a(0.2286F, 16.0F, 0.6857F);
        // Zero depth makes this a flat plane, raised above the head box that starts at Y -19.3857.
        steve.func_78784_a(32, 31).func_228303_a_(-6.2051F, -29.4429F, -0.0469F, 12.0F, 12.0F, 0.0F, 0.0F, false);
        steve.func_78784_a(0, 17).func_228303_a_(-4.0F, -19.3857F, -4.0F, 8.0F, 8.0F, 8.0F, 0.0F, false);
        steve.func_78784_a(32, 17).func_228303_a_(-4.0F, -11.4194F, -2.0F, 8.0F, 10.0F, 4.0F, 0.0F, false);
        steve.func_78784_a(0, 33).func_228303_a_(-8.0F, -11.4194F, -2.0F, 4.0F, 10.0F, 4.0F, 0.0F, false);
        steve.func_78784_a(16, 33).func_228303_a_(4.0F, -11.4194F, -2.0F, 4.0F, 10.0F, 4.0F, 0.0F, false);
        steve.func_78784_a(34, 0).func_228303_a_(-4.0F, -1.5F, -2.0F, 4.0F, 10.0F, 4.0F, 0.0F, false);
        steve.func_78784_a(0, 50).func_228303_a_(0.0F, -1.5F, -2.0F, 4.0F, 10.0F, 4.0F, 0.0F, false);
    }

    @Override
    public void func_225597_a_(HakiTrainerEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // 動きなし（完全静止）
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer,
                             int packedLight, int packedOverlay,
                             float red, float green, float blue, float alpha) {
        steve.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }

    /**
     * Sets all three angles of a part at once, overwriting any previous values.
     */
    public void setRotationAngle(ModelRenderer modelRenderer, float x, float y, float z) {
		modelRenderer.field_78795_f = x;
		modelRenderer.field_78796_g = y;
		modelRenderer.field_78808_h = z;
	}
}
