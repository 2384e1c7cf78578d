// Stand-in for Forge 1.16.5: net.minecraftforge.registries.RegistryManager, every registry by name and type.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public class RegistryManager {
    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceLocation, ForgeRegistry<?>> registries = new LinkedHashMap<>();
    private final Map<Class<?>, ForgeRegistry<?>> bySuperType = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <V> ForgeRegistry<V> createRegistry(ResourceLocation name, Class<V> superType, @Nullable ResourceLocation defaultKey, int maxId) {
        if (registries.containsKey(name)) {
            throw new IllegalArgumentException("Attempted to register a registry for " + name + " twice");
        }
        if (bySuperType.containsKey(superType)) {
            throw new IllegalArgumentException("Attempted to register a registry for type " + superType.getName() + " twice");
        }
        ForgeRegistry<V> registry = new ForgeRegistry<>(name, superType, defaultKey, maxId);
        registries.put(name, registry);
        bySuperType.put(superType, registry);
        return registry;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public synchronized <V> ForgeRegistry<V> getRegistry(ResourceLocation name) {
        return (ForgeRegistry<V>) registries.get(name);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public synchronized <V> ForgeRegistry<V> getRegistry(Class<? super V> superType) {
        ForgeRegistry<?> registry = bySuperType.get(superType);
        // With no registry for the exact class, this stub falls back to the first registry, in
        // creation order, whose type is a supertype of it, so a subclass of Block finds the block
        // registry; Forge 1.16.5 looks up the exact class only.
        if (registry == null) {
            for (Map.Entry<Class<?>, ForgeRegistry<?>> entry : bySuperType.entrySet()) {
                if (entry.getKey().isAssignableFrom(superType)) {
                    registry = entry.getValue();
                    break;
                }
            }
        }
        return (ForgeRegistry<V>) registry;
    }

    /** The registries in the order their Register events are fired: blocks, items, then the rest by name. */
    public synchronized List<ForgeRegistry<?>> getRegistriesInEventOrder() {
        List<ForgeRegistry<?>> ordered = new ArrayList<>(registries.values());
        ordered.sort(Comparator.comparing((ForgeRegistry<?> r) -> rank(r.getRegistryName()))
                .thenComparing(r -> r.getRegistryName().toString()));
        return ordered;
    }

    private static int rank(ResourceLocation name) {
        String text = name.toString();
        if ("minecraft:block".equals(text)) {
            return 0;
        }
        if ("minecraft:item".equals(text)) {
            return 1;
        }
        return 2;
    }
}
