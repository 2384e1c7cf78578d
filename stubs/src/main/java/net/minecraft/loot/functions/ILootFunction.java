// Stand-in for Minecraft 1.16.5: net.minecraft.loot.functions.ILootFunction.
package net.minecraft.loot.functions;

public interface ILootFunction {
}
