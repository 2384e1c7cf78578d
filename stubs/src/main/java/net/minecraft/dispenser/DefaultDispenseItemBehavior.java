// Stand-in for Minecraft 1.16.5: net.minecraft.dispenser.DefaultDispenseItemBehavior.
package net.minecraft.dispenser;
import net.minecraft.item.ItemStack;

public class DefaultDispenseItemBehavior implements IDispenseItemBehavior {
    @Override
    public final ItemStack dispense(IBlockSource source, ItemStack stack) {
        return func_82487_b(source, stack);
    }

    protected ItemStack func_82487_b(IBlockSource source, ItemStack stack) {
        // Unlike Minecraft, the one item taken off is never spawned in the world.
        stack.func_77979_a(1);
        return stack;
    }
}
