// Stand-in for Forge 1.16.5: net.minecraftforge.common.ForgeConfigSpec.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final List<String> comments;
    private UnmodifiableConfig childConfig;

    private ForgeConfigSpec(List<ConfigValue<?>> values, List<String> comments) {
        this.values = values;
        this.comments = comments;
    }

    /** Sets the loaded config whose entries the values answer from; null goes back to the defaults. */
    public void setConfig(UnmodifiableConfig config) {
        // Forge corrects a loaded config whose entries are missing or invalid and saves it; this
        // stub keeps the config as given, and bad entries fall back to their defaults when read.
        this.childConfig = config;
        for (ConfigValue<?> value : values) {
            value.clearCache();
        }
    }

    public boolean isLoaded() {
        return childConfig != null;
    }

    public UnmodifiableConfig getConfig() {
        return childConfig;
    }

    public List<ConfigValue<?>> getValues() {
        return Collections.unmodifiableList(values);
    }

    public void save() {
        // nothing is written back to disk in the stand-in host
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> comments = new ArrayList<>();
        private final List<String> currentPath = new ArrayList<>();
        private String[] pendingComment = new String[0];
        private String pendingTranslation;
        private boolean pendingWorldRestart;

        public Builder comment(String comment) {
            pendingComment = new String[] {comment};
            return this;
        }

        public Builder comment(String... comment) {
            pendingComment = comment;
            return this;
        }

        public Builder translation(String translationKey) {
            pendingTranslation = translationKey;
            return this;
        }

        public Builder worldRestart() {
            pendingWorldRestart = true;
            return this;
        }

        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (pendingComment.length > 0) {
                comments.add(String.join(".", currentPath) + ": " + String.join(" ", pendingComment));
            }
            // Forge rejects a pending translation or world-restart flag at a push; this stub drops
            // them silently.
            clearPending();
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        private void clearPending() {
            pendingComment = new String[0];
            pendingTranslation = null;
            pendingWorldRestart = false;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return full;
        }

        private <T, V extends ConfigValue<T>> V add(V value) {
            values.add(value);
            clearPending();
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return define(fullPathList(path), defaultValue);
        }

        private List<String> fullPathList(String path) {
            return fullPath(path);
        }

        public <T> ConfigValue<T> define(List<String> path, T defaultValue) {
            Class<?> type = defaultValue.getClass();
            return define(path, () -> defaultValue, o -> o != null && type.isAssignableFrom(o.getClass()));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return define(fullPath(path), () -> defaultValue, validator);
        }

        public <T> ConfigValue<T> define(String path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return define(fullPath(path), defaultSupplier, validator);
        }

        public <T> ConfigValue<T> define(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return add(new ConfigValue<T>(this, path, defaultSupplier, validator, pendingComment));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(this, fullPath(path), () -> defaultValue, pendingComment));
        }

        /**
         * No check that min is at most max here, where Forge throws when min exceeds max.
         */
        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(this, fullPath(path), () -> defaultValue, min, max, pendingComment));
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(new LongValue(this, fullPath(path), () -> defaultValue, min, max, pendingComment));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(this, fullPath(path), () -> defaultValue, min, max, pendingComment));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineList(path, () -> defaultValue, elementValidator);
        }

        /**
         * Here a loaded list keeps only the elements that pass elementValidator, so [1, "x", 2]
         * with an integer check reads as [1, 2]; Forge treats such a list as invalid and uses the
         * default.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ListValue<T>(this, fullPath(path), defaultSupplier, elementValidator, pendingComment));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<V>(this, fullPath(path), () -> defaultValue, defaultValue.getDeclaringClass(), pendingComment));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T object = consumer.apply(this);
            return Pair.of(object, build());
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(new ArrayList<>(values), new ArrayList<>(comments));
            for (ConfigValue<?> value : values) {
                value.spec = spec;
            }
            return spec;
        }
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        private final List<String> comment;
        private ForgeConfigSpec spec;
        private T cachedValue;
        private T overrideValue;

        ConfigValue(Builder parent, List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator, String[] comment) {
            this.path = Collections.unmodifiableList(new ArrayList<>(path));
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
            this.comment = Arrays.asList(comment);
        }

        public List<String> getPath() {
            return path;
        }

        public List<String> getComment() {
            return comment;
        }

        /**
         * Before build() sets spec this returns the default, where Forge throws.
         */
        public T get() {
            if (overrideValue != null) {
                return overrideValue;
            }
            if (cachedValue == null) {
                cachedValue = getRaw();
            }
            return cachedValue;
        }

        private T getRaw() {
            if (spec == null || spec.childConfig == null) {
                return defaultSupplier.get();
            }
            Object raw = spec.childConfig.get(path);
            if (raw == null) {
                return defaultSupplier.get();
            }
            T converted = convert(raw);
            if (converted == null) {
                return defaultSupplier.get();
            }
            return converted;
        }

        @SuppressWarnings("unchecked")
        protected T convert(Object raw) {
            return validator == null || validator.test(raw) ? (T) raw : null;
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        public void set(T value) {
            // Without a mutable loaded config the value is held in memory and wins in get until
            // setConfig clears it; Forge throws in that case.
            if (spec != null && spec.childConfig instanceof Config) {
                ((Config) spec.childConfig).set(path, value);
                // The cache is dropped, so the next get re-reads and validates the value, and an
                // out-of-range number reads back as the default; Forge caches the new value as
                // given.
                cachedValue = null;
            } else {
                overrideValue = value;
            }
        }

        public void save() {
            if (spec != null) {
                spec.save();
            }
        }

        void clearCache() {
            cachedValue = null;
            overrideValue = null;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder parent, List<String> path, Supplier<Boolean> defaultSupplier, String[] comment) {
            super(parent, path, defaultSupplier, o -> o instanceof Boolean || "true".equalsIgnoreCase(String.valueOf(o)) || "false".equalsIgnoreCase(String.valueOf(o)), comment);
        }

        @Override
        protected Boolean convert(Object raw) {
            if (raw instanceof Boolean) {
                return (Boolean) raw;
            }
            String text = String.valueOf(raw);
            if ("true".equalsIgnoreCase(text) || "false".equalsIgnoreCase(text)) {
                return Boolean.valueOf(text);
            }
            return null;
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(Builder parent, List<String> path, Supplier<Integer> defaultSupplier, int min, int max, String[] comment) {
            super(parent, path, defaultSupplier, o -> o instanceof Number, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        protected Integer convert(Object raw) {
            if (!(raw instanceof Number)) {
                return null;
            }
            long value = ((Number) raw).longValue();
            // Reads the number as a long, so 2.9 becomes 2; outside min..max it yields null and so
            // the default, as in LongValue and DoubleValue, where Forge clamps the value into
            // range when loading.
            return value < min || value > max ? null : (int) value;
        }
    }

    public static class LongValue extends ConfigValue<Long> {
        private final long min;
        private final long max;

        LongValue(Builder parent, List<String> path, Supplier<Long> defaultSupplier, long min, long max, String[] comment) {
            super(parent, path, defaultSupplier, o -> o instanceof Number, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        protected Long convert(Object raw) {
            if (!(raw instanceof Number)) {
                return null;
            }
            long value = ((Number) raw).longValue();
            return value < min || value > max ? null : value;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(Builder parent, List<String> path, Supplier<Double> defaultSupplier, double min, double max, String[] comment) {
            super(parent, path, defaultSupplier, o -> o instanceof Number, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        protected Double convert(Object raw) {
            if (!(raw instanceof Number)) {
                return null;
            }
            double value = ((Number) raw).doubleValue();
            return value < min || value > max ? null : value;
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> enumClass;

        EnumValue(Builder parent, List<String> path, Supplier<T> defaultSupplier, Class<T> enumClass, String[] comment) {
            super(parent, path, defaultSupplier, null, comment);
            this.enumClass = enumClass;
        }

        @Override
        protected T convert(Object raw) {
            if (enumClass.isInstance(raw)) {
                return enumClass.cast(raw);
            }
            for (T constant : enumClass.getEnumConstants()) {
                if (constant.name().equalsIgnoreCase(String.valueOf(raw))) {
                    return constant;
                }
            }
            return null;
        }
    }

    static class ListValue<T> extends ConfigValue<List<? extends T>> {
        private final Predicate<Object> elementValidator;

        ListValue(Builder parent, List<String> path, Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator, String[] comment) {
            super(parent, path, defaultSupplier, o -> o instanceof List, comment);
            this.elementValidator = elementValidator;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected List<? extends T> convert(Object raw) {
            if (!(raw instanceof List)) {
                return null;
            }
            List<T> kept = new ArrayList<>();
            for (Object element : (List<?>) raw) {
                if (elementValidator == null || elementValidator.test(element)) {
                    kept.add((T) element);
                }
            }
            return kept;
        }
    }
}
