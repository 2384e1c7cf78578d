// Stand-in for Minecraft 1.16.5: net.minecraft.world.server.ServerChunkProvider.
package net.minecraft.world.server;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.gen.ChunkGenerator;

public class ServerChunkProvider {
    private final ServerWorld world;
    public final ChunkGenerator field_186029_c = new ChunkGenerator();

    public ServerChunkProvider(ServerWorld world) {
        this.world = world;
    }

    public ChunkGenerator func_201711_g() { return this.field_186029_c; }

    /** Sends a packet to the players tracking the entity and to the entity itself (when a player). */
    public void func_217216_a(net.minecraft.entity.Entity entity, net.minecraft.network.IPacket<?> packet) { }

    public void func_217218_b(net.minecraft.entity.Entity entity, net.minecraft.network.IPacket<?> packet) { }

    public <T> void func_217228_a(TicketType<T> type, ChunkPos pos, int distance, T value) { }

    public <T> void func_217222_b(TicketType<T> type, ChunkPos pos, int distance, T value) { }

    public ServerWorld getWorld() { return this.world; }
}
