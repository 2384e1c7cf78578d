// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.Inventory.
package net.minecraft.inventory;
import java.util.Arrays;

import net.minecraft.item.ItemStack;

public class Inventory implements IInventory {
    private final ItemStack[] items;

    public Inventory(int size) {
        this.items = new ItemStack[size];
        Arrays.fill(items, ItemStack.field_190927_a);
    }

    public Inventory(ItemStack... stacks) {
        this.items = Arrays.copyOf(stacks, stacks.length);
    }

    @Override
    public int func_70302_i_() {
        return items.length;
    }

    @Override
    public ItemStack func_70301_a(int index) {
        return index >= 0 && index < items.length ? items[index] : ItemStack.field_190927_a;
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        // Ignores bad indices and leaves counts uncapped, unlike Minecraft, which throws and trims
        // to the stack limit.
        if (index >= 0 && index < items.length) {
            items[index] = stack == null ? ItemStack.field_190927_a : stack;
        }
    }
}
