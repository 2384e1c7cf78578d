// Stand-in for Minecraft 1.16.5: net.minecraft.item.crafting.IRecipeSerializer.
package net.minecraft.item.crafting;
import com.google.gson.JsonObject;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistryEntry;

public interface IRecipeSerializer<T extends IRecipe<?>> extends IForgeRegistryEntry<IRecipeSerializer<?>> {
    /** CRAFTING_SHAPELESS: "minecraft:crafting_shapeless". */
    IRecipeSerializer<ShapelessRecipe> field_222158_b = (ShapelessRecipe.Serializer) new ShapelessRecipe.Serializer().setRegistryName(new ResourceLocation("minecraft", "crafting_shapeless"));

    /** read: the recipe with this id from its JSON. */
    T func_199425_a(ResourceLocation id, JsonObject json);
}
