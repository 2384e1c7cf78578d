package net.Jalverix.zitoenpiece.events.hakisystem;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Central progression tracker for the awakening paths.
 * 
 * <p>TICK-BASED COUNTERS (server-side, every tick):
 *   - hardeningUseTicks: ticks Buso Hardening is active
 *   - auraSenseUseTicks: ticks Ken Aura Sense is active
 *   - sneakTicks: ticks player is sneaking
 *   - emissionUseTicks: ticks Emission is active
 *   - haoshokuBurstTicks: ticks Haoshoku Burst is active
 *   - futureSightUseTicks: ticks Future Sight is active
 * 
 * <p>DAMAGE TRACKING:
 *   - damage taken while Hardening, Aura Sense or Emission is active (LivingDamageEvent)
 *   - damage dealt while Busoshoku or Emission is active (LivingHurtEvent)
 * 
 * <p>KILL TRACKING (LivingDeathEvent) and external hooks for Haki Bloom,
 * Haki Clash wins and Intent Sense dodges.
 * 
 * <p>PROGRESS SCORES:
 *   - emissionProgressScore, futureSightProgressScore, clairvoyanceProgressScore, haoInfusionProgressScore
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class AbilityProgressionTracker
{
    private static final float NEAR_DEATH_THRESHOLD = 0.2F; // 20% health
    
    // =========================================================================
    // TICK-BASED ACTIVITY TRACKING (server-side, every tick)
    // =========================================================================
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event)
    {
        // PlayerTickEvent fires in both START and END phases, so keeping only END makes each
        // counter move by exactly one per tick.
        if (event.phase != TickEvent.Phase.END) return;
        // Only the server copy of the player records progression; without this check the client
        // copy would also count.
        if (event.player.field_70170_p.field_72995_K) return;
        
        PlayerEntity player = event.player;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        IAbilityData abilityData = AbilityDataCapability.get(player);
        IHakiData hakiData = HakiDataCapability.get(player);
        // If any one capability is missing, the whole tick is skipped, including the one-time
        // threshold flags below.
        if (stats == null || abilityData == null || hakiData == null) return;
        
        // === Tick-based usage tracking: these abilities are ON/OFF toggles ===
        // Each tick an ability is active = 1 tick of progression.
        
        // Buso: Hardening ticks
        if (isHardeningActive(player, abilityData))
        {
            stats.alterHardeningUseTicks(1);
        }
        
        // Ken: Aura Sense ticks
        if (isAuraSenseActive(player, abilityData))
        {
            stats.alterAuraSenseUseTicks(1);
            
            // Periodic score boost for Aura Sense use
            int auraTicks = stats.getAuraSenseUseTicks();
            // The check runs after the increment, so the bonus lands on the tick the total reaches
            // each multiple: 18000 ticks / 20 per second = 15 minutes.
            if (auraTicks > 0 && auraTicks % 18000 == 0) // every 15 min of active use
            {
                stats.alterClairvoyanceProgressScore(10.0F);
            }
        }
        
        // Sneak ticks
        if (player.func_213453_ef())
        {
            stats.alterSneakTicks(1);
        }
        
        // Future Sight ticks
        if (isFutureSightActive(player, abilityData))
        {
            stats.alterFutureSightUseTicks(1);
        }
        
        // Emission ticks
        if (isEmissionActive(player, abilityData))
        {
            stats.alterEmissionUseTicks(1);
        }
        
        // Haoshoku Burst ticks + periodic score boost
        if (isHaoshokuBurstActive(player, abilityData))
        {
            stats.alterHaoshokuBurstTicks(1);
            
            // Every 200 ticks of active burst -> score boost (~10 seconds of active use)
            int burstTicks = stats.getHaoshokuBurstTicks();
            // At 20 ticks per second, 200 ticks is 10 seconds of active burst, worth 10 score each
            // time the running total reaches a multiple of 200.
            if (burstTicks > 0 && burstTicks % 200 == 0)
            {
                stats.alterHaoInfusionProgressScore(10.0F);
            }
        }
        
        // === State-based flags: check one-time conditions ===
        
        // 100 Kenbunshoku exp (raw ken exp, not total)
        if (!stats.hasReached100KenExp() && hakiData.getKenbunshokuHakiExp() >= 100.0F)
        {
            // The flag is set before the score is added, and the outer test reads it, so the 150
            // bonus is given once per player.
            stats.setHasReached100KenExp(true);
            stats.alterClairvoyanceProgressScore(150.0F); // Big boost for reaching threshold
        }
        
        // Total haki exp at 50% of max
        if (!stats.hasReached50PercentTotalHaki())
        {
            float totalHaki = hakiData.getTotalHakiExp();
            float maxHaki = hakiData.getMaxHakiExp();
            // Without the maxHaki > 0 guard, a max of 0 would pass (0 >= 0) and award the 400
            // bonus with no haki at all.
            if (maxHaki > 0 && totalHaki >= maxHaki * 0.5F)
            {
                stats.setHasReached50PercentTotalHaki(true);
                stats.alterHaoInfusionProgressScore(400.0F); // Big boost
            }
        }
        
        // Check for stronger players nearby
        checkForStrongEntitiesNearby(player, stats, hakiData);
    }
    
    // =========================================================================
    // DAMAGE TAKEN TRACKING (LivingDamageEvent)
    // =========================================================================
    
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingDamage(LivingDamageEvent event)
    {
        // This runs at LOW priority, so it sees the amount after higher-priority handlers have
        // changed it. Cancelled events add nothing.
        if (event.isCanceled()) return;
        
        // Track damage TAKEN by the player with abilities active
        if (event.getEntity() instanceof PlayerEntity)
        {
            PlayerEntity player = (PlayerEntity) event.getEntity();
            if (player.field_70170_p.field_72995_K) return;
            
            IAwakeningStats stats = AwakeningStatsCapability.get(player);
            IAbilityData abilityData = AbilityDataCapability.get(player);
            if (stats == null || abilityData == null) return;
            
            float damage = event.getAmount();
            
            // Hardening damage while active
            if (isHardeningActive(player, abilityData))
            {
                stats.alterDamageWhileHardeningActive(damage);
            }
            
            // Aura Sense damage while active
            if (isAuraSenseActive(player, abilityData))
            {
                stats.alterDamageWhileAuraSenseActive(damage);
                // Every 100 damage taken while active -> clairvoyance score
                float totalAuraDmg = stats.getDamageWhileAuraSenseActive();
                // The previous total is rebuilt by subtracting this hit, so one hit can cross
                // several 100-damage marks. From 40, a 250 hit makes 290: intervals 2, previous 0,
                // so +20.
                int intervals = (int)(totalAuraDmg / 100.0F);
                int previousIntervals = (int)((totalAuraDmg - damage) / 100.0F);
                if (intervals > previousIntervals)
                {
                    stats.alterClairvoyanceProgressScore(10.0F * (intervals - previousIntervals));
                }
            }
            
            // Emission damage while active
            if (isEmissionActive(player, abilityData))
            {
                stats.alterDamageWhileEmissionActive(damage);
            }
            
            // Near death: this hit takes the player from above to at or below the threshold
            float healthAfter = player.func_110143_aJ() - damage; // Health reduction approximation
            float maxHealth = player.func_110138_aP();
            float healthBefore = player.func_110143_aJ();
            // Only the hit that crosses the line counts. With max 20 the line is 4: health 6
            // taking 3 counts, but the next hit from 3 does not. Hits taken while already at or
            // below 4 never count.
            if (healthAfter <= maxHealth * NEAR_DEATH_THRESHOLD && healthBefore > maxHealth * NEAR_DEATH_THRESHOLD)
            {
                stats.alterNearDeathExperiences(1);
                // Also boost Future Sight score for near-death experience
                stats.alterFutureSightProgressScore(5.0F);
            }
            
            // Track hits FROM Haoshoku Infusion (if the attacker is a player using it)
            if (event.getSource().func_76346_g() instanceof PlayerEntity)
            {
                // The hit is counted against the victim's stats, not the attacker's, and only when
                // the attacker has Infusion running.
                PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
                IAbilityData attackerAbilities = AbilityDataCapability.get(attacker);
                if (attackerAbilities != null && isHaoshokuInfusionActive(attacker, attackerAbilities))
                {
                    stats.alterHitsFromHaoInfusion(1);
                    stats.alterHaoInfusionProgressScore(10.0F);
                }
            }
        }
    }
    
    // =========================================================================
    // DAMAGE DEALT TRACKING (LivingHurtEvent)
    // =========================================================================
    
    /**
     * Track damage dealt with Busoshoku (Hardening/Imbuing) or Emission active.
     * This catches the player DAMAGING enemies while buso is active.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingHurtEvent event)
    {
        if (event.isCanceled()) return;
        
        // Track damage DEALT by player (i.e., damaging enemies)
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) return;
        PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
        if (attacker.field_70170_p.field_72995_K) return;
        
        IAwakeningStats stats = AwakeningStatsCapability.get(attacker);
        IAbilityData abilityData = AbilityDataCapability.get(attacker);
        if (stats == null || abilityData == null) return;
        
        float damage = event.getAmount();
        
        // Busoshoku damage
        if (isHardeningActive(attacker, abilityData) || isImbuingActive(attacker, abilityData))
        {
            stats.alterDamageDealtWithBusoActive(damage);
            // Every 10 damage dealt with Buso -> Emission progress
            float totalDmg = stats.getDamageDealtWithBusoActive();
            // Same crossing logic with 10-damage marks, adding 1 score per mark. From 8, a 5 hit
            // makes 13: intervals 1, previous 0, so +1.
            int intervals = (int)(totalDmg / 10.0F);
            int previousIntervals = (int)((totalDmg - damage) / 10.0F);
            if (intervals > previousIntervals)
            {
                stats.alterEmissionProgressScore(intervals - previousIntervals);
            }
        }
        
        // Emission damage
        if (isEmissionActive(attacker, abilityData))
        {
            stats.alterDamageDealtWithEmissionActive(damage);
        }
    }
    
    // =========================================================================
    // KILL TRACKING
    // =========================================================================
    
    /**
     * Tracks kills made by a player with haki abilities active or unlocked.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event)
    {
        // There is no cancel check here. Every death whose source entity is a player is counted,
        // whether the victim is a mob or a player.
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) return;
        PlayerEntity killer = (PlayerEntity) event.getSource().func_76346_g();
        if (killer.field_70170_p.field_72995_K) return;
        
        LivingEntity victim = event.getEntityLiving();
        IAwakeningStats stats = AwakeningStatsCapability.get(killer);
        IAbilityData abilityData = AbilityDataCapability.get(killer);
        if (stats == null || abilityData == null) return;
        
        // Buso: kills with Hardening or Imbuing active
        if (isHardeningActive(killer, abilityData) || isImbuingActive(killer, abilityData))
        {
            // A kill with both Hardening and Imbuing active still counts once.
            stats.alterKillsWithBusoActive(1);
            stats.alterEmissionProgressScore(1.0F);
        }
        // Ken: kills with active Aura Sense
        if (isAuraSenseActive(killer, abilityData))
        {
            stats.alterKillsWithAuraSenseActive(1);
            stats.alterClairvoyanceProgressScore(2.0F);
        }
        // Kills with Future Sight (just unlocked counts, no need for active toggle)
        if (hasFutureSightEquipped(killer, abilityData))
        {
            // This counts when Future Sight is merely unlocked, so it can add together with the
            // active-kill count below.
            stats.alterKillsWithFutureSightEquipped(1);
            if (victim instanceof PlayerEntity)
            {
                // Victim player also has Future Sight
                IAbilityData victimAbilities = AbilityDataCapability.get(victim);
                // The victim may lack ability data, and the null check covers that. Both branches
                // give the same 15-point bonus.
                if (victimAbilities != null && hasFutureSightEquipped(victim, victimAbilities))
                {
                    stats.alterFutureSightProgressScore(15.0F); // bonus for defeating opponent who also has Future Sight
                }
            }
            else
            {
                // Mob had Future Sight too
                IAbilityData victimAbilities = AbilityDataCapability.get(victim);
                if (victimAbilities != null && hasFutureSightEquipped(victim, victimAbilities))
                {
                    stats.alterFutureSightProgressScore(15.0F);
                }
            }
        }
        // Kills with active Future Sight
        if (isFutureSightActive(killer, abilityData))
        {
            stats.alterKillsWithFutureSightActive(1);
        }
        // Kills with Emission active
        if (isEmissionActive(killer, abilityData))
        {
            stats.alterKillsWithEmissionActive(1);
        }
    }
    
    // =========================================================================
    // EXTERNAL HOOKS (called from other handlers)
    // =========================================================================
    
    /**
     * Called when Haki Bloom happens. Adds progress score to all paths.
     */
    public static void onHakiBloom(PlayerEntity player)
    {
        // Unlike the event handlers, this has no client-side check. Each call adds its score, so
        // calling twice doubles it.
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return;
        // Haki Bloom gives score to all paths
        stats.alterEmissionProgressScore(50.0F);
        stats.alterFutureSightProgressScore(50.0F);
        stats.alterClairvoyanceProgressScore(50.0F);
        stats.alterHaoInfusionProgressScore(50.0F);
        
        System.out.println("[AbilityProgressionTracker] Haki Bloom triggered for " + player.func_200200_C_().getString());
    }
    
    /**
     * Called when a Haki Clash is won. Tracks clash wins and Emission score.
     */
    public static void onHakiClashWin(PlayerEntity player)
    {
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return;
        // Clash stats are updated before the sub-stat handler is called.
        stats.alterHakiClashWins(1);
        stats.alterEmissionProgressScore(8.0F);
        
        System.out.println("[AbilityProgressionTracker] Haki Clash win for " + player.func_200200_C_().getString());
        
        // Trigger Conqueror sub-stat tracking
        HakiSubStatsGainHandler.onConquerorClashWin(player);
    }
    
    /**
     * Called when an Intent Sense dodge succeeds.
     */
    public static void onIntentSenseDodge(PlayerEntity player)
    {
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return;
        stats.alterIntentSenseDodges(1);
        stats.alterFutureSightProgressScore(1.0F);
        
        // Read after the increment, so the log line appears at 50, 100, 150 and so on.
        if (stats.getIntentSenseDodges() % 50 == 0)
        {
            System.out.println("[AbilityProgressionTracker] " + player.func_200200_C_().getString() 
                + " has " + stats.getIntentSenseDodges() + " Intent Sense dodges");
        }
        
        // Trigger sub-stat tracking
        HakiSubStatsGainHandler.onIntentSenseDodge(player);
    }
    
    // =========================================================================
    // HELPERS
    // =========================================================================
    
    /**
     * Scan nearby players to find ones with more total haki exp.
     */
    private static void checkForStrongEntitiesNearby(PlayerEntity player, IAwakeningStats stats, IHakiData myHaki)
    {
        // Only check every 20 ticks
        if (player.field_70173_aa % 20 != 0) return;
        // The scan stops once five strong entities are recorded. Earlier entries stay even if
        // those players later fall behind.
        if (stats.getUniqueStrongEntitiesCount() >= 5) return; // Already hit max
        
        float myTotalHaki = myHaki.getTotalHakiExp();
        
        // Check nearby players (within 20 blocks)
        for (PlayerEntity nearby : player.field_70170_p.func_175647_a(PlayerEntity.class,
            player.func_174813_aQ().func_186662_g(20.0), p -> p != player))
        {
            IHakiData theirHaki = HakiDataCapability.get(nearby);
            // The comparison is strict, so a nearby player with equal total exp is not recorded.
            if (theirHaki != null && theirHaki.getTotalHakiExp() > myTotalHaki)
            {
                stats.addUniqueStrongEntity(nearby.func_110124_au());
            }
        }
    }
    
    private static boolean isHardeningActive(LivingEntity entity, IAbilityData abilityData)
    {
        // Active means equipped with a continuous component that reports continuous. An ability
        // that is unequipped or has no such component counts as inactive.
        IAbility ability = abilityData.getEquippedAbility(BusoshokuHakiHardeningAbility.INSTANCE);
        if (ability == null) return false;
        return ability.getComponent(ModAbilityKeys.CONTINUOUS)
            .map(ContinuousComponent::isContinuous)
            .orElse(false);
    }
    
    private static boolean isImbuingActive(LivingEntity entity, IAbilityData abilityData)
    {
        IAbility ability = abilityData.getEquippedAbility(BusoshokuHakiImbuingAbility.INSTANCE);
        if (ability == null) return false;
        return ability.getComponent(ModAbilityKeys.CONTINUOUS)
            .map(ContinuousComponent::isContinuous)
            .orElse(false);
    }
    
    private static boolean isAuraSenseActive(LivingEntity entity, IAbilityData abilityData)
    {
        IAbility ability = abilityData.getEquippedAbility(KenbunshokuHakiAuraAbility.INSTANCE);
        if (ability == null) return false;
        return ability.getComponent(ModAbilityKeys.CONTINUOUS)
            .map(ContinuousComponent::isContinuous)
            .orElse(false);
    }
    
    private static boolean isFutureSightActive(LivingEntity entity, IAbilityData abilityData)
    {
        IAbility ability = abilityData.getEquippedAbility(KenbunshokuHakiFutureSightAbility.INSTANCE);
        if (ability == null) return false;
        return ability.getComponent(ModAbilityKeys.CONTINUOUS)
            .map(ContinuousComponent::isContinuous)
            .orElse(false);
    }
    
    /**
     * Checks if the entity has Future Sight unlocked, not continuously active.
     */
    private static boolean hasFutureSightEquipped(LivingEntity entity, IAbilityData abilityData)
    {
        return abilityData.hasUnlockedAbility(KenbunshokuHakiFutureSightAbility.INSTANCE);
    }
    
    private static boolean isEmissionActive(LivingEntity entity, IAbilityData abilityData)
    {
        IAbility ability = abilityData.getEquippedAbility(BusoshokuHakiEmissionAbility.INSTANCE);
        if (ability == null) return false;
        return ability.getComponent(ModAbilityKeys.CONTINUOUS)
            .map(ContinuousComponent::isContinuous)
            .orElse(false);
    }
    
    private static boolean isHaoshokuBurstActive(LivingEntity entity, IAbilityData abilityData)
    {
        IAbility ability = abilityData.getEquippedAbility(HaoshokuHakiAbility.INSTANCE);
        if (ability == null) return false;
        return ability.getComponent(ModAbilityKeys.CONTINUOUS)
            .map(ContinuousComponent::isContinuous)
            .orElse(false);
    }
    
    private static boolean isHaoshokuInfusionActive(LivingEntity entity, IAbilityData abilityData)
    {
        IAbility ability = abilityData.getEquippedAbility(HaoshokuHakiInfusionAbility.INSTANCE);
        if (ability == null) return false;
        return ability.getComponent(ModAbilityKeys.CONTINUOUS)
            .map(ContinuousComponent::isContinuous)
            .orElse(false);
    }
}
