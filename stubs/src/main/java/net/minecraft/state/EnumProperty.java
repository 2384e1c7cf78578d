// Stand-in for Minecraft 1.16.5: net.minecraft.state.EnumProperty.
package net.minecraft.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.util.IStringSerializable;

/**
 * With no equals override, two same-named properties differ here, whereas the game compares them
 * by name and values.
 */
public class EnumProperty<T extends Enum<T> & IStringSerializable> extends Property<T> {
    private final List<T> allowedValues;
    private final Map<String, T> nameToValue = new LinkedHashMap<>();

    protected EnumProperty(String name, Class<T> valueClass, Collection<T> allowedValues) {
        super(name, valueClass);
        this.allowedValues = Collections.unmodifiableList(new ArrayList<>(allowedValues));
        for (T value : allowedValues) {
            String key = value.func_176610_l();
            if (nameToValue.containsKey(key)) {
                throw new IllegalArgumentException("Multiple values have the same name '" + key + "'");
            }
            nameToValue.put(key, value);
        }
    }

    public static <T extends Enum<T> & IStringSerializable> EnumProperty<T> func_177709_a(String name, Class<T> valueClass) {
        return func_177708_a(name, valueClass, value -> true);
    }

    public static <T extends Enum<T> & IStringSerializable> EnumProperty<T> func_177708_a(String name, Class<T> valueClass, Predicate<T> filter) {
        List<T> values = new ArrayList<>();
        for (T value : valueClass.getEnumConstants()) {
            if (filter.test(value)) {
                values.add(value);
            }
        }
        return func_177707_a(name, valueClass, values);
    }

    @SafeVarargs
    public static <T extends Enum<T> & IStringSerializable> EnumProperty<T> func_177706_a(String name, Class<T> valueClass, T... values) {
        return func_177707_a(name, valueClass, Arrays.asList(values));
    }

    public static <T extends Enum<T> & IStringSerializable> EnumProperty<T> func_177707_a(String name, Class<T> valueClass, Collection<T> values) {
        return new EnumProperty<>(name, valueClass, values);
    }

    @Override
    public Collection<T> func_177700_c() {
        return allowedValues;
    }

    @Override
    public String func_177702_a(T value) {
        return value.func_176610_l();
    }

    @Override
    public Optional<T> func_185929_b(String value) {
        return Optional.ofNullable(nameToValue.get(value));
    }
}
