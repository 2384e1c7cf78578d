// Stand-in for Minecraft 1.16.5: net.minecraft.item.BlockItemUseContext.
package net.minecraft.item;

public class BlockItemUseContext {
}
