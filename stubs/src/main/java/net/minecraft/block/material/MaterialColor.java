// Stand-in for Minecraft 1.16.5: net.minecraft.block.material.MaterialColor.
package net.minecraft.block.material;
/**
 * Only two colours are defined here, unlike Minecraft, which defines many and keeps each in a
 * table by its id.
 */
public class MaterialColor {
    public static final MaterialColor field_151660_b = new MaterialColor(0, 0);
    public static final MaterialColor field_151647_F = new MaterialColor(29, 1644825);

    public final int field_76290_q;
    public final int field_76291_p;

    private MaterialColor(int id, int color) {
        this.field_76290_q = id;
        this.field_76291_p = color;
    }
}
