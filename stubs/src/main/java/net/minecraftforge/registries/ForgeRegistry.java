// Stand-in for Forge 1.16.5: net.minecraftforge.registries.ForgeRegistry, a registry of named entries.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/**
 * Keeps entries by name only, with no numeric ids, aliases or dummies, and never locks, so
 * register works at any time; Forge 1.16.5 also gives each entry an int id and throws once a
 * registry is locked.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    private final Class<V> superType;
    private final ResourceLocation defaultKey;
    private final int maxId;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();
    private final List<Runnable> holderUpdates = new ArrayList<>();

    ForgeRegistry(ResourceLocation name, Class<V> superType, @Nullable ResourceLocation defaultKey, int maxId) {
        this.name = name;
        this.superType = superType;
        this.defaultKey = defaultKey;
        this.maxId = maxId;
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public Class<V> getRegistrySuperType() {
        return superType;
    }

    @Override
    public synchronized void register(V value) {
        if (value == null) {
            throw new NullPointerException("Can't add null-object to the registry, name " + name);
        }
        ResourceLocation key = ((IForgeRegistryEntry<?>) value).getRegistryName();
        if (key == null) {
            throw new NullPointerException("Can't use a null-name for the registry, object " + value);
        }
        V existing = entries.get(key);
        // Registering the same object under the same name again returns silently in this stub;
        // Forge 1.16.5 logs a warning for it.
        if (existing == value) {
            return;
        }
        if (existing != null) {
            throw new IllegalArgumentException("The name " + key + " has been registered twice, for " + existing + " and " + value + " in " + name);
        }
        if (keys.containsKey(value)) {
            throw new IllegalArgumentException("The object " + value + " has been registered twice, using the names " + keys.get(value) + " and " + key + " in " + name);
        }
        if (entries.size() >= maxId) {
            throw new IllegalStateException("Registry " + name + " is full");
        }
        entries.put(key, value);
        keys.put(value, key);
    }

    @Override
    @SafeVarargs
    public final void registerAll(V... values) {
        for (V value : values) {
            register(value);
        }
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        return entries.containsKey(key);
    }

    @Override
    public synchronized boolean containsValue(V value) {
        return keys.containsKey(value);
    }

    @Override
    public synchronized boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    @Nullable
    public synchronized V getValue(ResourceLocation key) {
        V value = key == null ? null : entries.get(key);
        return value == null && defaultKey != null ? entries.get(defaultKey) : value;
    }

    /** The entry under this name, never the default one. */
    @Nullable
    public synchronized V getRaw(ResourceLocation key) {
        return entries.get(key);
    }

    @Override
    @Nullable
    public synchronized ResourceLocation getKey(V value) {
        ResourceLocation key = keys.get(value);
        return key == null ? defaultKey : key;
    }

    @Override
    @Nullable
    public ResourceLocation getDefaultKey() {
        return defaultKey;
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(entries.keySet()));
    }

    @Override
    public synchronized Collection<V> getValues() {
        return Collections.unmodifiableList(new ArrayList<>(entries.values()));
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    /** Adds work that fills a holder (RegistryObject, ObjectHolder field) from this registry once it is filled. */
    synchronized void addHolderUpdate(Runnable update) {
        holderUpdates.add(update);
    }

    /** Fills every holder of this registry; the loader calls it after the registry's Register event. */
    public void updateHolders() {
        List<Runnable> updates;
        synchronized (this) {
            updates = new ArrayList<>(holderUpdates);
        }
        for (Runnable update : updates) {
            update.run();
        }
        RegistryHolders.updateByType(this);
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
