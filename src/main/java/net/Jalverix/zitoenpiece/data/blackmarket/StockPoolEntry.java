package net.Jalverix.zitoenpiece.data.blackmarket;

import javax.annotation.Nullable;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Immutable description of one entry in the stock pool — a template for
 * merchant stock listings.
 */
public final class StockPoolEntry {

    /** {@code <namespace>:<path>} item id. */
    private final ResourceLocation itemId;

    /** Per-unit price. */
    private final long pricePerPiece;

    /** Lower bound of the quantity range. Inclusive. */
    private final int minQuantity;

    /** Upper bound of the quantity range. Inclusive. Must be >= {@link #minQuantity}. */
    private final int maxQuantity;

    /** Random-pick weight bias; higher = more likely. Always positive. */
    private final int weight;

    private StockPoolEntry(ResourceLocation itemId, long pricePerPiece,
                           int minQuantity, int maxQuantity, int weight) {
        this.itemId = itemId;
        this.pricePerPiece = pricePerPiece;
        this.minQuantity = minQuantity;
        this.maxQuantity = maxQuantity;
        this.weight = weight;
    }

    /**
     * Parses the config-line format {@code "itemid|price|min-max|weight"}.
     *
     * <p>Returns {@code null} for <em>any</em> malformed input (wrong field count,
     * non-numeric price/weight, malformed quantity range, bad itemid) rather than
     * throwing. {@link #isValidSyntax} is the boolean shorthand for callers that
     * only need yes/no.
     */
    @Nullable
    public static StockPoolEntry parse(String raw) {
        if (raw == null) return null;
        // The pipe is escaped because split takes a regex. Trailing empty fields are dropped, so
        // "id|1|2|" gives three parts and is rejected.
        String[] parts = raw.split("\\|");
        if (parts.length != 4) return null;

        // A malformed id gives null here, and the whole line is rejected.
        ResourceLocation id = ResourceLocation.func_208304_a(parts[0].trim());
        if (id == null) return null;

        long price;
        int weight;
        try {
            price = Long.parseLong(parts[1].trim());
            weight = Integer.parseInt(parts[3].trim());
        } catch (NumberFormatException nfe) {
            return null;
        }
        // A price of 0 is allowed and a negative price is not. The weight must be at least 1.
        if (price < 0) return null;
        if (weight <= 0) return null;

        String qty = parts[2].trim();
        int min;
        int max;
        try {
            // A single number is a fixed amount, so "5" gives 5..5 and "2-8" gives 2..8. A leading
            // minus such as "-3" leaves an empty lower part, which fails to parse.
            int dash = qty.indexOf('-');
            if (dash < 0) {
                min = Integer.parseInt(qty);
                max = min;
            } else {
                min = Integer.parseInt(qty.substring(0, dash).trim());
                max = Integer.parseInt(qty.substring(dash + 1).trim());
            }
        } catch (NumberFormatException nfe) {
            return null;
        }
        // Both bounds must lie within 1..64, and a reversed range such as "8-2" is rejected.
        if (min < 1 || max < min || max > 64) return null;

        return new StockPoolEntry(id, price, min, max, weight);
    }

    public static boolean isValidSyntax(@Nullable Object raw) {
        // Config values that are not strings are rejected instead of being cast.
        return raw instanceof String && parse((String) raw) != null;
    }

    /** @return the parsed item id. */
    public ResourceLocation getItemId() {
        return itemId;
    }

    /** @return per-unit price. */
    public long getPricePerPiece() {
        return pricePerPiece;
    }

    /** @return inclusive lower bound of the quantity range. */
    public int getMinQuantity() {
        return minQuantity;
    }

    /** @return inclusive upper bound of the quantity range. */
    public int getMaxQuantity() {
        return maxQuantity;
    }

    /** @return the random-pick weight bias ({@code > 0}). */
    public int getWeight() {
        return weight;
    }

    /**
     * Looks the item id up in the Forge registry. A {@code null} return means the
     * item id isn't currently registered.
     */
    @Nullable
    public Item resolveItem() {
        // The registry is looked up on every call, so the result reflects what is registered at
        // that moment.
        return ForgeRegistries.ITEMS.getValue(itemId);
    }

    /** @return {@code true} iff {@link #resolveItem()} currently returns a non-null item. */
    public boolean isResolvable() {
        return resolveItem() != null;
    }
}
