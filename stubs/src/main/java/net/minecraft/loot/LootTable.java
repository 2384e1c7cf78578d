// Stand-in for Minecraft 1.16.5: net.minecraft.loot.LootTable.
package net.minecraft.loot;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    /**
     * Appends with none of the checks Forge's addPool makes: a frozen table, or a pool repeating a
     * name already in the table, is accepted here.
     */
    public void addPool(LootPool pool) {
        pools.add(pool);
    }

    public LootPool getPool(String name) {
        for (LootPool pool : pools) {
            if (name.equals(pool.getName())) {
                return pool;
            }
        }
        return null;
    }

    public List<LootPool> getPools() {
        return pools;
    }

    /** Rolls every pool of the table: the items it gives. */
    public List<ItemStack> func_216113_a(LootContext context) {
        List<ItemStack> items = new ArrayList<>();
        for (LootPool pool : pools) {
            pool.func_216091_a(items::add, context);
        }
        return items;
    }
}
