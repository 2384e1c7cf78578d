// Stand-in for Minecraft 1.16.5: net.minecraft.item.crafting.ShapelessRecipe, a recipe file's shapeless crafting recipe.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

/** Its items in any slots of the grid, one each, and nothing else there, make its result. */
public class ShapelessRecipe implements ICraftingRecipe {
    private final ResourceLocation id;
    private final ItemStack result;
    private final List<Item> ingredients;

    public ShapelessRecipe(ResourceLocation id, ItemStack result, List<Item> ingredients) {
        this.id = id;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override
    public boolean func_77569_a(CraftingInventory inventory, World world) {
        // Compares items only, each ingredient being exactly one item, where the game's
        // ingredients may also be tags or lists of items.
        List<Item> wanted = new ArrayList<>(this.ingredients);
        for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
            ItemStack stack = inventory.func_70301_a(slot);
            if (!stack.func_190926_b() && !wanted.remove(stack.func_77973_b())) return false;
        }
        return wanted.isEmpty();
    }

    @Override
    public ItemStack func_77572_b(CraftingInventory inventory) {
        return this.result.func_77946_l();
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        return width * height >= this.ingredients.size();
    }

    @Override
    public ItemStack func_77571_b() {
        return this.result;
    }

    @Override
    public ResourceLocation func_199560_c() {
        return this.id;
    }

    @Override
    public IRecipeSerializer<?> func_199559_b() {
        return IRecipeSerializer.field_222158_b;
    }

    /** Reads "ingredients" (each {"item": id}) and "result" ({"item": id, "count": n}). */
    public static class Serializer extends ForgeRegistryEntry<IRecipeSerializer<?>> implements IRecipeSerializer<ShapelessRecipe> {
        @Override
        public ShapelessRecipe func_199425_a(ResourceLocation id, JsonObject json) {
            List<Item> ingredients = new ArrayList<>();
            // Each ingredient needs an "item" key, so a tag or array ingredient that the game
            // accepts fails here; no check rejects an empty or over-long list, as the game's
            // serializer does.
            for (JsonElement ingredient : json.getAsJsonArray("ingredients")) {
                ingredients.add(item(ingredient.getAsJsonObject()));
            }
            JsonObject result = json.getAsJsonObject("result");
            int count = result.has("count") ? result.get("count").getAsInt() : 1;
            return new ShapelessRecipe(id, new ItemStack(item(result), count), ingredients);
        }

        private static Item item(JsonObject json) {
            ResourceLocation name = new ResourceLocation(json.get("item").getAsString());
            if (!ForgeRegistries.ITEMS.containsKey(name)) throw new IllegalArgumentException("Unknown item '" + name + "'");
            return ForgeRegistries.ITEMS.getValue(name);
        }
    }
}
