// Stand-in for Minecraft 1.16.5: net.minecraft.state.BooleanProperty.
package net.minecraft.state;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

/**
 * With no equals override, two same-named properties differ here, whereas the game compares them
 * by name and values.
 */
public class BooleanProperty extends Property<Boolean> {
    private static final Collection<Boolean> ALLOWED_VALUES = Collections.unmodifiableList(Arrays.asList(true, false));

    protected BooleanProperty(String name) {
        super(name, Boolean.class);
    }

    public static BooleanProperty func_177716_a(String name) {
        return new BooleanProperty(name);
    }

    @Override
    public Collection<Boolean> func_177700_c() {
        return ALLOWED_VALUES;
    }

    @Override
    public String func_177702_a(Boolean value) {
        return value.toString();
    }

    @Override
    public Optional<Boolean> func_185929_b(String value) {
        return "true".equals(value) || "false".equals(value) ? Optional.of(Boolean.valueOf(value)) : Optional.empty();
    }
}
