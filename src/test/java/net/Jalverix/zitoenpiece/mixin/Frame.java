package net.Jalverix.zitoenpiece.mixin;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.entity.Entity;

/**
 * One entity drawn as the world renderer draws each entity in view (the entity render dispatcher), into buffers that
 * keep what was asked of them: each render type, where the pose stood then, whether a biped's left arm was shown
 * then, and the tint of each quad.
 */
final class Frame implements IRenderTypeBuffer {
    final MatrixStack stack = new MatrixStack();
    final List<RenderType> types = new ArrayList<>();
    final List<double[]> positions = new ArrayList<>();
    final List<Boolean> leftArmShown = new ArrayList<>();
    private BipedModel<?> model;
    final List<float[]> tints = new ArrayList<>();

    static Frame draw(Entity entity) {
        Frame frame = new Frame();
        frame.model = modelOf(entity);
        Minecraft.func_71410_x().func_175598_ae().func_229084_a_(entity, 0.0D, 0.0D, 0.0D, entity.field_70177_z, 0.0F,
                frame.stack, frame, 15728880);
        return frame;
    }

    /** The biped model the entity's renderer posed. */
    static BipedModel<?> modelOf(Entity entity) {
        return (BipedModel<?>) ((LivingRenderer<?, ?>) Minecraft.func_71410_x().func_175598_ae().func_78713_a(entity))
                .func_217764_d();
    }

    boolean drew(String texture) {
        return this.types.stream().anyMatch(type -> type.getTexture() != null && type.getTexture().toString().equals(texture));
    }

    @Override
    public IVertexBuilder getBuffer(RenderType type) {
        MatrixStack.Entry pose = this.stack.func_227866_c_();
        this.types.add(type);
        this.positions.add(new double[] {pose.translateX, pose.translateY, pose.translateZ});
        this.leftArmShown.add(this.model.field_178724_i.field_78806_j);
        return new IVertexBuilder() {
            @Override
            public void addVertexData(MatrixStack.Entry entry, BakedQuad quad, float red, float green, float blue,
                    int packedLight, int packedOverlay, boolean readExistingColor) {
                Frame.this.tints.add(new float[] {red, green, blue});
            }
        };
    }
}
