// Stand-in for Minecraft 1.16.5: net.minecraft.loot.LootFunctionType.
package net.minecraft.loot;
public class LootFunctionType {
}
