package net.Jalverix.zitoenpiece.data.profession.smith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * In-memory store of all forging recipes, loaded from the config and validated.
 */
public final class ForgeRecipeRegistry {

    private static final Logger LOGGER = LogManager.getLogger("JalverixPiece/Forging");

    /**
     * This is shared static state. init empties it and then refills it, so it holds nothing
     * between the clear and the end of loading.
     */
    private static final List<ForgeRecipe> RECIPES = new ArrayList<>();

    private ForgeRecipeRegistry() {}

    // ==========================================================================================
    // Loading
    // ==========================================================================================

    /**
     * Loads and validates all recipes from the config. Recipes that fail to parse or
     * reference an unknown item id are skipped with a warning so a single bad entry
     * does not disable the whole system. Safe to call repeatedly.
     */
    public static void init() {
        // Clearing first means a repeated init replaces the recipes instead of adding duplicates.
        RECIPES.clear();
        List<? extends String> raw = JalverixPieceConfig.getForgeRecipes();
        // A null or empty config leaves the registry empty rather than failing.
        if (raw == null || raw.isEmpty()) {
            LOGGER.info("No forge recipes configured.");
            return;
        }
        int skipped = 0;
        for (String line : raw) {
            ForgeRecipe recipe = ForgeRecipe.parse(line);
            if (recipe == null) {
                LOGGER.warn("Skipping malformed forge recipe: {}", line);
                skipped++;
                continue;
            }
            if (!recipe.isResolvable()) {
                LOGGER.warn("Skipping forge recipe with unknown item(s): {}", line);
                skipped++;
                continue;
            }
            RECIPES.add(recipe);
        }
        LOGGER.info("Loaded {} forge recipe(s), skipped {}.", RECIPES.size(), skipped);
    }

    // ==========================================================================================
    // Queries
    // ==========================================================================================

    /** @return every loaded recipe (unmodifiable). */
    public static List<ForgeRecipe> getAll() {
        // This is a read-only view of the live list, so a later init shows through views handed
        // out earlier.
        return Collections.unmodifiableList(RECIPES);
    }

    /**
     * @param smithLevel the player's current Smith profession level
     * @return only the recipes whose {@code minLevel} the player has reached
     */
    public static List<ForgeRecipe> getAvailableAtLevel(int smithLevel) {
        // A fresh list is returned each time, so the caller may change it without touching the
        // registry.
        List<ForgeRecipe> out = new ArrayList<>();
        for (ForgeRecipe recipe : RECIPES) {
            if (recipe.getMinLevel() <= smithLevel) out.add(recipe);
        }
        return out;
    }

    /**
     * @param outputId the registry id of a stack's item
     * @return the recipe whose output is that item, or {@code null} if none
     */
    @Nullable
    public static ForgeRecipe getByOutput(ResourceLocation outputId) {
        if (outputId == null) return null;
        // The first match in config order wins. A later recipe with the same output is unreachable
        // here but still appears in getAll and getAvailableAtLevel.
        for (ForgeRecipe recipe : RECIPES) {
            if (recipe.getOutputId().equals(outputId)) return recipe;
        }
        return null;
    }

    /**
     * @param stack any item stack
     * @return the recipe that produces this stack's item, or {@code null} if none
     */
    @Nullable
    public static ForgeRecipe getByOutput(ItemStack stack) {
        if (stack.func_190926_b()) return null;
        Item item = stack.func_77973_b();
        // The registry name is checked for null before it is passed to the id lookup.
        if (item.getRegistryName() == null) return null;
        return getByOutput(item.getRegistryName());
    }

    // ==========================================================================================
    // Inventory helpers
    // ==========================================================================================

    /**
     * Counts how many items of the given ingredient's item type the player carries in
     * the main inventory area of their inventory.
     */
    public static int countInInventory(PlayerEntity player, ForgeRecipe.Ingredient ing) {
        Item target = ing.getItem();
        if (target == null) return 0;
        int total = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (!stack.func_190926_b() && stack.func_77973_b() == target) {
                total += stack.func_190916_E();
            }
        }
        return total;
    }

    /**
     * @return {@code true} if the player carries enough of every ingredient to satisfy
     *         the given recipe
     */
    public static boolean hasIngredients(PlayerEntity player, ForgeRecipe recipe) {
        for (ForgeRecipe.Ingredient ing : recipe.getIngredients()) {
            // Each ingredient is compared to its own count. For example, 3 diamonds held against a
            // need of 10 fails at once.
            if (countInInventory(player, ing) < ing.getCount()) return false;
        }
        return true;
    }

    /**
     * Consumes the recipe's ingredients from the player's inventory, provided
     * {@link #hasIngredients} holds.
     *
     * @return {@code true} if all ingredients were consumed
     */
    public static boolean consumeIngredients(PlayerEntity player, ForgeRecipe recipe) {
        // The check is repeated here, so when anything is short, nothing at all is removed.
        if (!hasIngredients(player, recipe)) return false;
        for (ForgeRecipe.Ingredient ing : recipe.getIngredients()) {
            consume(player, ing.getItem(), ing.getCount());
        }
        return true;
    }

    /**
     * Removes {@code amount} items of the given item type from the player's inventory,
     * scanning slots in order.
     */
    private static void consume(PlayerEntity player, Item item, int amount) {
        if (item == null || amount <= 0) return;
        int remaining = amount;
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (remaining <= 0) break;
            if (stack.func_190926_b() || stack.func_77973_b() != item) continue;
            // Partial stacks are drained in slot order. Taking 10 from slots holding 4 and 64
            // leaves 0 and 58.
            int take = Math.min(remaining, stack.func_190916_E());
            stack.func_190918_g(take);
            remaining -= take;
        }
    }
}
