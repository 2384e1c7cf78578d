// Stand-in for Minecraft 1.16.5: net.minecraft.world.server.TicketType.
package net.minecraft.world.server;

import java.util.Comparator;


public class TicketType<T> {
    /**
     * The game's post_teleport ticket also has a five-tick lifespan.
     */
    public static final TicketType<Integer> field_223185_g = new TicketType<>("post_teleport", Integer::compareTo);

    private final String name;
    private final Comparator<T> comparator;

    public TicketType(String name, Comparator<T> comparator) {
        this.name = name;
        this.comparator = comparator;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
