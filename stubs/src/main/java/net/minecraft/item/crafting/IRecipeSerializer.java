// Stand-in for Minecraft 1.16.5: net.minecraft.item.crafting.IRecipeSerializer.
package net.minecraft.item.crafting;

public class IRecipeSerializer<T> {
}
