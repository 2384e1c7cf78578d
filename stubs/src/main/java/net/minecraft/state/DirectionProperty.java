// Stand-in for Minecraft 1.16.5: net.minecraft.state.DirectionProperty.
package net.minecraft.state;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.util.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name, Collection<Direction> values) {
        super(name, Direction.class, values);
    }

    public static DirectionProperty func_177712_a(String name, Predicate<Direction> filter) {
        List<Direction> values = new ArrayList<>();
        for (Direction direction : Direction.values()) {
            if (filter.test(direction)) {
                values.add(direction);
            }
        }
        return new DirectionProperty(name, values);
    }

    public static DirectionProperty func_177714_a(String name, Direction... values) {
        return new DirectionProperty(name, Arrays.asList(values));
    }
}
