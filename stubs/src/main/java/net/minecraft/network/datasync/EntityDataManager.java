// Stand-in for Minecraft 1.16.5: net.minecraft.network.datasync.EntityDataManager.
package net.minecraft.network.datasync;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.entity.Entity;

/** An entity's synced values, keyed by parameters made per entity class. */
public class EntityDataManager {
    private static final Map<Class<?>, Integer> NEXT_ID_MAP = new HashMap<>();

    private final Entity entity;
    private final Map<Integer, Object> entries = new LinkedHashMap<>();
    private final Map<Integer, DataParameter<?>> keys = new HashMap<>();
    private boolean dirty;

    public EntityDataManager(Entity entity) {
        this.entity = entity;
    }

    /** A new parameter for the entity class, numbered after those of its superclasses. */
    public static <T> DataParameter<T> func_187226_a(Class<? extends Entity> entityClass, IDataSerializer<T> serializer) {
        synchronized (NEXT_ID_MAP) {
            int id;
            if (NEXT_ID_MAP.containsKey(entityClass)) {
                id = NEXT_ID_MAP.get(entityClass) + 1;
            } else {
                int superId = 0;
                Class<?> current = entityClass;
                while (current != Entity.class && current != null) {
                    current = current.getSuperclass();
                    if (NEXT_ID_MAP.containsKey(current)) {
                        superId = NEXT_ID_MAP.get(current) + 1;
                        break;
                    }
                }
                id = superId;
            }
            if (id > 254) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            }
            NEXT_ID_MAP.put(entityClass, id);
            return serializer.func_187161_a(id);
        }
    }

    /** Registers the parameter with its first value. */
    public <T> void func_187214_a(DataParameter<T> key, T value) {
        // Only duplicate ids are rejected here, unlike the real class, which also rejects ids
        // above 254 and serializers that are not registered in DataSerializers.
        int id = key.func_187155_a();
        if (entries.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        }
        entries.put(id, value);
        keys.put(id, key);
    }

    @SuppressWarnings("unchecked")
    public <T> T func_187225_a(DataParameter<T> key) {
        if (!entries.containsKey(key.func_187155_a())) {
            throw new NullPointerException("Unknown data parameter " + key + " for " + entity);
        }
        return (T) entries.get(key.func_187155_a());
    }

    public <T> void func_187227_b(DataParameter<T> key, T value) {
        if (!entries.containsKey(key.func_187155_a())) {
            throw new NullPointerException("Unknown data parameter " + key + " for " + entity);
        }
        // A changed value here only sets the manager's dirty flag, unlike the real class, which
        // also tells the entity of the change and marks the entry itself dirty.
        if (!java.util.Objects.equals(value, entries.get(key.func_187155_a()))) {
            entries.put(key.func_187155_a(), value);
            dirty = true;
        }
    }

    /**
     * Nothing in this stub clears the flag once set, unlike the real class, which clears it when
     * the dirty entries are collected for sending.
     */
    public boolean func_187223_a() {
        return dirty;
    }

    /**
     * The client's copy of an entity takes the server entity's values, as the tracker sends them: each changed value
     * is copied by its serializer and the entity hears of it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void assignValues(EntityDataManager from) {
        for (Map.Entry<Integer, Object> entry : from.entries.entrySet()) {
            DataParameter key = keys.get(entry.getKey());
            if (key != null && !java.util.Objects.equals(entries.get(entry.getKey()), entry.getValue())) {
                entries.put(entry.getKey(), entry.getValue() == null ? null : key.func_187156_b().func_192717_a(entry.getValue()));
                entity.func_184206_a(key);
            }
        }
    }
}
