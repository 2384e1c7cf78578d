// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.container.ChestContainer.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;

/** A chest's rows of slots, then the player's inventory (its three rows, then the hotbar). */
public class ChestContainer extends Container {
    private final IInventory inventory;
    private final int rows;

    public ChestContainer(ContainerType<?> type, int windowId, PlayerInventory playerInventory, IInventory inventory, int rows) {
        super(type, windowId);
        // Unlike Minecraft, this neither checks that the inventory has rows times nine slots nor
        // calls its start-open hook, and closing skips its stop-open hook.
        this.inventory = inventory;
        this.rows = rows;
        for (int slot = 0; slot < rows * 9; slot++) this.func_75146_a(new Slot(inventory, slot, 8 + slot % 9 * 18, 18 + slot / 9 * 18));
        for (int slot = 9; slot < 36; slot++) this.func_75146_a(new Slot(playerInventory, slot, 8 + slot % 9 * 18, 103 + (rows - 4) * 18 + (slot / 9 - 1) * 18));
        for (int slot = 0; slot < 9; slot++) this.func_75146_a(new Slot(playerInventory, slot, 8 + slot * 18, 161 + (rows - 4) * 18));
    }

    /** The client's chest menu of three rows. */
    public static ChestContainer func_216992_a(int windowId, PlayerInventory playerInventory) {
        return func_216992_a(windowId, playerInventory, new Inventory(27));
    }

    public static ChestContainer func_216992_a(int windowId, PlayerInventory playerInventory, IInventory inventory) {
        return new ChestContainer(ContainerType.field_221509_c, windowId, playerInventory, inventory, 3);
    }

    public IInventory func_85151_d() { return this.inventory; }

    /** getRowCount */
    public int func_216990_f() { return this.rows; }

    @Override
    public boolean func_75145_c(PlayerEntity player) {
        return this.inventory.func_70300_a(player);
    }
}
