// Stand-in for Minecraft 1.16.5: net.minecraft.world.server.ServerChunkProvider.
package net.minecraft.world.server;

import net.minecraft.util.math.ChunkPos;
import net.minecraft.world.gen.ChunkGenerator;

public class ServerChunkProvider {
    private final ServerWorld world;
    private final ChunkGenerator generator = new ChunkGenerator();

    public ServerChunkProvider(ServerWorld world) {
        this.world = world;
    }

    public ChunkGenerator func_201711_g() { return this.generator; }

    public <T> void func_217228_a(TicketType<T> type, ChunkPos pos, int distance, T value) { }

    public <T> void func_217222_b(TicketType<T> type, ChunkPos pos, int distance, T value) { }

    public ServerWorld getWorld() { return this.world; }
}
