/*
 * Turns one loot-table text line, "namespace:item*min-max | weight | gate", into a fixed entry
 * that can later create item stacks. parse returns null instead of throwing when any part is
 * malformed, so callers must skip null results. The item is looked up in the Forge item registry
 * on every getItem call, so an id that is not registered still parses, isResolvable reports false
 * for it and createStack returns the empty constant.
 */
package net.Jalverix.zitoenpiece.data.profession.archaeologist;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootEntry {

    private final ResourceLocation itemId;
    private final int minCount;
    private final int maxCount;
    private final int weight;
    private final int minGate;
    /**
     * Gates that are open upward store Integer.MAX_VALUE here.
     */
    private final int maxGate;

    private LootEntry(ResourceLocation itemId, int minCount, int maxCount, int weight, int minGate, int maxGate) {
        this.itemId = itemId;
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.weight = weight;
        this.minGate = minGate;
        this.maxGate = maxGate;
    }

    @Nullable
    public static LootEntry parse(String line) {
        if (line == null) return null;
        line = line.trim();
        if (line.isEmpty()) return null;

        // String.split drops trailing empty parts, so a line that ends in a bar yields fewer than
        // three parts and is rejected.
        String[] parts = line.split("\\|");
        if (parts.length != 3) return null;

        // The first part feeds both parsers: parseId takes the text before the star and parseRange
        // takes the text after it.
        String idToken = parts[0].trim();
        ResourceLocation id = parseId(idToken);
        if (id == null) return null;

        int[] amt = parseRange(idToken);
        if (amt == null) return null;
        int min = amt[0];
        int max = amt[1];

        int weight;
        try {
            weight = Integer.parseInt(parts[1].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        if (weight <= 0) return null;

        int[] gates = parseGates(parts[2].trim());
        if (gates == null) return null;

        return new LootEntry(id, min, max, weight, gates[0], gates[1]);
    }

    @Nullable
    private static ResourceLocation parseId(String token) {
        String idPart = token;
        int star = token.indexOf('*');
        if (star >= 0) {
            idPart = token.substring(0, star);
        }
        idPart = idPart.trim();
        if (idPart.isEmpty()) return null;
        // A null result from this call passes straight back, and parse treats it as a bad line.
        return ResourceLocation.func_208304_a(idPart);
    }

    @Nullable
    private static int[] parseRange(String token) {
        int star = token.indexOf('*');
        if (star < 0) {
            return new int[]{1, 1};
        }
        String rangePart = token.substring(star + 1).trim();
        if (rangePart.isEmpty()) return null;

        // "2-4" needs min >= 1 and max >= min, and a bare "4" gives the fixed range 4..4; unlike
        // gates, a trailing dash such as "2-" fails here because the empty max throws
        // NumberFormatException.
        int dash = rangePart.indexOf('-');
        try {
            if (dash < 0) {
                int n = Integer.parseInt(rangePart);
                if (n < 1) return null;
                return new int[]{n, n};
            }
            int min = Integer.parseInt(rangePart.substring(0, dash).trim());
            int max = Integer.parseInt(rangePart.substring(dash + 1).trim());
            if (min < 1 || max < min) return null;
            return new int[]{min, max};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Nullable
    private static int[] parseGates(String token) {
        if (token.isEmpty()) return null;
        int dash = token.indexOf('-');
        try {
            if (dash < 0) {
                int g = Integer.parseInt(token);
                if (g < 1) return null;
                // A bare gate such as "5" is open upward, {5, MAX_VALUE}, which is the same as
                // writing "5-".
                return new int[]{g, Integer.MAX_VALUE};
            }
            String minStr = token.substring(0, dash).trim();
            String maxStr = token.substring(dash + 1).trim();
            int min = Integer.parseInt(minStr);
            if (min < 1) return null;
            if (maxStr.isEmpty()) {
                return new int[]{min, Integer.MAX_VALUE};
            }
            int max = Integer.parseInt(maxStr);
            if (max < min) return null;
            return new int[]{min, max};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public ResourceLocation getItemId() {
        return itemId;
    }

    public int getWeight() {
        return weight;
    }

    public int getMinGate() {
        return minGate;
    }

    public int getMaxGate() {
        return maxGate;
    }

    /**
     * Both bounds are inclusive: with gate "4-7", levels 4 and 7 pass and 8 does not.
     */
    public boolean isInGate(int level) {
        return level >= minGate && level <= maxGate;
    }

    @Nullable
    public Item getItem() {
        return ForgeRegistries.ITEMS.getValue(itemId);
    }

    public boolean isResolvable() {
        return getItem() != null;
    }

    public ItemStack createStack(Random random) {
        Item item = getItem();
        if (item == null) return ItemStack.field_190927_a;
        int count = minCount;
        // Draws uniformly over minCount..maxCount inclusive: for "*2-4", nextInt(3) adds 0, 1 or
        // 2, giving 2, 3 or 4.
        if (maxCount > minCount) {
            count = minCount + random.nextInt(maxCount - minCount + 1);
        }
        return new ItemStack(item, Math.max(1, count));
    }
}
