// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.model.ModelRenderer.
package net.minecraft.client.renderer.model;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

/** One part of a model: pivot, rotation, boxes and child parts. Rendering draws nothing. */
public class ModelRenderer {
    public float field_78800_c;
    public float field_78797_d;
    public float field_78798_e;
    public float field_78795_f;
    public float field_78796_g;
    public float field_78808_h;
    public boolean field_78809_i;
    public boolean field_78806_j = true;
    private float textureWidth = 64.0F;
    private float textureHeight = 32.0F;
    private int textureOffsetX;
    private int textureOffsetY;
    private final List<float[]> boxes = new ArrayList<>();
    private final List<ModelRenderer> children = new ArrayList<>();

    public ModelRenderer(Model model) {
        this.func_78787_b(model.field_78090_t, model.field_78089_u);
    }

    public ModelRenderer(Model model, int textureOffsetX, int textureOffsetY) {
        this(model.field_78090_t, model.field_78089_u, textureOffsetX, textureOffsetY);
    }

    public ModelRenderer(int textureWidth, int textureHeight, int textureOffsetX, int textureOffsetY) {
        this.func_78787_b(textureWidth, textureHeight);
        this.func_78784_a(textureOffsetX, textureOffsetY);
    }

    /** texOffs */
    public ModelRenderer func_78784_a(int x, int y) {
        this.textureOffsetX = x;
        this.textureOffsetY = y;
        return this;
    }

    /** setTexSize */
    public ModelRenderer func_78787_b(int width, int height) {
        this.textureWidth = width;
        this.textureHeight = height;
        return this;
    }

    /** setPos */
    public void func_78793_a(float x, float y, float z) {
        this.field_78800_c = x;
        this.field_78797_d = y;
        this.field_78798_e = z;
    }

    /** addChild */
    public void func_78792_a(ModelRenderer child) {
        this.children.add(child);
    }

    /** copyFrom */
    public void func_217177_a(ModelRenderer other) {
        this.field_78795_f = other.field_78795_f;
        this.field_78796_g = other.field_78796_g;
        this.field_78808_h = other.field_78808_h;
        this.field_78800_c = other.field_78800_c;
        this.field_78797_d = other.field_78797_d;
        this.field_78798_e = other.field_78798_e;
    }

    /** addBox */
    public ModelRenderer func_228300_a_(float x, float y, float z, float width, float height, float depth) {
        return this.func_228303_a_(x, y, z, width, height, depth, 0.0F, this.field_78809_i);
    }

    /** addBox with growth */
    public ModelRenderer func_228301_a_(float x, float y, float z, float width, float height, float depth, float grow) {
        return this.func_228303_a_(x, y, z, width, height, depth, grow, this.field_78809_i);
    }

    /** addBox with growth and mirror */
    public ModelRenderer func_228302_a_(float x, float y, float z, float width, float height, float depth, float grow,
            boolean mirror) {
        return this.func_228303_a_(x, y, z, width, height, depth, grow, mirror);
    }

    /** addBox with growth and mirror */
    public ModelRenderer func_228303_a_(float x, float y, float z, float width, float height, float depth, float grow,
            boolean mirror) {
        this.boxes.add(new float[] {this.textureOffsetX, this.textureOffsetY, x, y, z, width, height, depth, grow,
                mirror ? 1.0F : 0.0F, this.textureWidth, this.textureHeight});
        return this;
    }

    /** translateAndRotate */
    public void func_228307_a_(MatrixStack matrixStack) {
        // The game's translateAndRotate then rotates by the Z, Y and X angles in turn; this stub
        // only moves to the pivot, so whatever is drawn next ignores the part's rotation.
        matrixStack.func_227861_a_(this.field_78800_c / 16.0F, this.field_78797_d / 16.0F, this.field_78798_e / 16.0F);
    }

    /** render */
    public void func_228308_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay) {
        this.func_228309_a_(matrixStack, buffer, packedLight, packedOverlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** render with a colour; draws nothing (the console's frame takes down the colour of a part shown) */
    public void func_228309_a_(MatrixStack matrixStack, IVertexBuilder buffer, int packedLight, int packedOverlay,
            float red, float green, float blue, float alpha) {
        // The game draws every box and then each child part here, but only when the part is
        // visible. This stub draws no boxes and never visits the children, so parts added with
        // func_78792_a are never reached.
        if (this.field_78806_j) net.minecraftforge.client.FrameNotes.tint(buffer, red, green, blue, alpha);
    }

    /** The boxes added to this part (texture offsets, corner, size, growth, mirror, texture size). */
    public List<float[]> getBoxes() {
        return this.boxes;
    }

    /** The child parts of this part. */
    public List<ModelRenderer> getChildren() {
        return this.children;
    }
}
