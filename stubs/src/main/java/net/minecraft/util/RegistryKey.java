// Stand-in for Minecraft 1.16.5: net.minecraft.util.RegistryKey.
package net.minecraft.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.util.registry.Registry;

/** A key of an entry in a registry: the registry's name and the entry's location. Keys are interned. */
public class RegistryKey<T> {
    private static final Map<String, RegistryKey<?>> UNIVERSES = new ConcurrentHashMap<>();

    private final ResourceLocation parent;
    private final ResourceLocation location;

    private RegistryKey(ResourceLocation parent, ResourceLocation location) {
        this.parent = parent;
        this.location = location;
    }

    public static <T> RegistryKey<T> func_240903_a_(RegistryKey<? extends Registry<T>> registryKey, ResourceLocation location) {
        return create(registryKey.location, location);
    }

    public static <T> RegistryKey<Registry<T>> func_240904_a_(ResourceLocation location) {
        return create(new ResourceLocation("root"), location);
    }

    @SuppressWarnings("unchecked")
    private static <T> RegistryKey<T> create(ResourceLocation parent, ResourceLocation location) {
        String key = (parent + ":" + location).intern();
        return (RegistryKey<T>) UNIVERSES.computeIfAbsent(key, k -> new RegistryKey<>(parent, location));
    }

    /** The entry's location. */
    public ResourceLocation func_240901_a_() {
        return location;
    }

    /** Whether this key is in the registry with the key. */
    public boolean func_244359_a(RegistryKey<? extends Registry<?>> registryKey) {
        return parent.equals(registryKey.func_240901_a_());
    }

    @Override
    public String toString() {
        return "ResourceKey[" + parent + " / " + location + ']';
    }
}
