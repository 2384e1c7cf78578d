// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.InventoryHelper.
package net.minecraft.inventory;

public class InventoryHelper {
}
