// Stand-in for Minecraft 1.16.5: net.minecraft.state.Property.
package net.minecraft.state;

import java.util.Collection;
import java.util.Optional;

/** A block state property: a name and its allowed values. */
public abstract class Property<T extends Comparable<T>> {
    private final Class<T> valueClass;
    private final String name;

    protected Property(String name, Class<T> valueClass) {
        this.valueClass = valueClass;
        this.name = name;
    }

    public String func_177701_a() {
        return name;
    }

    public Class<T> func_177699_b() {
        return valueClass;
    }

    public abstract Collection<T> func_177700_c();

    /** The name of a value. */
    public abstract String func_177702_a(T value);

    /** The value with the name, if any. */
    public abstract Optional<T> func_185929_b(String value);

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{name=" + name + ", clazz=" + valueClass + ", values=" + func_177700_c() + "}";
    }
}
