package net.Jalverix.zitoenpiece.worldevent;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.worldevent.colosseum.ColosseumWorldEvent;
import net.Jalverix.zitoenpiece.worldevent.events.ShamrockWorldEvent;
import net.Jalverix.zitoenpiece.worldevent.events.ShanksWorldEvent;
import net.Jalverix.zitoenpiece.worldevent.events.SupremeCommanderWorldEvent;
import net.Jalverix.zitoenpiece.worldevent.hunt.NativeHuntEvent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.event.server.FMLServerStoppingEvent;

/**
 * Master event handler for the World Events system.
 * Handles server lifecycle and tick events.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class WorldEventHandler {
    
    /**
     * If world events are disabled at startup, init() never runs, so the manager's server stays
     * null and it does nothing for this whole session, even if the config is enabled later.
     */
    @SubscribeEvent
    public static void onServerStarting(FMLServerStartingEvent event) {
        // Skip if world events are disabled
        if (!JalverixPieceConfig.COMMON.worldEventsEnabled.get()) {
            return;
        }
        
        WorldEventManager manager = WorldEventManager.getInstance();
        // init() must come before registration. It clears runtime state, while registrations from
        // an earlier session remain and are replaced by id.
        manager.init(event.getServer());
        
        // Register all world event types
        registerEvents(manager);
    }
    
    /**
     * Register all available world event types here.
     */
    private static void registerEvents(WorldEventManager manager) {
        // World Bosses
        manager.registerEvent("shanks_world_boss", ShanksWorldEvent::new);
        manager.registerEvent("shamrock_world_boss", ShamrockWorldEvent::new);
        
        // Colosseum Tournament
        manager.registerEvent("colosseum_tournament", ColosseumWorldEvent::new);
        
        // Supreme Commander
        manager.registerEvent("supreme_commander_descent", SupremeCommanderWorldEvent::new);
        
        // Native Hunting Competition
        manager.registerEvent("native_hunting_competition", NativeHuntEvent::new);
    }
    
    @SubscribeEvent
    public static void onServerStopping(FMLServerStoppingEvent event) {
        // Runs whatever the config says. With nothing active, shutdown only clears state.
        WorldEventManager.getInstance().shutdown();
    }
    
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Skip if world events are disabled
        if (!JalverixPieceConfig.COMMON.worldEventsEnabled.get()) {
            return;
        }
        
        // Only process end phase to avoid double-ticking
        if (event.phase != TickEvent.Phase.END) return;
        
        // Only process server-side
        if (event.world.func_201670_d()) return;  // isRemote
        
        // Only process overworld
        if (!(event.world instanceof ServerWorld)) return;
        ServerWorld serverWorld = (ServerWorld) event.world;
        // World ticks fire for every dimension and in both phases. Keeping only the END phase of
        // one dimension makes the manager advance exactly once per server tick, which all the
        // tick-count timers rely on.
        if (serverWorld.func_234923_W_() != ServerWorld.field_234918_g_) return;
        
        // Tick the manager
        WorldEventManager.getInstance().tick();
    }
    
    /**
     * World unload hook; currently performs no action.
     */
    @SubscribeEvent
    public static void onWorldUnload(WorldEvent.Unload event) {
        if (event.getWorld().func_201670_d()) return;  // isRemote
        if (!(event.getWorld() instanceof ServerWorld)) return;
    }
}
