// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.IInventory.
package net.minecraft.inventory;

public class IInventory {
}
