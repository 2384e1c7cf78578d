// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.IInventory.
package net.minecraft.inventory;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;

public interface IInventory {
    /**
     * Defaults to no slots here, while in Minecraft each inventory must supply its own size.
     */
    default int func_70302_i_() {
        return 0;
    }

    default boolean func_191420_l() {
        for (int i = 0; i < func_70302_i_(); i++) {
            if (!func_70301_a(i).func_190926_b()) {
                return false;
            }
        }
        return true;
    }

    default ItemStack func_70301_a(int index) {
        return ItemStack.field_190927_a;
    }

    default ItemStack func_70298_a(int index, int count) {
        ItemStack stack = func_70301_a(index);
        if (stack.func_190926_b() || count <= 0) {
            return ItemStack.field_190927_a;
        }
        ItemStack taken = stack.func_77979_a(count);
        func_70296_d();
        return taken;
    }

    default ItemStack func_70304_b(int index) {
        ItemStack stack = func_70301_a(index);
        func_70299_a(index, ItemStack.field_190927_a);
        return stack;
    }

    /**
     * Discards the stack by default here, where Minecraft leaves setting a slot to each inventory.
     */
    default void func_70299_a(int index, ItemStack stack) {
    }

    default int func_70297_j_() {
        return 64;
    }

    default void func_70296_d() {
    }

    default boolean func_70300_a(PlayerEntity player) {
        return true;
    }

    default void func_174889_b(PlayerEntity player) {
    }

    default void func_174886_c(PlayerEntity player) {
    }

    default boolean func_94041_b(int index, ItemStack stack) {
        return true;
    }

    default void func_174888_l() {
        for (int i = 0; i < func_70302_i_(); i++) {
            func_70299_a(i, ItemStack.field_190927_a);
        }
    }
}
