// Stand-in for Forge 1.16.5: net.minecraftforge.registries.DeferredRegister.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;

public class DeferredRegister<T> {
    private final Class<T> superType;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private final Set<RegistryObject<T>> entriesView = Collections.unmodifiableSet(entries.keySet());
    private IForgeRegistry<T> type;
    private Supplier<RegistryBuilder<T>> registryFactory;
    private boolean seenRegisterEvent;

    private DeferredRegister(Class<T> base, String modid) {
        this.superType = Objects.requireNonNull(base);
        this.modid = Objects.requireNonNull(modid);
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> reg, String modid) {
        DeferredRegister<B> register = new DeferredRegister<>(reg.getRegistrySuperType(), modid);
        register.type = reg;
        return register;
    }

    public static <B> DeferredRegister<B> create(Class<B> base, String modid) {
        return new DeferredRegister<>(base, modid);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        if (seenRegisterEvent) {
            throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegistryEvent.Register has been fired.");
        }
        Objects.requireNonNull(name);
        Objects.requireNonNull(sup);
        ResourceLocation key = new ResourceLocation(modid, name);
        RegistryObject<I> ret;
        if (type != null) {
            ret = RegistryObject.of(key, type);
        } else {
            ret = RegistryObject.of(key, superType, modid);
        }
        if (entries.putIfAbsent((RegistryObject<T>) ret, sup) != null) {
            throw new IllegalArgumentException("Duplicate registration " + name);
        }
        return ret;
    }

    /**
     * The name is used here only to look the registry up and is never given to the builder, so the
     * builder from the supplier must set its own name or create throws; Forge 1.16.5 sets the
     * builder's name to modid:name itself.
     */
    public Supplier<IForgeRegistry<T>> makeRegistry(String name, Supplier<RegistryBuilder<T>> sup) {
        if (registryFactory != null) {
            throw new IllegalStateException("Cannot create a registry for a type that already has one");
        }
        this.registryFactory = sup;
        ResourceLocation registryName = new ResourceLocation(modid, name);
        return () -> type != null ? type : RegistryManager.ACTIVE.getRegistry(registryName);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void register(IEventBus bus) {
        bus.addListener(EventPriority.NORMAL, false, RegistryEvent.NewRegistry.class, this::createRegistry);
        Consumer<RegistryEvent.Register<T>> listener = this::addEntries;
        bus.addGenericListener(superType, EventPriority.NORMAL, false, (Class) RegistryEvent.Register.class, (Consumer) listener);
    }

    private void createRegistry(RegistryEvent.NewRegistry event) {
        if (registryFactory != null) {
            RegistryBuilder<T> builder = registryFactory.get();
            this.type = builder.setType(superType).create();
        }
    }

    private void addEntries(RegistryEvent.Register<T> event) {
        if (type == null) {
            type = RegistryManager.ACTIVE.getRegistry(superType);
        }
        if (type != null && event.getRegistry() == type) {
            seenRegisterEvent = true;
            IForgeRegistry<T> registry = type;
            for (Map.Entry<RegistryObject<T>, Supplier<? extends T>> entry : entries.entrySet()) {
                T value = entry.getValue().get();
                ((IForgeRegistryEntry<?>) value).setRegistryName(entry.getKey().getId());
                registry.register(value);
            }
        }
    }

    public Collection<RegistryObject<T>> getEntries() {
        return entriesView;
    }
}
