package net.Jalverix.zitoenpiece.client.model;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.entities.bosses.MoriaDoppelmanEntity;

/**
 * Moria model that darkens and slightly fades the rendered texture by
 * multiplying the RGBA colour passed to the parent render call.
 */
public class MoriaDoppelmanModel extends GeckoMoriaModel<MoriaDoppelmanEntity> {

    // Multiplied against the existing texture in the render call.
    // Values < 1.0 suppress that channel; > 1.0 would brighten it.
    private static final float TINT_RED         = 0.14F;
    /**
     * Blue is kept highest of the three colour factors, so white input becomes (0.14, 0.10, 0.20).
     */
    private static final float TINT_GREEN       = 0.10F;
    private static final float TINT_BLUE        = 0.20F;
    private static final float TINT_ALPHA       = 0.88F;

    /**
     * The caller's colour is scaled rather than replaced, so any tint already passed in is kept.
     * For example, an incoming red of 0.5 becomes 0.07.
     */
    @Override
    public void func_225598_a_(MatrixStack matrixStack, IVertexBuilder buffer,
                               int packedLight, int packedOverlay,
                               float red, float green, float blue, float alpha) {
        super.func_225598_a_(
                matrixStack, buffer, packedLight, packedOverlay,
                red   * TINT_RED,
                green * TINT_GREEN,
                blue  * TINT_BLUE,
                alpha * TINT_ALPHA
        );
    }
}
