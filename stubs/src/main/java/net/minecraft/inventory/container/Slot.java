// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.container.Slot.
package net.minecraft.inventory.container;

public class Slot {
}
