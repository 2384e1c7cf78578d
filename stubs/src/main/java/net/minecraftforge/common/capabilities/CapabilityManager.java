// Stand-in for Forge 1.16.5: net.minecraftforge.common.capabilities.CapabilityManager.
package net.minecraftforge.common.capabilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

public enum CapabilityManager {
    INSTANCE;

    private final Map<String, Capability<?>> providers = new HashMap<>();
    private final Map<String, List<Consumer<Capability<?>>>> injectionTargets = new HashMap<>();

    public synchronized <T> void register(Class<T> type, Capability.IStorage<T> storage, Callable<? extends T> factory) {
        // A null type, storage or factory throws IllegalArgumentException in this stub, whereas
        // Forge checks them with Objects.requireNonNull and throws NullPointerException.
        if (type == null) {
            throw new IllegalArgumentException("Attempted to register a capability with invalid type");
        }
        if (storage == null) {
            throw new IllegalArgumentException("Attempted to register a capability with no storage implementation");
        }
        if (factory == null) {
            throw new IllegalArgumentException("Attempted to register a capability with no default implementation factory");
        }
        String name = type.getName().intern();
        if (providers.containsKey(name)) {
            throw new IllegalArgumentException("Cannot register a capability implementation multiple times : " + name);
        }
        Capability<T> capability = new Capability<>(name, storage, factory);
        providers.put(name, capability);
        List<Consumer<Capability<?>>> targets = injectionTargets.get(name);
        if (targets != null) {
            for (Consumer<Capability<?>> target : targets) {
                target.accept(capability);
            }
        }
    }

    /** Called by the mod loader for each {@code @CapabilityInject} field or method it finds. */
    public synchronized void addInjectionTarget(String typeName, Consumer<Capability<?>> injector) {
        injectionTargets.computeIfAbsent(typeName, k -> new ArrayList<>()).add(injector);
        Capability<?> existing = providers.get(typeName);
        if (existing != null) {
            injector.accept(existing);
        }
    }

    public synchronized Capability<?> getCapability(String typeName) {
        return providers.get(typeName);
    }
}
