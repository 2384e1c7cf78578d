package net.Jalverix.zitoenpiece.worldevent;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

/**
 * Interface for all world events.
 * Each event type (World Boss, Colosseum, etc.) implements this.
 */
public interface IWorldEvent {
    
    /**
     * Unique identifier for this event type.
     */
    String getEventId();
    
    /**
     * Display name shown to players.
     */
    ITextComponent getDisplayName();
    
    /**
     * Check if this event can be triggered with the current server state.
     * Use this to check conditions like minimum player count.
     * 
     * @param server The Minecraft server
     * @return true if this event can be triggered
     */
    boolean canTrigger(MinecraftServer server);
    
    /**
     * Start the event at the given location.
     * 
     * @param server The Minecraft server
     * @param world The world to spawn in
     * @param spawnPos The position to spawn at
     */
    void start(MinecraftServer server, ServerWorld world, BlockPos spawnPos);
    
    /**
     * Called every tick while the event is active.
     */
    void tick();
    
    /**
     * Called when the event ends for any reason.
     * 
     * @param reason Why the event ended
     */
    void end(EventEndReason reason);
    
    /**
     * Check if this event is currently active in the world.
     */
    boolean isActive();
    
    /**
     * Get the world this event is running in.
     */
    ServerWorld getWorld();
    
    /**
     * Get the position of this event.
     */
    BlockPos getPosition();
    
    /**
     * Get the announcement message to broadcast when this event starts.
     */
    ITextComponent getAnnouncementMessage();
    
    /**
     * Reasons an event can end.
     */
    enum EventEndReason {
        /**
         * WorldEventManager.onEventEnded receives the reason but removes the event the same way
         * for every value. WorldBossEvent ends with COMPLETED when its boss dies and TIMEOUT when
         * its despawn counter runs out. Manager shutdown passes SERVER_STOP to every active event.
         */
        COMPLETED,      // Event goal was achieved (e.g., boss killed)
        TIMEOUT,        // Event despawned due to inactivity
        SERVER_STOP,    // Server is shutting down
        ADMIN_CANCEL,   // Admin manually cancelled
        ALL_PLAYERS_LEFT // All players left the area
    }
}
