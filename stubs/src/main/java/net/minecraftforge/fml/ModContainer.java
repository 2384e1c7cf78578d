// Stand-in for Forge 1.16.5: net.minecraftforge.fml.ModContainer, one loaded mod.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;

public class ModContainer {
    private final String modId;
    private final String location;
    private final EventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();
    private Object mod;

    public ModContainer(String modId, String location) {
        this.modId = modId;
        this.location = location;
        this.eventBus = new EventBus("mod:" + modId);
    }

    public String getModId() {
        return modId;
    }

    public String getNamespace() {
        return modId;
    }

    public String getLocation() {
        return location;
    }

    public IEventBus getEventBus() {
        return eventBus;
    }

    public Object getMod() {
        return mod;
    }

    void setMod(Object mod) {
        this.mod = mod;
    }

    /**
     * This stub keeps every config, so two of one type are both kept and loaded. Forge keeps one
     * config per type, and a later one replaces the earlier.
     */
    public void addConfig(ModConfig config) {
        configs.add(config);
    }

    public List<ModConfig> getConfigs() {
        return new ArrayList<>(configs);
    }

    @Override
    public String toString() {
        return "ModContainer[" + modId + "]";
    }
}
