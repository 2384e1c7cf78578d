package net.Jalverix.zitoenpiece.mixin.blackblade;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import java.util.List;

import net.Jalverix.zitoenpiece.blades.blackblade.BlackBladeUtils;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.model.BakedQuad;
import net.minecraft.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.items.weapons.ModSwordItem;

/**
 * Replaces the quad rendering of Black Blade items: every quad is drawn with a fixed dark
 * tint and the vanilla {@code renderQuadList} call is cancelled. Empty quad lists and
 * {@link ModSwordItem} weapons are left to the normal render.
 */
@Mixin(ItemRenderer.class)
public class BlackBladeRendererMixin {

    /** RGB tint applied to every Black Blade quad. */
    private static final float BB_R = 0.15f;
    private static final float BB_G = 0.05f;
    private static final float BB_B = 0.15f;

    /**
     * Runs at HEAD. Cancelling happens only after every quad has been written, so each early
     * return below leaves the vanilla render untouched.
     */
    @Inject(method = "renderQuadList(Lcom/mojang/blaze3d/matrix/MatrixStack;Lcom/mojang/blaze3d/vertex/IVertexBuilder;Ljava/util/List;Lnet/minecraft/item/ItemStack;II)V",
            at = @At("HEAD"), cancellable = true, remap = true)
    private void zitoenpiece$blackBladeRender(MatrixStack matrixStack, IVertexBuilder buffer,
                                              List<BakedQuad> quads, ItemStack itemStack,
                                              int lightmap, int overlay, CallbackInfo ci) {
        if (itemStack.func_190926_b()) {
            return;
        }
        if (!BlackBladeUtils.isBlackBlade(itemStack)) {
            return;
        }

        if (quads.isEmpty()) {
            // Nothing to tint; let the normal render run.
            return;
        }

        // Mod sword items keep their normal render.
        if (itemStack.func_77973_b() instanceof ModSwordItem) {
            return;
        }

        MatrixStack.Entry entry = matrixStack.func_227866_c_();
        for (BakedQuad quad : quads) {
            // Every quad gets the fixed tint in place of its own colour. Lightmap and overlay are
            // passed through unchanged, so lighting still comes from the caller.
            buffer.addVertexData(entry, quad, BB_R, BB_G, BB_B, lightmap, overlay, true);
        }
        // Without the cancel, vanilla renderQuadList would draw the same quads again over the
        // tinted ones.
        ci.cancel();
    }
}
