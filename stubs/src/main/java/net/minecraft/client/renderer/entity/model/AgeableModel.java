// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.entity.model.AgeableModel.
package net.minecraft.client.renderer.entity.model;

import java.util.Collections;
import java.util.function.Function;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.model.ModelRenderer;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** A model split into head parts and body parts. */
public class AgeableModel<E extends Entity> extends EntityModel<E> {
    protected AgeableModel() {
        super();
    }

    protected AgeableModel(Function<ResourceLocation, RenderType> renderType) {
        super(renderType);
    }

    /** headParts */
    protected Iterable<ModelRenderer> func_225602_a_() {
        return Collections.emptyList();
    }

    /** bodyParts */
    protected Iterable<ModelRenderer> func_225600_b_() {
        return Collections.emptyList();
    }

    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        // The game scales and shifts the head and body parts apart when the model is young
        // (field_217113_d); this stub ignores that flag and draws both lists at full size.
        for (ModelRenderer part : this.func_225602_a_()) {
            part.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        for (ModelRenderer part : this.func_225600_b_()) {
            part.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }
}
