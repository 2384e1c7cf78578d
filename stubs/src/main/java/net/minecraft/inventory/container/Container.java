// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.container.Container.
package net.minecraft.inventory.container;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;

public abstract class Container {
    public final List<Slot> field_75151_b = new ArrayList<>();
    public final int field_75152_c;
    @Nullable
    private final ContainerType<?> menuType;

    protected Container(@Nullable ContainerType<?> menuType, int windowId) {
        this.menuType = menuType;
        this.field_75152_c = windowId;
    }

    public ContainerType<?> func_216957_a() {
        if (menuType == null) {
            throw new UnsupportedOperationException("Unable to construct this menu by type");
        }
        return menuType;
    }

    protected Slot func_75146_a(Slot slot) {
        slot.field_75222_d = field_75151_b.size();
        field_75151_b.add(slot);
        return slot;
    }

    public Slot func_75139_a(int index) {
        return field_75151_b.get(index);
    }

    public abstract boolean func_75145_c(PlayerEntity player);

    public ItemStack func_82846_b(PlayerEntity player, int index) {
        return ItemStack.field_190927_a;
    }

    public void func_75142_b() {
    }

    /** removed: the menu closes; a stack still on the cursor is dropped */
    public void func_75134_a(PlayerEntity player) {
        ItemStack carried = player.field_71071_by.func_70445_o();
        if (!carried.func_190926_b()) {
            player.func_71019_a(carried, false);
            player.field_71071_by.func_70437_b(ItemStack.field_190927_a);
        }
    }

    /**
     * clicked: a plain click (PICKUP) on a slot, button 0 the left, 1 the right. With nothing on the cursor the slot's
     * stack (half of it with the right button) is taken onto it; with a stack on the cursor it is put into the slot
     * (one item with the right button), added to the same item there, or swapped with another. Other kinds of click do
     * nothing here. Answers the slot's stack as it was.
     */
    public ItemStack func_184996_a(int slotId, int button, ClickType type, PlayerEntity player) {
        if (type != ClickType.PICKUP || slotId < 0 || slotId >= this.field_75151_b.size()) {
            return ItemStack.field_190927_a;
        }
        net.minecraft.entity.player.PlayerInventory inventory = player.field_71071_by;
        Slot slot = this.field_75151_b.get(slotId);
        ItemStack inSlot = slot.func_75211_c();
        ItemStack before = inSlot.func_77946_l();
        ItemStack carried = inventory.func_70445_o();
        if (inSlot.func_190926_b()) {
            if (!carried.func_190926_b() && slot.func_75214_a(carried)) {
                int count = Math.min(button == 0 ? carried.func_190916_E() : 1, Math.min(slot.func_75219_a(), carried.func_77976_d()));
                slot.func_75215_d(carried.func_77979_a(count));
            }
        } else if (slot.func_82869_a(player)) {
            if (carried.func_190926_b()) {
                int count = button == 0 ? inSlot.func_190916_E() : (inSlot.func_190916_E() + 1) / 2;
                inventory.func_70437_b(slot.func_75209_a(count));
                if (inSlot.func_190926_b()) slot.func_75215_d(ItemStack.field_190927_a);
                slot.func_190901_a(player, inventory.func_70445_o());
            } else if (slot.func_75214_a(carried)) {
                if (inSlot.func_77973_b() == carried.func_77973_b() && ItemStack.func_77970_a(inSlot, carried)) {
                    int count = Math.min(button == 0 ? carried.func_190916_E() : 1,
                            Math.min(slot.func_75219_a(), inSlot.func_77976_d()) - inSlot.func_190916_E());
                    if (count > 0) {
                        carried.func_190918_g(count);
                        inSlot.func_190917_f(count);
                    }
                } else if (carried.func_190916_E() <= slot.func_75219_a()) {
                    slot.func_75215_d(carried);
                    inventory.func_70437_b(inSlot);
                }
            }
            slot.func_75218_e();
        }
        return before;
    }

    public void func_75130_a(net.minecraft.inventory.IInventory inventory) {
        func_75142_b();
    }
}
