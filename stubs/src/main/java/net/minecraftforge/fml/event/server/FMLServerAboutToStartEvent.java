// Stand-in for Forge 1.16.5: net.minecraftforge.fml.event.server.FMLServerAboutToStartEvent.
package net.minecraftforge.fml.event.server;

import net.minecraft.server.MinecraftServer;

public class FMLServerAboutToStartEvent extends FMLServerLifecycleEvent {
    public FMLServerAboutToStartEvent(MinecraftServer server) {
        super(server);
    }
}
