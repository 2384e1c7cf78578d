// Stand-in for Minecraft 1.16.5: net.minecraft.loot.LootTable.
package net.minecraft.loot;
import java.util.ArrayList;
import java.util.List;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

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
}
