// Stand-in for Minecraft 1.16.5: net.minecraft.dispenser.DefaultDispenseItemBehavior.
package net.minecraft.dispenser;

public class DefaultDispenseItemBehavior {
}
