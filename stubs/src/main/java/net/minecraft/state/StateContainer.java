// Stand-in for Minecraft 1.16.5: net.minecraft.state.StateContainer.
package net.minecraft.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** The properties of an owner (a block) and its base state. */
public class StateContainer<O, S> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final S baseState;

    /**
     * The base state is whatever the factory gives for the owner, and no state is made per
     * combination of property values, unlike the game.
     */
    private StateContainer(O owner, Map<String, Property<?>> properties, Function<O, S> baseStateFactory) {
        this.owner = owner;
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(properties));
        this.baseState = baseStateFactory.apply(owner);
    }

    public S func_177621_b() {
        return baseState;
    }

    public O func_177622_c() {
        return owner;
    }

    public Collection<Property<?>> func_177623_d() {
        return properties.values();
    }

    public Property<?> func_185920_a(String name) {
        return properties.get(name);
    }

    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * Only duplicate names are refused here. The game also refuses badly formed property or
         * value names and properties with one value or fewer.
         */
        public Builder<O, S> func_206894_a(Property<?>... added) {
            for (Property<?> property : added) {
                if (properties.containsKey(property.func_177701_a())) {
                    throw new IllegalArgumentException(owner + " has duplicate property: " + property.func_177701_a());
                }
                properties.put(property.func_177701_a(), property);
            }
            return this;
        }

        /** The properties added so far. */
        public List<Property<?>> getProperties() {
            return new ArrayList<>(properties.values());
        }

        /** The container, with the base state made from the owner. */
        public StateContainer<O, S> func_206893_a(Function<O, S> baseStateFactory) {
            return new StateContainer<>(owner, properties, baseStateFactory);
        }
    }
}
