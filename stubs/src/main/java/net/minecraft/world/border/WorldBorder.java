// Stand-in for Minecraft 1.16.5: net.minecraft.world.border.WorldBorder.
package net.minecraft.world.border;

import net.minecraft.util.math.BlockPos;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double diameter = 6.0E7D;

    public double func_177741_h() { return this.diameter; }
    /**
     * Sets the size at once and tells no listeners, unlike the game's border.
     */
    public void func_177750_a(double diameter) { this.diameter = diameter; }
    public double func_230316_a_() { return this.centerX; }
    public double func_230317_b_() { return this.centerZ; }
    public void func_177739_c(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    public boolean func_177746_a(BlockPos pos) {
        double half = this.diameter / 2.0D;
        return pos.func_177958_n() + 1 > this.centerX - half && pos.func_177958_n() < this.centerX + half
                && pos.func_177952_p() + 1 > this.centerZ - half && pos.func_177952_p() < this.centerZ + half;
    }
}
