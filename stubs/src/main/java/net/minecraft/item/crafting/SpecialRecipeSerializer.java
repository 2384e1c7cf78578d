// Stand-in for Minecraft 1.16.5: net.minecraft.item.crafting.SpecialRecipeSerializer.
package net.minecraft.item.crafting;
import java.util.function.Function;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class SpecialRecipeSerializer<T extends IRecipe<?>> extends ForgeRegistryEntry<IRecipeSerializer<?>>
        implements IRecipeSerializer<T> {
    private final Function<ResourceLocation, T> constructor;

    public SpecialRecipeSerializer(Function<ResourceLocation, T> constructor) {
        this.constructor = constructor;
    }

    public T create(ResourceLocation id) {
        return constructor.apply(id);
    }

    /** A special recipe's JSON holds only its type. */
    @Override
    public T func_199425_a(ResourceLocation id, com.google.gson.JsonObject json) {
        return constructor.apply(id);
    }
}
