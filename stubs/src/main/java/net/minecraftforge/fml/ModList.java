// Stand-in for Forge 1.16.5: net.minecraftforge.fml.ModList.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraftforge.forgespi.language.ModFileScanData;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private List<ModFileScanData> scanData = new ArrayList<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    synchronized void add(ModContainer container) {
        mods.put(container.getModId(), container);
    }

    synchronized void setScanData(List<ModFileScanData> scanData) {
        this.scanData = scanData;
    }

    /** What the loader found in the classes of each mod file. */
    public synchronized List<ModFileScanData> getAllScanData() {
        return new ArrayList<>(scanData);
    }

    public synchronized boolean isLoaded(String modId) {
        return mods.containsKey(modId);
    }

    public synchronized Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }

    public synchronized Optional<?> getModObjectById(String modId) {
        return getModContainerById(modId).map(ModContainer::getMod);
    }

    public synchronized List<ModContainer> getMods() {
        return new ArrayList<>(mods.values());
    }

    public synchronized int size() {
        return mods.size();
    }

    public void forEachModContainer(Consumer<ModContainer> action) {
        getMods().forEach(action);
    }
}
