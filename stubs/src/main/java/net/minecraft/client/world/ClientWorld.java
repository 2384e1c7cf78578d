// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.world.ClientWorld.
package net.minecraft.client.world;

import net.minecraft.entity.Entity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/** The client's copy of a world. */
public class ClientWorld extends World {
    public ClientWorld(RegistryKey<World> dimension) {
        super(dimension, true);
        this.initCapabilities();
    }

    /**
     * An entity the client knows by id: its own, else the one the server holds in this dimension (the game sends the
     * client a copy of every entity near the player; client and server share one JVM here).
     */
    @Override
    public Entity func_73045_a(int id) {
        Entity entity = super.func_73045_a(id);
        if (entity != null) return entity;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerWorld world = server == null ? null : server.func_71218_a(this.func_234923_W_());
        return world == null ? null : world.func_73045_a(id);
    }

    /** The client's player takes the entity id the server gave its player (the join-game packet). */
    public void setPlayerEntityId(Entity player, int id) {
        this.dropEntity(player.func_145782_y());
        player.func_145769_d(id);
        this.putEntity(id, player);
    }

    /** entitiesForRendering */
    public Iterable<Entity> func_217416_b() {
        return this.getAllEntities();
    }
}
