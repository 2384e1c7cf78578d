// Stand-in for Forge 1.16.5: net.minecraftforge.fml.loading.moddiscovery.ModFileInfo.
package net.minecraftforge.fml.loading.moddiscovery;

public class ModFileInfo {
    private final String modId;
    private final String location;

    public ModFileInfo(String modId, String location) {
        this.modId = modId;
        this.location = location;
    }

    public String getModId() {
        return modId;
    }

    public String getLocation() {
        return location;
    }
}
