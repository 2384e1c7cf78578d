package net.Jalverix.zitoenpiece.data.profession.smith;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A single forging (smithing) recipe parsed from one config string.
 *
 * <h3>Config string format</h3>
 * <pre>
 * forge_recipes = [
 *     "minecraft:diamond_sword | ziten_piece:white_blade*4, minecraft:stick*2, minecraft:diamond*10 | 3",
 *     "minecraft:diamond_chestplate | minecraft:iron_block*4, minecraft:diamond*15 | 6"
 * ]
 * </pre>
 *
 * <p>The format is {@code output | ingredients | minLevel}:</p>
 * <ul>
 *   <li><b>output</b> – a single item id, with an optional {@code *count} (default 1).</li>
 *   <li><b>ingredients</b> – a comma-separated list of item ids, each with an optional
 *       {@code *count} (default 1).</li>
 *   <li><b>minLevel</b> – the minimum Smith profession level required to use the recipe.</li>
 * </ul>
 */
public final class ForgeRecipe {

    /**
     * A single ingredient stack: an item id and a required count.
     */
    public static final class Ingredient {
        private final ResourceLocation id;
        private final int count;

        public Ingredient(ResourceLocation id, int count) {
            this.id = id;
            this.count = count;
        }

        /** The required item id. */
        public ResourceLocation getId() { return id; }

        /** The required amount of the item (always {@code >= 1}). */
        public int getCount() { return count; }

        /** Resolves the registered {@link Item}, or {@code null} if the id is unknown. */
        @Nullable public Item getItem() { return ForgeRegistries.ITEMS.getValue(id); }

        /** @return {@code true} if the item id resolves to a registered item. */
        public boolean isResolvable() {
            // The registry is queried on every call and nothing is cached, so the answer follows
            // the registry at call time rather than at parse time.
            return getItem() != null;
        }

        /** @return a fresh stack of this ingredient with its required count. */
        public ItemStack toStack() {
            Item item = getItem();
            return item == null ? ItemStack.field_190927_a : new ItemStack(item, count);
        }
    }

    private final ResourceLocation outputId;
    private final int outputCount;
    private final List<Ingredient> ingredients;
    private final int minLevel;
    private final String sourceLine;

    private ForgeRecipe(ResourceLocation outputId, int outputCount,
                        List<Ingredient> ingredients, int minLevel, String sourceLine) {
        this.outputId = outputId;
        this.outputCount = outputCount;
        // parse builds a new list on each call, and this wrapper keeps callers of getIngredients
        // from changing it.
        this.ingredients = Collections.unmodifiableList(ingredients);
        this.minLevel = minLevel;
        this.sourceLine = sourceLine;
    }

    /**
     * Syntax check for one raw recipe entry.
     *
     * @param o the raw value of one recipe entry
     * @return {@code true} if the string is a well-formed recipe definition
     */
    public static boolean isValidSyntax(Object o) {
        // This checks syntax only. parse never consults the item registry, so a well-formed line
        // naming unknown items passes here and is filtered later by isResolvable.
        return o instanceof String && parse((String) o) != null;
    }

    /**
     * Parses one config string. Never throws.
     *
     * @return the recipe, or {@code null} if the string is empty or malformed
     */
    @Nullable
    public static ForgeRecipe parse(String raw) {
        if (raw == null) return null;
        String line = raw.trim();
        if (line.isEmpty()) return null;

        // split takes a regular expression, so the bar must be escaped; a bare "|" would match the
        // empty string between characters. Java drops trailing empty pieces, so "a | b |" gives
        // two parts and is rejected along with four-part lines.
        String[] parts = line.split("\\|");
        if (parts.length != 3) return null;

        String outputPart = parts[0].trim();
        String ingredientPart = parts[1].trim();
        String levelPart = parts[2].trim();

        // The id and the count are read from the same token. For "minecraft:stick*2" the id is
        // minecraft:stick and the count is 2; "minecraft:stick" alone gives a count of 1.
        ResourceLocation outputId = parseId(outputPart);
        if (outputId == null) return null;
        int outputCount = parseCount(outputPart);
        if (outputCount <= 0) return null;

        if (ingredientPart.isEmpty()) return null;
        List<Ingredient> ingredients = new ArrayList<>();
        for (String token : ingredientPart.split(",")) {
            token = token.trim();
            // Blank tokens are skipped, so a trailing comma or ", ," is tolerated. At least one
            // real ingredient must remain, which is checked below.
            if (token.isEmpty()) continue;
            ResourceLocation id = parseId(token);
            // A single bad token rejects the whole line rather than dropping only that ingredient.
            if (id == null) return null;
            int count = parseCount(token);
            if (count <= 0) return null;
            ingredients.add(new Ingredient(id, count));
        }
        if (ingredients.isEmpty()) return null;

        int minLevel;
        try {
            minLevel = Integer.parseInt(levelPart);
        } catch (NumberFormatException e) {
            return null;
        }
        // A level of 0 or below is rejected, so every parsed recipe needs level 1 or more.
        if (minLevel < 1) return null;

        return new ForgeRecipe(outputId, outputCount, ingredients, minLevel, line);
    }

    // ==========================================================================================
    // Parsing helpers
    // ==========================================================================================

    /**
     * Extracts the item id from a {@code "namespace:path*count"} token.
     *
     * @return the id, or {@code null} if the id portion is missing/invalid
     */
    @Nullable
    private static ResourceLocation parseId(String token) {
        String idPart = token;
        int star = token.indexOf('*');
        // Only the text before the first '*' is the id. For "a*2*3" the count part is "2*3", which
        // fails to parse, so the token is rejected.
        if (star >= 0) idPart = token.substring(0, star);
        idPart = idPart.trim();
        if (idPart.isEmpty()) return null;
        // Returns null for an invalid/malformed location.
        return ResourceLocation.func_208304_a(idPart);
    }

    /**
     * Extracts the count from a {@code "namespace:path*count"} token. Without a
     * {@code *} the count defaults to 1; an empty or unparseable count yields -1.
     */
    private static int parseCount(String token) {
        int star = token.indexOf('*');
        if (star < 0) return 1;
        String countPart = token.substring(star + 1).trim();
        if (countPart.isEmpty()) return -1;
        try {
            // Zero and negative numbers pass here and are rejected by the caller's "<= 0" checks.
            // A number outside the int range throws and yields -1.
            return Integer.parseInt(countPart);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    // ==========================================================================================
    // Accessors
    // ==========================================================================================

    /** The original trimmed config string. */
    public String getSourceLine() { return sourceLine; }

    /** The output item id. */
    public ResourceLocation getOutputId() { return outputId; }

    /** The amount of the output item produced (always {@code >= 1}). */
    public int getOutputCount() { return outputCount; }

    /** The full ingredient list. */
    public List<Ingredient> getIngredients() { return ingredients; }

    /** The minimum Smith profession level required to use this recipe. */
    public int getMinLevel() { return minLevel; }

    /** Resolves the registered output {@link Item}, or {@code null} if unknown. */
    @Nullable
    public Item getOutputItem() {
        return ForgeRegistries.ITEMS.getValue(outputId);
    }

    /**
     * @return {@code true} if the output item and every ingredient resolve to a
     *         registered item. A recipe that fails this must be skipped at load time.
     */
    public boolean isResolvable() {
        if (getOutputItem() == null) return false;
        for (Ingredient ing : ingredients) {
            if (!ing.isResolvable()) return false;
        }
        return true;
    }

    /**
     * @return a fresh stack of the output item with its recipe count, or an empty
     *         stack if the output item id does not resolve.
     */
    public ItemStack createOutput() {
        Item item = getOutputItem();
        if (item == null) return ItemStack.field_190927_a;
        return new ItemStack(item, outputCount);
    }

    /**
     * @return the translated display name of the output item, or the raw id if it
     *         does not resolve.
     */
    public String getDisplayName() {
        Item item = getOutputItem();
        if (item == null) return outputId.toString();
        // The name is taken from a count-1 stack, so the recipe count never appears in it.
        return new ItemStack(item).func_200301_q().getString();
    }
}
