// Stand-in for Minecraft 1.16.5: net.minecraft.item.crafting.IRecipeSerializer.
package net.minecraft.item.crafting;
import net.minecraftforge.registries.IForgeRegistryEntry;

public interface IRecipeSerializer<T extends IRecipe<?>> extends IForgeRegistryEntry<IRecipeSerializer<?>> {
}
