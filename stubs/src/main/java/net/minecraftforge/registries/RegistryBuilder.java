// Stand-in for Forge 1.16.5: net.minecraftforge.registries.RegistryBuilder.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public class RegistryBuilder<T> {
    private ResourceLocation registryName;
    private Class<T> registryType;
    private ResourceLocation defaultKey;
    private int maxId = Integer.MAX_VALUE - 1;

    public RegistryBuilder<T> setName(ResourceLocation name) {
        this.registryName = name;
        return this;
    }

    public RegistryBuilder<T> setType(Class<T> type) {
        this.registryType = type;
        return this;
    }

    public RegistryBuilder<T> setIDRange(int min, int max) {
        this.maxId = Math.max(min, max);
        return this;
    }

    public RegistryBuilder<T> setMaxID(int max) {
        this.maxId = max;
        return this;
    }

    public RegistryBuilder<T> setDefaultKey(ResourceLocation key) {
        this.defaultKey = key;
        return this;
    }

    /**
     * In this stub disableSaving, disableSync and allowModification change nothing, while Forge
     * records them as settings of the registry.
     */
    public RegistryBuilder<T> disableSaving() {
        return this;
    }

    public RegistryBuilder<T> disableSync() {
        return this;
    }

    public RegistryBuilder<T> allowModification() {
        return this;
    }

    public IForgeRegistry<T> create() {
        if (registryName == null) {
            throw new IllegalStateException("A registry needs a name");
        }
        if (registryType == null) {
            throw new IllegalStateException("A registry needs a type");
        }
        return RegistryManager.ACTIVE.createRegistry(registryName, registryType, defaultKey, maxId);
    }
}
