// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.world.ClientWorld.
package net.minecraft.client.world;

import net.minecraft.entity.Entity;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;

/** The client's copy of a world. */
public class ClientWorld extends World {
    public ClientWorld(RegistryKey<World> dimension) {
        super(dimension, true);
        this.initCapabilities();
    }

    /** entitiesForRendering */
    public Iterable<Entity> func_217416_b() {
        return this.getAllEntities();
    }
}
