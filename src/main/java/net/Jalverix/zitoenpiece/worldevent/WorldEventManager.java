package net.Jalverix.zitoenpiece.worldevent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Central manager for all world events.
 * Singleton class that handles event scheduling, triggering, and lifecycle.
 */
public class WorldEventManager {
    
    // ===== VOICE OF ALL THINGS =====
    // Warning time before events (5 minutes = 6000 ticks)
    private static final int WARNING_TIME_TICKS = 6000;
    
    /**
     * Created lazily and kept for the whole process. init() resets runtime state, but
     * registrations survive across server starts.
     */
    private static WorldEventManager INSTANCE;
    
    // Registered event types (eventId -> factory)
    private final Map<String, Supplier<IWorldEvent>> registeredEvents = new LinkedHashMap<>();
    
    // Currently active events
    private final List<IWorldEvent> activeEvents = new ArrayList<>();
    
    // Pending event (waiting for voice warning)
    private PendingEvent pendingEvent = null;
    
    // Server reference
    private MinecraftServer server;
    
    // Timing
    private int ticksSinceLastCheck = 0;
    
    // Is the manager enabled?
    private boolean enabled = true;
    
    private WorldEventManager() {
        // Private constructor for singleton
    }
    
    public static WorldEventManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new WorldEventManager();
        }
        return INSTANCE;
    }
    
    /**
     * Initialize the manager with the server reference.
     */
    public void init(MinecraftServer server) {
        this.server = server;
        this.ticksSinceLastCheck = 0;
        // Events in the list are dropped without end() being called. shutdown() is the path that
        // ends them properly.
        this.activeEvents.clear();
        this.pendingEvent = null;
    }
    
    /**
     * Register a world event type.
     * 
     * @param eventId Unique identifier for the event
     * @param eventSupplier Factory to create new instances of the event
     */
    public void registerEvent(String eventId, Supplier<IWorldEvent> eventSupplier) {
        // put replaces any existing factory for the same id, so re-registering on each server
        // start does not duplicate entries. Insertion order decides the order of the eligible
        // list.
        registeredEvents.put(eventId, eventSupplier);
    }
    
    /**
     * Called every world tick from the event handler.
     */
    public void tick() {
        // server is null before init() and after shutdown(), so nothing runs outside a server
        // session.
        if (server == null || !enabled) return;
        
        // The check counter keeps advancing while an event runs. Checks still happen on schedule
        // but return early.
        ticksSinceLastCheck++;
        
        // Handle pending event warning
        if (pendingEvent != null) {
            // The countdown is decremented before the warning, so the warning goes out on the
            // first tick and the event starts 6000 ticks after queueing. The message text says "5
            // minutes", which assumes 20 ticks per second; change both together.
            pendingEvent.ticksRemaining--;
            
            // Send warning at start
            if (!pendingEvent.warningSent) {
                sendVOATWarning(pendingEvent.event.getEventId());
                pendingEvent.warningSent = true;
            }
            
            // When timer expires, start the event
            if (pendingEvent.ticksRemaining <= 0) {
                // The event just started is also ticked in the loop below, in this same call.
                startEventInternal(pendingEvent.event, pendingEvent.world, pendingEvent.position);
                pendingEvent = null;
            }
        }
        
        // Tick all active events
        for (IWorldEvent event : new ArrayList<>(activeEvents)) {
            // A copy is iterated because tick() can call end(), which removes the event from
            // activeEvents through onEventEnded. Iterating the live list would then throw
            // ConcurrentModificationException.
            if (event.isActive()) {
                event.tick();
            }
        }
        
        // Check for new events at configured interval (if none active and no pending)
        int checkInterval = JalverixPieceConfig.getWorldEventCheckIntervalTicks();
        // The interval is read from config on every tick, so a changed value applies without a
        // restart.
        if (ticksSinceLastCheck >= checkInterval) {
            ticksSinceLastCheck = 0;
            checkAndTriggerEvents();
        }
    }
    
    /**
     * Send the Voice of All Things warning message.
     */
    private void sendVOATWarning(String eventId) {
        if (server == null) return;
        
        // Get event display name
        String eventDisplayName = getEventDisplayName(eventId);
        
        // Create the warning message
        String message = TextFormatting.LIGHT_PURPLE + "\u2606 " + 
                         TextFormatting.WHITE + "You sense a disturbance... " +
                         TextFormatting.GOLD + eventDisplayName + 
                         TextFormatting.WHITE + " will occur in " +
                         TextFormatting.YELLOW + "5 minutes" + 
                         TextFormatting.WHITE + ".";
        
        // Send to all players with Voice of All Things
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            if (hasVoiceOfAllThingsEquipped(player)) {
                player.func_145747_a(new StringTextComponent(message), player.func_110124_au());
            }
        }
    }
    
    /**
     * Check if a player has the Voice of All Things ability equipped.
     */
    private boolean hasVoiceOfAllThingsEquipped(ServerPlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return false;
        
        // Check all equipped slots (0-7)
        for (int i = 0; i < 8; i++) {
            // Only slots 0–7 are checked; an ability held anywhere else does not receive the
            // warning.
            IAbility ability = abilityData.getEquippedAbility(i);
            // Compared by identity against the registered core object.
            if (ability != null && ability.getCore() == ModAbilities.VOICE_OF_ALL_THINGS.get()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Get a display name for an event ID.
     */
    private String getEventDisplayName(String eventId) {
        // Convert "shanks_world_boss" to "Shanks World Boss"
        String[] parts = eventId.split("_");
        StringBuilder displayName = new StringBuilder();
        for (String part : parts) {
            if (displayName.length() > 0) displayName.append(" ");
            displayName.append(part.substring(0, 1).toUpperCase()).append(part.substring(1));
        }
        return displayName.toString();
    }
    
    /**
     * Check all registered events and trigger eligible ones.
     */
    private void checkAndTriggerEvents() {
        if (server == null) return;
        
        // Don't trigger if any event is already active or pending
        if (!activeEvents.isEmpty() || pendingEvent != null) return;
        
        // Gather eligible events
        List<Supplier<IWorldEvent>> eligibleEvents = new ArrayList<>();
        // Every check builds a throwaway instance of each registered event just to ask canTrigger.
        // Constructors must therefore not spawn, broadcast or register anything.
        for (Map.Entry<String, Supplier<IWorldEvent>> entry : registeredEvents.entrySet()) {
            IWorldEvent testEvent = entry.getValue().get();
            if (testEvent.canTrigger(server)) {
                eligibleEvents.add(entry.getValue());
            }
        }
        
        if (eligibleEvents.isEmpty()) return;
        
        // Randomly select one event to trigger
        Random random = new Random();
        // A uniform pick among eligible events; registration order has no effect on the odds.
        Supplier<IWorldEvent> chosenSupplier = eligibleEvents.get(random.nextInt(eligibleEvents.size()));
        // A fresh instance is used, not the one tested above.
        IWorldEvent event = chosenSupplier.get();
        
        // For world bosses, use their spawn position; otherwise use world spawn
        BlockPos spawnPos = null;
        if (event instanceof WorldBossEvent) {
            // Called on an instance that has not been started, so overrides of getSpawnPosition
            // must not depend on state set in start().
            spawnPos = ((WorldBossEvent) event).getSpawnPosition();
        }
        
        ServerWorld world = server.func_241755_D_();
        if (spawnPos == null) {
            spawnPos = world.func_241135_u_();
        }
        
        // Queue the event (will start after VOAT warning countdown)
        queueEvent(event, world, spawnPos);
    }
    
    /**
     * Queue an event to start after the VOAT warning countdown.
     */
    private void queueEvent(IWorldEvent event, ServerWorld world, BlockPos pos) {
        // This repeats the caller's guard, so no path can overwrite a pending event or queue while
        // one is running.
        if (hasActiveBossEvent() || pendingEvent != null || !activeEvents.isEmpty()) return;
        
        // Set up the pending event
        pendingEvent = new PendingEvent(event, world, pos);
    }
    
    /**
     * Internal method that actually starts registered events (after warning).
     */
    private boolean startEventInternal(IWorldEvent event, ServerWorld world, BlockPos pos) {
        // Unlike startEvent, there is no boss check here; the queue guards already ensure nothing
        // else is running.
        event.start(server, world, pos);
        activeEvents.add(event);
        return true;
    }
    
    /**
     * Manually start an event (for commands/testing).
     */
    public boolean startEvent(IWorldEvent event, ServerWorld world, BlockPos pos) {
        // Check if it's a boss event and one is already active
        if (event instanceof WorldBossEvent && hasActiveBossEvent()) {
            return false;  // Can't start - boss already exists
        }
        
        // Only a second boss is refused; non-boss events can stack with anything.
        event.start(server, world, pos);
        activeEvents.add(event);
        return true;
    }
    
    /**
     * Manually start an event by ID (for commands/testing).
     */
    public boolean forceStartEvent(String eventId, ServerWorld world, BlockPos pos) {
        Supplier<IWorldEvent> supplier = registeredEvents.get(eventId);
        if (supplier == null) return false;
        
        // Clear any pending event and start directly
        pendingEvent = null;
        // Dropping the pending event means its warning may already have gone out for an event that
        // now never starts.
        IWorldEvent event = supplier.get();
        return startEvent(event, world, pos);
    }
    
    /**
     * Cancel all active and pending events.
     */
    public void cancelAllEvents(IWorldEvent.EventEndReason reason) {
        // Cancel pending
        pendingEvent = null;
        
        // End active events
        for (IWorldEvent event : new ArrayList<>(activeEvents)) {
            if (event.isActive()) {
                event.end(reason);
            }
        }
        // Clearing also removes entries that were already inactive and so were never passed to
        // end().
        activeEvents.clear();
    }
    
    /**
     * Called when an event ends.
     */
    public void onEventEnded(IWorldEvent event, IWorldEvent.EventEndReason reason) {
        // The reason is not used; every event is removed the same way.
        activeEvents.remove(event);
    }
    
    /**
     * Check if there's an active world boss event.
     */
    public boolean hasActiveBossEvent() {
        for (IWorldEvent event : activeEvents) {
            if (event instanceof WorldBossEvent && event.isActive()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Check if there's a pending event waiting to start.
     */
    public boolean hasPendingEvent() {
        return pendingEvent != null;
    }
    
    /**
     * Get the ID of the pending event, or null if none.
     */
    @Nullable
    public String getPendingEventId() {
        return pendingEvent != null ? pendingEvent.event.getEventId() : null;
    }
    
    /**
     * Get the ticks remaining until the pending event starts.
     */
    public int getPendingEventTicksRemaining() {
        // Returns 0 both when nothing is pending and when the pending event is about to start.
        return pendingEvent != null ? pendingEvent.ticksRemaining : 0;
    }
    
    /**
     * Get the active world boss event if any.
     */
    @Nullable
    public WorldBossEvent getActiveBossEvent() {
        for (IWorldEvent event : activeEvents) {
            if (event instanceof WorldBossEvent && event.isActive()) {
                return (WorldBossEvent) event;
            }
        }
        return null;
    }
    
    /**
     * Get any active event.
     */
    @Nullable
    public IWorldEvent getAnyActiveEvent() {
        for (IWorldEvent event : activeEvents) {
            if (event.isActive()) {
                return event;
            }
        }
        return null;
    }
    
    /**
     * Check if there's any active event at all.
     */
    public boolean hasAnyActiveEvent() {
        return getAnyActiveEvent() != null;
    }
    
    /**
     * Get all active events.
     */
    public List<IWorldEvent> getActiveEvents() {
        return Collections.unmodifiableList(activeEvents);
    }
    
    /**
     * Get all registered event IDs.
     */
    public Set<String> getRegisteredEventIds() {
        return Collections.unmodifiableSet(registeredEvents.keySet());
    }
    
    /**
     * Check if the event system is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Enable or disable the event system.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    
    /**
     * Reset the timer (for testing).
     */
    public void resetTimer() {
        this.ticksSinceLastCheck = 0;
    }
    
    /**
     * Force an immediate check for events (for testing).
     */
    public void forceNextCheck() {
        // Example: interval 12000 sets the counter to 11999; the next tick raises it to 12000 and
        // runs the check. The check still does nothing if an event is active or pending.
        this.ticksSinceLastCheck = JalverixPieceConfig.getWorldEventCheckIntervalTicks() - 1;
    }
    
    /**
     * Shutdown the manager.
     */
    public void shutdown() {
        // Events are ended first, then server is dropped, so tick() does nothing until the next
        // init().
        cancelAllEvents(IWorldEvent.EventEndReason.SERVER_STOP);
        this.server = null;
    }
    
    /**
     * Helper class for tracking pending events.
     */
    private static class PendingEvent {
        final IWorldEvent event;
        final ServerWorld world;
        final BlockPos position;
        int ticksRemaining;
        boolean warningSent = false;
        
        PendingEvent(IWorldEvent event, ServerWorld world, BlockPos position) {
            this.event = event;
            this.world = world;
            this.position = position;
            // Every queued event waits the full WARNING_TIME_TICKS, whoever queued it.
            this.ticksRemaining = WARNING_TIME_TICKS;
        }
    }
}
