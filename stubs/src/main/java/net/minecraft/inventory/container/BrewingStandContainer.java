// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.container.BrewingStandContainer.
package net.minecraft.inventory.container;

public class BrewingStandContainer {
}
