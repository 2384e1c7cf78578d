// Stand-in for Minecraft 1.16.5: net.minecraft.util.registry.DynamicRegistries.
package net.minecraft.util.registry;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.RegistryKey;

/** The registries a server loads with its worlds (biomes, template pools, ...), made empty on first use. */
public class DynamicRegistries {
    private final Map<RegistryKey<?>, MutableRegistry<?>> registries = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <E> MutableRegistry<E> func_243612_b(RegistryKey<? extends Registry<E>> registryKey) {
        return (MutableRegistry<E>) registries.computeIfAbsent(registryKey, key -> new MutableRegistry<>(registryKey));
    }

    public static class Impl extends DynamicRegistries {
    }
}
