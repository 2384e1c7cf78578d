// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.screen.inventory.InventoryScreen.
package net.minecraft.client.gui.screen.inventory;

public class InventoryScreen {
}
