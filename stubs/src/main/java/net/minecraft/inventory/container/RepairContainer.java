// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.container.RepairContainer.
package net.minecraft.inventory.container;

public class RepairContainer {
}
