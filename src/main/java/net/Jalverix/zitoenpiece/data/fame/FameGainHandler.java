package net.Jalverix.zitoenpiece.data.fame;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Event handler for fame gain and loss
 * 
 * Fame Gain: Killing pirates or revolutionaries
 * Fame Loss: Killing marines, bounty hunters, civilians, world government; dying to pirates or revolutionaries
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class FameGainHandler {
    
    /**
     * Handle fame gain/loss when an entity dies
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingDeath(LivingDeathEvent event) {
        // Low priority, so default-priority handlers run first. A death cancelled before this
        // point is not delivered here, because cancelled events are skipped by default.
        LivingEntity deadEntity = event.getEntityLiving();
        DamageSource source = event.getSource();
        
        // Skip on client side
        if (deadEntity.field_70170_p.field_72995_K) return; // isClientSide
        
        // Get the player who killed the entity
        PlayerEntity killer = null;
        
        // The responsible entity is preferred. The direct entity counts only when it is itself a
        // player.
        if (source.func_76346_g() instanceof PlayerEntity) { // getEntity
            killer = (PlayerEntity) source.func_76346_g();
        } else if (source.func_76364_f() instanceof PlayerEntity) { // getDirectEntity
            killer = (PlayerEntity) source.func_76364_f();
        }
        
        if (killer == null) return;
        
        // Only Marines, Bounty Hunters, and World Government gain/lose fame
        if (!FameHelper.usesFame(killer)) return;
        
        IFameData fameData = FameCapability.get(killer);
        if (fameData == null) return;
        
        // The faction checks below run in order and the first match returns. A victim matching
        // several factions counts once, and loss cases win over the gain case.
        IEntityStats deadEntityStats = EntityStatsCapability.get(deadEntity);
        // Player victims are reported as KILL_PLAYER and every other victim as KILL_NPC.
        StatChangeSource changeSource = deadEntity instanceof PlayerEntity ? 
            StatChangeSource.KILL_PLAYER : StatChangeSource.KILL_NPC;
        
        // === FAME LOSS CASES ===
        
        // Killing a Marine
        if (deadEntityStats.isMarine()) {
            long loss = FameHelper.calculateFameLoss(killer, FameHelper.FameLossReason.KILLED_MARINE);
            if (loss > 0) {
                // Negated because calculateFameLoss returns a positive amount.
                fameData.alterFame(-loss, changeSource);
                
                if (killer instanceof ServerPlayerEntity) {
                    // Synced right away so the killer's client shows the new value.
                    FameSyncPacket.sendTo((ServerPlayerEntity) killer);
                }
            }
            return;
        }
        
        // Killing a Bounty Hunter
        if (deadEntityStats.isBountyHunter()) {
            long loss = FameHelper.calculateFameLoss(killer, FameHelper.FameLossReason.KILLED_BOUNTY_HUNTER);
            if (loss > 0) {
                fameData.alterFame(-loss, changeSource);
                
                if (killer instanceof ServerPlayerEntity) {
                    FameSyncPacket.sendTo((ServerPlayerEntity) killer);
                }
            }
            return;
        }
        
        // Killing a Civilian
        if (deadEntityStats.isCivilian()) {
            long loss = FameHelper.calculateFameLoss(killer, FameHelper.FameLossReason.KILLED_CIVILIAN);
            if (loss > 0) {
                fameData.alterFame(-loss, changeSource);
                
                if (killer instanceof ServerPlayerEntity) {
                    FameSyncPacket.sendTo((ServerPlayerEntity) killer);
                }
            }
            return;
        }
        
        // Killing World Government
        if (deadEntityStats.isWorldGovernment()) {
            long loss = FameHelper.calculateFameLoss(killer, FameHelper.FameLossReason.KILLED_WORLD_GOVT);
            if (loss > 0) {
                fameData.alterFame(-loss, changeSource);
                
                if (killer instanceof ServerPlayerEntity) {
                    FameSyncPacket.sendTo((ServerPlayerEntity) killer);
                }
            }
            return;
        }
        
        // === FAME GAIN CASES ===
        
        // Killing a Pirate or Revolutionary (NPC or Player)
        if (deadEntityStats.isPirate() || deadEntityStats.isRevolutionary()) {
            // calculateFameGain repeats the faction checks and returns 0 when they fail.
            long gain = FameHelper.calculateFameGain(killer, deadEntity);
            
            // A zero gain changes nothing and sends no packet.
            if (gain > 0) {
                fameData.alterFame(gain, changeSource);
                
                if (killer instanceof ServerPlayerEntity) {
                    FameSyncPacket.sendTo((ServerPlayerEntity) killer);
                }
            }
            return;
        }
    }
    
    /**
     * Handle fame loss when a player dies to a pirate or revolutionary
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Handles the victim's side of the same death event, while onLivingDeath handles the
        // killer's side.
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        
        PlayerEntity deadPlayer = (PlayerEntity) event.getEntityLiving();
        
        // Skip on client side
        if (deadPlayer.field_70170_p.field_72995_K) return; // isClientSide
        
        // Only Marines, Bounty Hunters, and World Government lose fame on death
        if (!FameHelper.usesFame(deadPlayer)) return;
        
        // Check if killed by pirate/revolutionary
        DamageSource source = event.getSource();
        LivingEntity killer = null;
        
        // Only the responsible entity counts here. Unlike onLivingDeath, the direct entity is
        // never consulted.
        if (source.func_76346_g() instanceof LivingEntity) { // getEntity
            killer = (LivingEntity) source.func_76346_g();
        }
        
        if (killer == null) return;
        
        IEntityStats killerStats = EntityStatsCapability.get(killer);
        
        // Only lose fame if killed by pirate or revolutionary
        if (killerStats.isPirate() || killerStats.isRevolutionary()) {
            IFameData fameData = FameCapability.get(deadPlayer);
            if (fameData == null) return;
            
            long loss = FameHelper.calculateFameLoss(deadPlayer, FameHelper.FameLossReason.DEATH_TO_PIRATE);
            // No packet is sent here. The value reaches the client through onPlayerRespawn after
            // onPlayerClone copies it.
            if (loss > 0) {
                // Fame will be synced after respawn
                fameData.alterFame(-loss, StatChangeSource.DEATH);
            }
        }
    }
    
    
    /**
     * Sync fame when player logs in
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The client copy starts at 0 and only learns the server value from this packet.
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            FameSyncPacket.sendTo((ServerPlayerEntity) event.getPlayer());
        }
    }
    
    /**
     * Sync fame when player respawns
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            // Sends the fame lost on death, which onPlayerClone carried to the new entity.
            FameSyncPacket.sendTo((ServerPlayerEntity) event.getPlayer());
        }
    }
    
    /**
     * Sync fame when player changes dimension
     */
    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getPlayer() instanceof ServerPlayerEntity) {
            // The client player is rebuilt on a dimension change, so its copy starts at 0 again.
            FameSyncPacket.sendTo((ServerPlayerEntity) event.getPlayer());
        }
    }
}
