package net.Jalverix.zitoenpiece.worldevent;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

/**
 * Base class for World Boss events.
 * Handles dynamic scaling, heal-over-time, and despawning.
 */
public abstract class WorldBossEvent implements IWorldEvent {
    
    // ===== CONSTANTS =====
    protected static final int DESPAWN_TIMEOUT_TICKS = 24000;  // 20 minutes
    protected static final int HEAL_DELAY_TICKS = 200;         // Start healing after 10 seconds disengaged
    /**
     * Applied once per HEAL_CHECK_INTERVAL, so "per second" holds only while that interval is 20
     * ticks. From near zero, 20 heals restore full health.
     */
    protected static final float HEAL_PERCENT_PER_SECOND = 0.05f;  // 5% heal per second
    protected static final int HEAL_CHECK_INTERVAL = 20;       // Heal every 1 second (20 ticks)
    /**
     * Used as the size of the box in getPlayersInRange, so the engagement area is a box around the
     * spawn position, not a sphere.
     */
    protected static final double ENGAGEMENT_RANGE = 100.0;    // Distance to consider "in fight"
    
    // ===== STATE =====
    protected final Set<UUID> engagedPlayers = new HashSet<>();
    
    protected MinecraftServer server;
    protected ServerWorld world;
    protected BlockPos position;
    protected LivingEntity bossEntity;
    
    protected boolean active = false;
    protected int ticksActive = 0;
    protected int ticksSinceLastEngagement = 0;
    protected boolean hasBeenEngaged = false;
    
    // Boss health scaling
    protected float baseHealth;
    /**
     * engagedPlayers only grows during a fight until a full heal clears it, so max health is
     * raised mid-fight but never lowered by scaling.
     */
    protected float healthPerPlayer = 0.10f;  // +10% per additional player
    
    // Last damager tracking (for kill rewards)
    protected UUID lastDamagerUUID = null;
    protected String lastDamagerName = "Unknown";
    
    // ===== ABSTRACT METHODS (must be implemented by subclasses) =====
    
    /**
     * Create the boss entity to spawn.
     */
    protected abstract LivingEntity createBossEntity(ServerWorld world, BlockPos pos);
    
    /**
     * Get the base boss health before scaling.
     */
    protected abstract float getBaseHealth();
    
    /**
     * Called when the boss is killed. Give rewards here.
     */
    protected abstract void onBossKilled(@Nullable ServerPlayerEntity killer);
    
    /**
     * Get the minimum players required to spawn this boss.
     */
    protected abstract int getMinimumPlayers();
    
    // ===== OPTIONAL OVERRIDES =====
    
    /**
     * Get the position to spawn the boss at. Override for custom spawn locations.
     * By default, uses the position passed to start().
     */
    @Nullable
    protected BlockPos getSpawnPosition() {
        return null;  // Use default position from start()
    }
    
    // ===== IWorldEvent IMPLEMENTATION =====
    
    @Override
    public boolean canTrigger(MinecraftServer server) {
        int onlinePlayers = server.func_71233_x();
        return onlinePlayers >= getMinimumPlayers();
    }
    
    /**
     * Resets all counters so a reused instance starts fresh. If createBossEntity returns null, the
     * event is still marked active and announced, but tick() returns at once, so it never times
     * out or ends by itself.
     */
    @Override
    public void start(MinecraftServer server, ServerWorld world, BlockPos pos) {
        this.server = server;
        this.world = world;
        
        // Use custom spawn position if provided, otherwise use default from start()
        BlockPos spawnPos = getSpawnPosition();
        // An override of getSpawnPosition always wins over the position passed in.
        this.position = spawnPos != null ? spawnPos : pos;
        
        this.active = true;
        this.ticksActive = 0;
        this.ticksSinceLastEngagement = 0;
        this.hasBeenEngaged = false;
        this.engagedPlayers.clear();
        
        // Get base health
        this.baseHealth = getBaseHealth();
        
        // Create and spawn boss
        this.bossEntity = createBossEntity(world, position);
        // The 0.5 offsets place the entity in the middle of the block rather than on its corner.
        if (this.bossEntity != null) {
            // Set spawn position
            this.bossEntity.func_70012_b(
                position.func_177958_n() + 0.5, 
                position.func_177956_o(), 
                position.func_177952_p() + 0.5, 
                0.0f, 0.0f
            );
            // The boss starts at the event's base health, which scaling and healing work from.
            this.bossEntity.func_110148_a(Attributes.field_233818_a_).func_111128_a(baseHealth);
            this.bossEntity.func_70606_j(baseHealth);
            world.func_217376_c(bossEntity);  // addFreshEntity
        }
        
        // Broadcast announcement
        broadcastAnnouncement(getAnnouncementMessage());
    }
    
    @Override
    public void tick() {
        if (!active || bossEntity == null) return;
        
        ticksActive++;
        
        // Check if boss was killed
        if (!bossEntity.func_70089_S()) {  // isAlive
            // Credit goes to the last player who dealt damage, even if something else landed the
            // final blow. This is null if no player ever hit the boss or that player is now
            // offline.
            ServerPlayerEntity killer = getLastDamager();
            onBossKilled(killer);
            end(EventEndReason.COMPLETED);
            // end() has just nulled bossEntity, so nothing else may run this tick.
            return;
        }
        
        // Check player distance for scaling and heal logic
        List<ServerPlayerEntity> nearbyPlayers = getPlayersInRange(ENGAGEMENT_RANGE);
        
        if (!nearbyPlayers.isEmpty()) {
            // Players nearby = fight continues
            hasBeenEngaged = true;
            ticksSinceLastEngagement = 0;
            
            // Update engaged players for scaling
            for (ServerPlayerEntity player : nearbyPlayers) {
                // Scaling reruns only when a new UUID joins. Standing in range is enough to count,
                // even without dealing damage.
                if (!engagedPlayers.contains(player.func_110124_au())) {
                    engagedPlayers.add(player.func_110124_au());
                    updateBossScaling();
                }
            }
        } else if (hasBeenEngaged) {
            // No players nearby but fight was active
            ticksSinceLastEngagement++;
            
            // Start healing after delay
            if (ticksSinceLastEngagement >= HEAL_DELAY_TICKS && 
                ticksSinceLastEngagement % HEAL_CHECK_INTERVAL == 0) {
                // With nobody in range, heals fire at 200, 220, 240… ticks, each for 5% of the
                // current max health.
                healBossPercentage(HEAL_PERCENT_PER_SECOND);
            }
        } else {
            // Never been engaged - count toward despawn
            ticksSinceLastEngagement++;
        }
        
        // Check despawn timeout
        if (ticksSinceLastEngagement >= DESPAWN_TIMEOUT_TICKS) {
            // This counter is reset only by a player in range or by player damage. After 24000
            // ticks without either, the boss leaves whether or not it was ever fought.
            broadcastMessage(new StringTextComponent(TextFormatting.GRAY + "The powerful presence faded away..."));
            end(EventEndReason.TIMEOUT);
        }
    }
    
    @Override
    public void end(EventEndReason reason) {
        // Order matters. Mark inactive, remove the entity, then notify the manager, which removes
        // this event from its active list. Any loop over that list that may call end() must
        // iterate a copy.
        this.active = false;
        
        // Remove boss entity
        if (bossEntity != null && bossEntity.func_70089_S()) {
            bossEntity.func_70106_y();  // remove
        }
        this.bossEntity = null;
        
        this.engagedPlayers.clear();
        
        // Notify manager
        WorldEventManager.getInstance().onEventEnded(this, reason);
    }
    
    @Override
    public boolean isActive() {
        return active;
    }
    
    @Override
    public ServerWorld getWorld() {
        return world;
    }
    
    @Override
    public BlockPos getPosition() {
        return position;
    }
    
    // ===== SCALING LOGIC =====
    
    /**
     * Update boss max health based on number of engaged players.
     */
    protected void updateBossScaling() {
        if (bossEntity == null) return;
        
        int playerCount = engagedPlayers.size();
        // Solo fights keep base health. Example: baseHealth 400 with three players gives 400 × (1
        // + 0.10 × 2) = 480. A boss at 200/400 (50%) becomes 240/480. Scaling starts from
        // baseHealth, not the current max, so repeated calls do not compound.
        if (playerCount <= 1) return;  // Base health for solo
        
        // Each additional player adds healthPerPlayer (10%) to max health
        float scaledHealth = baseHealth * (1.0f + healthPerPlayer * (playerCount - 1));
        
        // Scale current health proportionally
        float currentHealthPercent = bossEntity.func_110143_aJ() / bossEntity.func_110138_aP();
        
        // Update max health
        bossEntity.func_110148_a(Attributes.field_233818_a_)
            .func_111128_a(scaledHealth);
        
        // Keep health percentage the same
        bossEntity.func_70606_j(scaledHealth * currentHealthPercent);
    }
    
    /**
     * Heal the boss by a percentage of max health.
     */
    protected void healBossPercentage(float percent) {
        if (bossEntity == null || !bossEntity.func_70089_S()) return;
        
        float maxHealth = bossEntity.func_110138_aP();
        float healAmount = maxHealth * percent;
        // Example: max 480, current 470, heal 24 is capped at 480. Reaching max triggers the reset
        // below.
        float newHealth = Math.min(bossEntity.func_110143_aJ() + healAmount, maxHealth);
        
        bossEntity.func_70606_j(newHealth);
        
        // If fully healed, reset engaged players count
        if (newHealth >= maxHealth) {
            // A full heal forgets every participant and drops the boss back to baseHealth, so a
            // returning group scales it up again from scratch.
            engagedPlayers.clear();
            // Reset to base health
            bossEntity.func_110148_a(Attributes.field_233818_a_)
                .func_111128_a(baseHealth);
            bossEntity.func_70606_j(baseHealth);
        }
    }
    
    /**
     * Heal the boss by a flat amount.
     */
    protected void healBoss(float amount) {
        if (bossEntity == null || !bossEntity.func_70089_S()) return;
        
        float newHealth = Math.min(bossEntity.func_110143_aJ() + amount, bossEntity.func_110138_aP());
        bossEntity.func_70606_j(newHealth);
    }
    
    // ===== DAMAGE TRACKING =====
    
    /**
     * Called when the boss takes damage. Tracks the last player damager.
     */
    public void onBossDamaged(DamageSource source, float amount) {
        // Only damage whose source resolves to a server player counts. Other damage leaves the
        // last damager, engagement and timers unchanged.
        if (source.func_76346_g() instanceof ServerPlayerEntity) {
            ServerPlayerEntity player = (ServerPlayerEntity) source.func_76346_g();
            this.lastDamagerUUID = player.func_110124_au();
            this.lastDamagerName = player.func_200200_C_().getString();
            
            // Also mark as engaged
            if (!engagedPlayers.contains(player.func_110124_au())) {
                engagedPlayers.add(player.func_110124_au());
                updateBossScaling();
            }
            // Resetting here lets hits from outside ENGAGEMENT_RANGE hold off both healing and
            // despawn.
            hasBeenEngaged = true;
            ticksSinceLastEngagement = 0;
        }
    }
    
    /**
     * Get the player who last damaged the boss.
     */
    @Nullable
    protected ServerPlayerEntity getLastDamager() {
        // server stays null until start(), so this returns null on an unstarted instance.
        if (lastDamagerUUID != null && server != null) {
            return server.func_184103_al().func_177451_a(lastDamagerUUID);
        }
        return null;
    }
    
    // ===== UTILITY METHODS =====
    
    /**
     * Get players within range of the boss.
     */
    protected List<ServerPlayerEntity> getPlayersInRange(double range) {
        if (world == null || position == null) return Collections.emptyList();
        
        // The box is centred on the spawn position, not on where the boss currently stands, so a
        // boss dragged far away stops counting its attackers as nearby.
        AxisAlignedBB box = new AxisAlignedBB(position).func_186662_g(range);
        return world.func_175647_a(ServerPlayerEntity.class, box, 
            player -> player.func_70089_S() && !player.func_175149_v());
    }
    
    /**
     * Broadcast an announcement to all online players.
     */
    protected void broadcastAnnouncement(ITextComponent message) {
        if (server == null) return;
        
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            player.func_145747_a(message, player.func_110124_au());
        }
    }
    
    /**
     * Broadcast a message to all online players.
     */
    protected void broadcastMessage(ITextComponent message) {
        if (server == null) return;
        
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            player.func_145747_a(message, player.func_110124_au());
        }
    }
    
    /**
     * Get the boss entity.
     */
    public LivingEntity getBossEntity() {
        return bossEntity;
    }
    
    /**
     * Get the set of engaged players.
     */
    public Set<UUID> getEngagedPlayers() {
        // A read-only view that still reflects later changes to the set, including the clear in
        // end().
        return Collections.unmodifiableSet(engagedPlayers);
    }
    
    /**
     * Get ticks since event started.
     */
    public int getTicksActive() {
        return ticksActive;
    }
    
    /**
     * Check if the boss has been engaged by any player.
     */
    public boolean hasBeenEngaged() {
        return hasBeenEngaged;
    }
}
