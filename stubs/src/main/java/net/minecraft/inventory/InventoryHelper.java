// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.InventoryHelper.
package net.minecraft.inventory;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class InventoryHelper {
    /** Drops the stack into the world at the point; dropped items are not simulated, so the stack is only emptied. */
    public static void func_180173_a(World world, double x, double y, double z, ItemStack stack) {
        stack.func_190920_e(0);
    }
}
