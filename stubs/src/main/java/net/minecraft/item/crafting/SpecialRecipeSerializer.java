// Stand-in for Minecraft 1.16.5: net.minecraft.item.crafting.SpecialRecipeSerializer.
package net.minecraft.item.crafting;

public class SpecialRecipeSerializer {
}
