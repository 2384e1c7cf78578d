// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.ItemRenderer.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.client.renderer.model.IBakedModel;
import net.minecraft.client.renderer.model.ItemCameraTransforms;
import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

/**
 * Draws items: in GUIs nothing; in the world each item's model hands its quads, tinted by the item colours, to the
 * vertex builder of the block atlas. No item models are loaded here, so every item has the missing model, a cube
 * of one quad a face, each of tint index 0 as a generated item model's first layer is.
 */
public class ItemRenderer {
    private static final ResourceLocation BLOCK_ATLAS = new ResourceLocation("textures/atlas/blocks.png");
    private static final IBakedModel MISSING_MODEL = missingModel();
    public float field_77023_b;

    /** renderGuiItem */
    public void func_175042_a(ItemStack stack, int x, int y) {
    }

    /** renderAndDecorateItem */
    public void func_180450_b(ItemStack stack, int x, int y) {
    }

    /** renderGuiItemDecorations */
    public void func_180453_a(FontRenderer font, ItemStack stack, int x, int y, String text) {
    }

    /** renderGuiItemDecorations */
    public void func_175030_a(FontRenderer font, ItemStack stack, int x, int y) {
    }

    /** renderStatic: an item held by an entity */
    public void func_229109_a_(LivingEntity entity, ItemStack stack, ItemCameraTransforms.TransformType transform,
            boolean leftHand, MatrixStack matrixStack, IRenderTypeBuffer buffer, World world, int packedLight,
            int packedOverlay) {
        if (!stack.func_190926_b()) {
            this.func_229111_a_(stack, transform, leftHand, matrixStack, buffer, packedLight, packedOverlay,
                    this.func_184393_a(stack, world, entity));
        }
    }

    /** getModel */
    public IBakedModel func_184393_a(ItemStack stack, World world, LivingEntity entity) {
        return MISSING_MODEL;
    }

    /** render */
    public void func_229111_a_(ItemStack stack, ItemCameraTransforms.TransformType transform, boolean leftHand,
            MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight, int packedOverlay, IBakedModel model) {
        if (stack.func_190926_b()) {
            return;
        }
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(-0.5D, -0.5D, -0.5D);
        this.func_229114_a_(model, stack, packedLight, packedOverlay, matrixStack,
                buffer.getBuffer(RenderType.func_230168_b_(BLOCK_ATLAS)));
        matrixStack.func_227865_b_();
    }

    /** renderModelLists: the quads of each side, then those of no side */
    private void func_229114_a_(IBakedModel model, ItemStack stack, int packedLight, int packedOverlay,
            MatrixStack matrixStack, IVertexBuilder builder) {
        Random random = new Random();
        for (Direction side : Direction.values()) {
            random.setSeed(42L);
            this.func_229112_a_(matrixStack, builder, model.func_200117_a(null, side, random), stack, packedLight,
                    packedOverlay);
        }
        random.setSeed(42L);
        this.func_229112_a_(matrixStack, builder, model.func_200117_a(null, null, random), stack, packedLight,
                packedOverlay);
    }

    /** renderQuadList: each quad in its tint (white when untinted) */
    private void func_229112_a_(MatrixStack matrixStack, IVertexBuilder builder, List<BakedQuad> quads,
            ItemStack stack, int packedLight, int packedOverlay) {
        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        for (BakedQuad quad : quads) {
            int color = -1;
            if (!stack.func_190926_b() && quad.func_178212_b()) {
                color = Minecraft.func_71410_x().func_184125_al().func_186728_a(stack, quad.func_178211_c());
            }
            builder.addVertexData(entry, quad, (color >> 16 & 255) / 255.0F, (color >> 8 & 255) / 255.0F,
                    (color & 255) / 255.0F, packedLight, packedOverlay, true);
        }
    }

    /** A unit cube, each face one white quad (position, colour, uv, light, normal a vertex) facing its side. */
    private static IBakedModel missingModel() {
        Map<Direction, List<BakedQuad>> faces = new EnumMap<>(Direction.class);
        for (Direction side : Direction.values()) {
            int axis = side.func_176740_k().ordinal();
            int[] vertices = new int[32];
            for (int corner = 0; corner < 4; corner++) {
                float[] position = new float[3];
                position[axis] = side.func_176743_c() == Direction.AxisDirection.POSITIVE ? 1.0F : 0.0F;
                position[(axis + 1) % 3] = corner == 1 || corner == 2 ? 1.0F : 0.0F;
                position[(axis + 2) % 3] = corner >= 2 ? 1.0F : 0.0F;
                int at = corner * 8;
                for (int i = 0; i < 3; i++) {
                    vertices[at + i] = Float.floatToRawIntBits(position[i]);
                }
                vertices[at + 3] = -1;
                vertices[at + 4] = Float.floatToRawIntBits(position[(axis + 1) % 3]);
                vertices[at + 5] = Float.floatToRawIntBits(position[(axis + 2) % 3]);
            }
            List<BakedQuad> quads = new ArrayList<>();
            quads.add(new BakedQuad(vertices, 0));
            faces.put(side, quads);
        }
        return (state, side, random) -> side == null ? Collections.emptyList() : faces.get(side);
    }
}
