// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.texture.OverlayTexture.
package net.minecraft.client.renderer.texture;

/** The hurt/white overlay; only its packed coordinates are used. */
public class OverlayTexture {
    /** NO_OVERLAY */
    public static final int field_229196_a_ = func_229201_a_(0, 10);

    /** pack */
    public static int func_229201_a_(int u, int v) {
        return u | v << 16;
    }

    /** u */
    public static int func_229199_a_(float u) {
        return (int) (u * 15.0F);
    }

    /** v */
    public static int func_229202_a_(boolean hurt) {
        return hurt ? 3 : 10;
    }
}
