// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.container.ClickType.
package net.minecraft.inventory.container;

/** How a slot of a menu is clicked: PICKUP is a plain click, the left or right button. */
public enum ClickType {
    PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL
}
