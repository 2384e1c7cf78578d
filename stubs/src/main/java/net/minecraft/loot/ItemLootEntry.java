// Stand-in for Minecraft 1.16.5: net.minecraft.loot.ItemLootEntry.
package net.minecraft.loot;
import net.minecraft.util.IItemProvider;

/**
 * Holds only an item and a weight, default 1; the game's item entries also take quality,
 * conditions and functions.
 */
public class ItemLootEntry {
    private final IItemProvider item;
    private final int weight;

    private ItemLootEntry(IItemProvider item, int weight) {
        this.item = item;
        this.weight = weight;
    }

    public IItemProvider getItem() {
        return item;
    }

    public int getWeight() {
        return weight;
    }

    public static Builder func_216168_a(IItemProvider item) {
        return new Builder(item);
    }

    public static class Builder {
        private final IItemProvider item;
        private int weight = 1;

        Builder(IItemProvider item) {
            this.item = item;
        }

        public Builder func_216086_a(int weight) {
            this.weight = weight;
            return this;
        }

        public ItemLootEntry build() {
            return new ItemLootEntry(item, weight);
        }
    }
}
