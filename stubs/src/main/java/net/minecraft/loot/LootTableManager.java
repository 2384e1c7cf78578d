// Stand-in for Minecraft 1.16.5: net.minecraft.loot.LootTableManager, the server's loot tables by id.
package net.minecraft.loot;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.ForgeHooks;

public class LootTableManager {
    /** The ids of the tables the loaded mods ship (this host reads no table files: each mod's stand-in names its own). */
    private static final Set<ResourceLocation> SHIPPED = new LinkedHashSet<>();
    private final Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();

    public static void ship(ResourceLocation id) {
        SHIPPED.add(id);
    }

    /** Loads every shipped table, as the server does when it starts; Forge's load event may change or replace each one. */
    public void reload() {
        this.tables.clear();
        for (ResourceLocation id : SHIPPED) this.tables.put(id, ForgeHooks.loadLootTable(id, new LootTable()));
    }

    /** getLootTableFromLocation: the table, or an empty one for an unknown id. */
    public LootTable func_186521_a(ResourceLocation id) {
        return this.tables.getOrDefault(id, new LootTable());
    }
}
