// Stand-in for Forge 1.16.5: net.minecraftforge.fml.RegistryObject.
package net.minecraftforge.fml;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryHolders;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation name;
    @Nullable
    private T value;

    private static final RegistryObject<?> EMPTY = new RegistryObject<>(null);

    private RegistryObject(ResourceLocation name) {
        this.name = name;
    }

    public static <T, U extends T> RegistryObject<U> of(ResourceLocation name, IForgeRegistry<T> registry) {
        // Forge rejects a null registry up front with an IllegalArgumentException; this stub makes
        // no such check before tracking and resolving the name.
        RegistryObject<U> object = new RegistryObject<>(name);
        RegistryHolders.track(registry, () -> object.updateReference(registry));
        object.updateReference(registry);
        return object;
    }

    public static <T, U extends T> RegistryObject<U> of(ResourceLocation name, Class<T> baseType, String modid) {
        RegistryObject<U> object = new RegistryObject<>(name);
        RegistryHolders.trackByType(baseType, registry -> object.updateReference(registry));
        return object;
    }

    @SuppressWarnings("unchecked")
    public static <T> RegistryObject<T> empty() {
        return (RegistryObject<T>) EMPTY;
    }

    @Override
    public T get() {
        T ret = value;
        Objects.requireNonNull(ret, () -> "Registry Object not present: " + name);
        return ret;
    }

    @SuppressWarnings("unchecked")
    public void updateReference(IForgeRegistry<?> registry) {
        Object found = registry.containsKey(name) ? registry.getValue(name) : null;
        this.value = (T) found;
    }

    public ResourceLocation getId() {
        return name;
    }

    public boolean isPresent() {
        return value != null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (isPresent()) {
            consumer.accept(get());
        }
    }

    public RegistryObject<T> filter(Predicate<? super T> predicate) {
        Objects.requireNonNull(predicate);
        if (!isPresent()) {
            return this;
        }
        return predicate.test(get()) ? this : empty();
    }

    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) {
        Objects.requireNonNull(mapper);
        return isPresent() ? Optional.ofNullable(mapper.apply(get())) : Optional.empty();
    }

    public <U> Optional<U> flatMap(Function<? super T, Optional<U>> mapper) {
        Objects.requireNonNull(mapper);
        return isPresent() ? Objects.requireNonNull(mapper.apply(get())) : Optional.empty();
    }

    public <U> Supplier<U> lazyMap(Function<? super T, ? extends U> mapper) {
        Objects.requireNonNull(mapper);
        return () -> isPresent() ? mapper.apply(get()) : null;
    }

    public T orElse(T other) {
        return isPresent() ? get() : other;
    }

    public T orElseGet(Supplier<? extends T> other) {
        return isPresent() ? get() : other.get();
    }

    public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
        if (isPresent()) {
            return get();
        }
        throw exceptionSupplier.get();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return obj instanceof RegistryObject && Objects.equals(((RegistryObject<?>) obj).name, name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return "RegistryObject[" + name + "]";
    }
}
