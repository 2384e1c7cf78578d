// Stand-in for Forge 1.16.5: net.minecraftforge.fml.server.ServerLifecycleHooks.
package net.minecraftforge.fml.server;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.server.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.event.server.FMLServerStartedEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppedEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;

/** What the server calls as it starts and stops; it fires the server lifecycle events on the game bus. */
public class ServerLifecycleHooks {
    @Nullable
    private static volatile MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    @Nullable
    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /**
     * The server exists and is about to load its worlds: it becomes the current server, the SERVER configs load and the
     * structures' spawn lists are gathered.
     */
    public static boolean handleServerAboutToStart(MinecraftServer server) {
        currentServer = server;
        ModLoader.get().loadConfigs(ModConfig.Type.SERVER);
        net.minecraftforge.common.world.StructureSpawnManager.gatherEntitySpawns();
        return !MinecraftForge.EVENT_BUS.post(new FMLServerAboutToStartEvent(server));
    }

    public static boolean handleServerStarting(MinecraftServer server) {
        return !MinecraftForge.EVENT_BUS.post(new FMLServerStartingEvent(server));
    }

    public static void handleServerStarted(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new FMLServerStartedEvent(server));
    }

    public static void handleServerStopping(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new FMLServerStoppingEvent(server));
    }

    /** The server has stopped: the SERVER configs unload and there is no current server any more. */
    public static void handleServerStopped(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new FMLServerStoppedEvent(server));
        ModLoader.get().unloadConfigs(ModConfig.Type.SERVER);
        currentServer = null;
    }
}
