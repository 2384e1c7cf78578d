// Stand-in for Minecraft 1.16.5: net.minecraft.item.crafting.IRecipeSerializer.
package net.minecraft.item.crafting;
import com.google.gson.JsonObject;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistryEntry;

public interface IRecipeSerializer<T extends IRecipe<?>> extends IForgeRegistryEntry<IRecipeSerializer<?>> {
    /** read: the recipe with this id from its JSON. */
    T func_199425_a(ResourceLocation id, JsonObject json);
}
