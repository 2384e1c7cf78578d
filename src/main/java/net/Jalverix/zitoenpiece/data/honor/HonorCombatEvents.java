package net.Jalverix.zitoenpiece.data.honor;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Listens to combat events and applies honor penalty when appropriate.
 * 
 * Rule: If the player who killed someone was the FIRST to attack (initiated combat),
 * and their Doriki is significantly higher than the victim's, they lose honor.
 * If the victim attacked first, no penalty is applied.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HonorCombatEvents {

    /**
     * Track when combat starts (first attack)
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAttack(LivingAttackEvent event) {
        // HIGHEST priority records the hit even if a lower-priority listener later cancels the
        // attack.
        if (!JalverixPieceConfig.COMMON.honorSystemEnabled.get()) return;
        if (event.getEntityLiving().field_70170_p.func_201670_d()) return;

        if (event.getSource().func_76346_g() instanceof PlayerEntity && event.getEntityLiving() instanceof PlayerEntity) {
            PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
            PlayerEntity victim = (PlayerEntity) event.getEntityLiving();
            
            // Prevent self-attacks from counting
            if (attacker.func_110124_au().equals(victim.func_110124_au())) return;

            CombatTracker.markFirstAggressor(attacker, victim);
        }
    }

    /**
     * Apply honor penalty if first aggressor kills someone with significantly lower Doriki
     * Clear combat tracking after death
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onDeath(LivingDeathEvent event) {
        if (!JalverixPieceConfig.COMMON.honorSystemEnabled.get()) return;
        if (event.getEntityLiving().field_70170_p.func_201670_d()) return;

        // Handle only player killing player
        if (event.getSource().func_76346_g() instanceof PlayerEntity && event.getEntityLiving() instanceof PlayerEntity) {
            
            PlayerEntity killer = (PlayerEntity) event.getSource().func_76346_g();
            PlayerEntity victim = (PlayerEntity) event.getEntityLiving();
            
            // Prevent self-kills from counting
            if (killer.func_110124_au().equals(victim.func_110124_au())) {
                // A self-kill still clears every pair involving the victim.
                CombatTracker.clear(victim);
                return;
            }

            // Check if killer was the first to attack
            boolean killerWasFirst = CombatTracker.wasFirstAggressor(killer, victim);
            
            // Only a killer who landed the first hit in the pair is judged. If the victim struck
            // first, no penalty is applied.
            if (killerWasFirst) {
                // Killer initiated combat - check Doriki difference
                double killerDoriki = getDoriki(killer);
                double victimDoriki = getDoriki(victim);

                // Safety check: killer Doriki must be positive, victim Doriki non-negative
                if (!(killerDoriki > 0 && victimDoriki >= 0)) {
                    CombatTracker.clear(victim);
                    return;
                }

                // Calculate how much stronger the killer is, in percent of the victim's Doriki
                double diffPercent = 0;
                // A 0-Doriki victim always counts as 100%, whatever the killer has. With a
                // threshold above 100, such kills are never penalized.
                if (victimDoriki == 0) {
                    // Victim has 0 Doriki, treat as 100% difference
                    diffPercent = 100.0;
                } else {
                    // Killer 1500 against victim 1000 gives 50%. A weaker killer gives a negative
                    // value and is never penalized for any threshold of 0 or more.
                    diffPercent = ((killerDoriki - victimDoriki) / victimDoriki) * 100.0;
                }

                // Check if difference is >= configured threshold
                int threshold = JalverixPieceConfig.COMMON.honorDorikiThreshold.get();
                int penalty = JalverixPieceConfig.COMMON.honorPenalty.get();

                if (diffPercent >= threshold) {
                    // Both readings are 0 when the killer has no honor capability, and reduceHonor
                    // then changes nothing.
                    int oldHonor = HonorHelper.getHonor(killer);
                    // The configured penalty is subtracted as is, with no lower bound on honor.
                    HonorHelper.reduceHonor(killer, penalty);
                    int newHonor = HonorHelper.getHonor(killer);
                    
                    System.out.println("[Honor] PENALTY: " + oldHonor + " -> " + newHonor);

                    // Notify player
                    if (killer instanceof ServerPlayerEntity) {
                        HonorStatus.getStatus(oldHonor);
                        HonorStatus.getStatus(newHonor);
                        
                        killer.func_145747_a(new StringTextComponent(
                            TextFormatting.RED + "Your honor has decreased."
                        ), killer.func_110124_au());
                        
                        // Force sync to client
                        HonorSyncPacket.sendTo((ServerPlayerEntity) killer);
                    }
                }
            }
            // If victim was first aggressor, no penalty
            
            // Clear combat tracking for this victim's death
            CombatTracker.clear(victim);
        } else if (event.getEntityLiving() instanceof PlayerEntity) {
            // Player died from environmental damage or mobs - clear combat tracking
            CombatTracker.clear((PlayerEntity) event.getEntityLiving());
        }
    }
    
    /**
     * Clear combat records when player logs out - prevents stale data
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops every pair involving this player, so a reconnect starts with no aggressor record.
        if (event.getPlayer() != null && !event.getPlayer().field_70170_p.func_201670_d()) {
            CombatTracker.clear(event.getPlayer());
        }
    }
    
    /**
     * Clear combat records when player respawns - fresh start
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getPlayer() != null && !event.getPlayer().field_70170_p.func_201670_d()) {
            CombatTracker.clear(event.getPlayer());
        }
    }

    /**
     * Missing stats count as 0. For the killer that skips the penalty, and for the victim it takes
     * the 100% branch.
     */
    private static double getDoriki(PlayerEntity player) {
        if (player == null) return 0.0;
        
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return 0.0;
        
        return stats.getDoriki();
    }
}
