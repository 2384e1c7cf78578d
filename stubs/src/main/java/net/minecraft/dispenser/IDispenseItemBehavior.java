// Stand-in for Minecraft 1.16.5: net.minecraft.dispenser.IDispenseItemBehavior.
package net.minecraft.dispenser;
import net.minecraft.item.ItemStack;

@FunctionalInterface
public interface IDispenseItemBehavior {
    ItemStack dispense(IBlockSource source, ItemStack stack);
}
