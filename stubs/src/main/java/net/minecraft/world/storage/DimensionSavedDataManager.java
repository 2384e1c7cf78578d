// Stand-in for Minecraft 1.16.5: net.minecraft.world.storage.DimensionSavedDataManager.
package net.minecraft.world.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/** A world's saved data, kept by name for as long as the world lives. */
public class DimensionSavedDataManager {
    private final Map<String, WorldSavedData> savedDatum = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T extends WorldSavedData> T func_215753_b(Supplier<T> defaultSupplier, String name) {
        return (T) this.savedDatum.get(name);
    }

    public <T extends WorldSavedData> T func_215752_a(Supplier<T> defaultSupplier, String name) {
        T existing = this.func_215753_b(defaultSupplier, name);
        if (existing != null) return existing;
        T created = defaultSupplier.get();
        this.func_215757_a(created);
        return created;
    }

    public void func_215757_a(WorldSavedData data) {
        this.savedDatum.put(data.func_195925_e(), data);
    }

    public void func_212775_b() {
        for (WorldSavedData data : this.savedDatum.values()) data.func_76186_a(false);
    }
}
