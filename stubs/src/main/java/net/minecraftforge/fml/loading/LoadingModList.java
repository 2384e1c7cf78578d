// Stand-in for Forge 1.16.5: net.minecraftforge.fml.loading.LoadingModList.
package net.minecraftforge.fml.loading;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;

public class LoadingModList {
    private final Map<String, ModFileInfo> files = new LinkedHashMap<>();

    /** Filled by the mod loader as it finds each mod's files. */
    public synchronized void addModFile(String modId, String location) {
        files.putIfAbsent(modId, new ModFileInfo(modId, location));
    }

    public synchronized ModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }

    public synchronized List<ModFileInfo> getModFiles() {
        return new ArrayList<>(files.values());
    }
}
