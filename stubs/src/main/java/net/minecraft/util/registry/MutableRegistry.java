// Stand-in for Minecraft 1.16.5: net.minecraft.util.registry.MutableRegistry.
package net.minecraft.util.registry;

import net.minecraft.util.RegistryKey;

public class MutableRegistry<T> extends Registry<T> {
    public MutableRegistry(RegistryKey<? extends Registry<T>> registryKey) {
        super(registryKey);
    }

    /** Adds an entry under the key; returns the entry. */
    public <V extends T> V func_218381_a(RegistryKey<T> key, V value) {
        return Registry.func_218322_a(this, key.func_240901_a_(), value);
    }
}
