// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.container.BrewingStandContainer.
package net.minecraft.inventory.container;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.Inventory;

/** The brewing stand's three bottle slots, its ingredient and fuel slots, then the player's inventory. */
public class BrewingStandContainer extends Container {
    public BrewingStandContainer(ContainerType<?> menuType, int windowId) {
        super(menuType, windowId);
    }

    public BrewingStandContainer(int windowId, PlayerInventory playerInventory) {
        this(windowId, playerInventory, new Inventory(5));
    }

    public BrewingStandContainer(int windowId, PlayerInventory playerInventory, IInventory stand) {
        this(ContainerType.field_221517_k, windowId);
        int[][] places = {{56, 51}, {79, 58}, {102, 51}, {79, 17}, {17, 17}};
        // Any item fits these plain slots, unlike Minecraft's bottle, ingredient and fuel checks.
        for (int slot = 0; slot < 5; slot++) this.func_75146_a(new Slot(stand, slot, places[slot][0], places[slot][1]));
        for (int slot = 9; slot < 36; slot++) this.func_75146_a(new Slot(playerInventory, slot, 8 + slot % 9 * 18, 84 + (slot / 9 - 1) * 18));
        for (int slot = 0; slot < 9; slot++) this.func_75146_a(new Slot(playerInventory, slot, 8 + slot * 18, 142));
    }

    @Override
    public boolean func_75145_c(PlayerEntity player) {
        // Always usable here; Minecraft asks the stand's inventory.
        return true;
    }
}
