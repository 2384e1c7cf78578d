// Stand-in for Minecraft 1.16.5: net.minecraft.entity.player.PlayerInventory.
package net.minecraft.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;

public class PlayerInventory implements IInventory {
    public final List<ItemStack> field_70462_a = emptyList(36);
    public final List<ItemStack> field_70460_b = emptyList(4);
    public final List<ItemStack> field_184439_c = emptyList(1);
    public int field_70461_c;
    public final PlayerEntity field_70458_d;
    private ItemStack itemStack = ItemStack.field_190927_a;

    public PlayerInventory(PlayerEntity player) {
        this.field_70458_d = player;
    }

    private static List<ItemStack> emptyList(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.field_190927_a);
        return Arrays.asList(stacks);
    }

    private List<ItemStack> listFor(int index) {
        if (index < this.field_70462_a.size()) return this.field_70462_a;
        if (index < this.field_70462_a.size() + this.field_70460_b.size()) return this.field_70460_b;
        return this.field_184439_c;
    }

    private int offsetFor(int index) {
        if (index < this.field_70462_a.size()) return index;
        if (index < this.field_70462_a.size() + this.field_70460_b.size()) return index - this.field_70462_a.size();
        return index - this.field_70462_a.size() - this.field_70460_b.size();
    }

    /** One tick of every carried stack (its item's inventory tick), as the player's own tick does. */
    public void func_70429_k() {
        for (List<ItemStack> list : Arrays.asList(this.field_70462_a, this.field_70460_b, this.field_184439_c)) {
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).func_190926_b()) {
                    list.get(i).func_77945_a(this.field_70458_d.field_70170_p, this.field_70458_d, i, this.field_70461_c == i);
                }
            }
        }
        // Forge: the worn armor ticks too.
        for (ItemStack armor : this.field_70458_d.func_184193_aE()) {
            if (!armor.func_190926_b()) armor.onArmorTick(this.field_70458_d.field_70170_p, this.field_70458_d);
        }
    }

    @Override
    public int func_70302_i_() {
        return this.field_70462_a.size() + this.field_70460_b.size() + this.field_184439_c.size();
    }

    @Override
    public ItemStack func_70301_a(int index) {
        if (index < 0 || index >= this.func_70302_i_()) return ItemStack.field_190927_a;
        return this.listFor(index).get(this.offsetFor(index));
    }

    @Override
    public void func_70299_a(int index, ItemStack stack) {
        if (index < 0 || index >= this.func_70302_i_()) return;
        // A null stack is stored as the empty stack here, where Minecraft's own lists reject null.
        this.listFor(index).set(this.offsetFor(index), stack == null ? ItemStack.field_190927_a : stack);
    }

    public ItemStack func_70448_g() {
        return this.field_70461_c >= 0 && this.field_70461_c < 9 ? this.field_70462_a.get(this.field_70461_c) : ItemStack.field_190927_a;
    }

    public int func_70447_i() {
        for (int i = 0; i < this.field_70462_a.size(); i++) {
            if (this.field_70462_a.get(i).func_190926_b()) return i;
        }
        return -1;
    }

    /** Adds the stack to the main inventory (merging with like stacks first); true when all of it went in. */
    public boolean func_70441_a(ItemStack stack) {
        if (stack == null || stack.func_190926_b()) return false;
        // Merges into each matching main slot in order and skips the offhand, where Minecraft
        // first tries the selected hotbar slot and then the offhand.
        for (int i = 0; i < this.field_70462_a.size() && !stack.func_190926_b(); i++) {
            ItemStack existing = this.field_70462_a.get(i);
            if (!existing.func_190926_b() && existing.func_77973_b() == stack.func_77973_b() && existing.func_77985_e()
                    && sameTag(existing, stack) && existing.func_190916_E() < existing.func_77976_d()) {
                int moved = Math.min(stack.func_190916_E(), existing.func_77976_d() - existing.func_190916_E());
                existing.func_190917_f(moved);
                stack.func_190918_g(moved);
            }
        }
        while (!stack.func_190926_b()) {
            int slot = this.func_70447_i();
            if (slot < 0) return false;
            this.field_70462_a.set(slot, stack.func_77946_l());
            stack.func_190920_e(0);
        }
        return true;
    }

    private static boolean sameTag(ItemStack a, ItemStack b) {
        return a.func_77978_p() == null ? b.func_77978_p() == null : a.func_77978_p().equals(b.func_77978_p());
    }

    public ItemStack func_70445_o() { return this.itemStack; }

    public void func_70437_b(ItemStack stack) { this.itemStack = stack; }

    public void func_174888_l() {
        for (int i = 0; i < this.func_70302_i_(); i++) this.func_70299_a(i, ItemStack.field_190927_a);
    }

    public boolean func_191420_l() {
        for (int i = 0; i < this.func_70302_i_(); i++) if (!this.func_70301_a(i).func_190926_b()) return false;
        return true;
    }
}
