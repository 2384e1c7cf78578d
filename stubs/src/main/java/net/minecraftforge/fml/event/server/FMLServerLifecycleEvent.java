// Stand-in for Forge 1.16.5: net.minecraftforge.fml.event.server.FMLServerLifecycleEvent.
package net.minecraftforge.fml.event.server;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.eventbus.api.Event;

public class FMLServerLifecycleEvent extends Event {
    protected final MinecraftServer server;

    public FMLServerLifecycleEvent(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
