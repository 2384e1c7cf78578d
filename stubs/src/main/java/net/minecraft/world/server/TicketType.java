// Stand-in for Minecraft 1.16.5: net.minecraft.world.server.TicketType.
package net.minecraft.world.server;

import java.util.Comparator;

import net.minecraft.util.math.ChunkPos;

public class TicketType<T> {
    public static final TicketType<ChunkPos> field_223185_g = new TicketType<>("forced", (a, b) -> 0);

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
