// Stand-in for Forge 1.16.5: net.minecraftforge.fml.loading.moddiscovery.ModFileInfo.
package net.minecraftforge.fml.loading.moddiscovery;

import java.nio.file.Path;

public class ModFileInfo {
    private final String modId;
    private final Path location;

    public ModFileInfo(String modId, Path location) {
        this.modId = modId;
        this.location = location;
    }

    public String getModId() {
        return modId;
    }

    /** The jar or directory that holds the mod. */
    public Path getLocation() {
        return location;
    }
}
