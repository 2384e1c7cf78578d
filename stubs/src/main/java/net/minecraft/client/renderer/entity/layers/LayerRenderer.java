// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.layers.LayerRenderer.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.entity.IEntityRenderer;
import net.minecraft.client.renderer.entity.model.EntityModel;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** An extra layer drawn over an entity's model; draws nothing. */
public class LayerRenderer<T extends Entity, M extends EntityModel<T>> {
    private final IEntityRenderer<T, M> renderer;

    /**
     * Unlike the game's LayerRenderer, which is abstract, this class can be built directly, and
     * its render draws nothing.
     */
    public LayerRenderer(IEntityRenderer<T, M> renderer) {
        this.renderer = renderer;
    }

    /** getParentModel */
    public M func_215332_c() {
        return this.renderer.func_217764_d();
    }

    /** getTextureLocation */
    protected ResourceLocation func_229139_a_(T entity) {
        return this.renderer.func_110775_a(entity);
    }

    /** render */
    public void func_225628_a_(MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, T entity,
            float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks, float netHeadYaw,
            float headPitch) {
    }
}
