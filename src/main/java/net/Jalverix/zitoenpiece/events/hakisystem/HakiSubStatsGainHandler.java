package net.Jalverix.zitoenpiece.events.hakisystem;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.haki.HakiMasteryManager;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsManager;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.events.ability.HakiKnockoutEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HakiSubStatsGainHandler {

    // ==================== CONFIGURATION ====================

    /** Endurance gain per tick while any armament type is active */
    private static final float ENDURANCE_PER_TICK = 0.0005F;

    /** Buso power gain per damage dealt while armed */
    private static final float POWER_PER_DAMAGE = 0.01F;

    /** Hardness gain per damage received from an entity while armament is active */
    private static final float HARDNESS_PER_DAMAGE = 0.005F;

    /** Ken awareness gain per Intent Sense dodge */
    private static final float AWARENESS_PER_DODGE = 0.5F;

    /** Ken sense gain per damage dealt while Aura Sense is active */
    private static final float SENSE_PER_DAMAGE = 0.01F;

    /** Ken focus gain per damage received from an entity while Aura Sense is active (Ken equivalent of hardness) */
    private static final float FOCUS_PER_DAMAGE = 0.005F;

    /** Intensity gain when resisting another entity's Conqueror's Haki */
    private static final float INTENSITY_PER_RESIST = 0.00005F;

    /** Intensity gain per successful Conqueror's knockout */
    private static final float INTENSITY_PER_KNOCKOUT = 0.0005F;

    /** Dominance gain per successful Conqueror's clash win */
    private static final float DOMINANCE_PER_CLASH_WIN = 2.0F;

    /** Dominance gain per entity killed with Conqueror's active */
    private static final float DOMINANCE_PER_KILL = 0.5F;

    /** Control gain per tick while Conqueror's Haki is active */
    private static final float CONTROL_PER_TICK = 0.0005F;

    /** Passive gain interval in ticks (every second = 20 ticks) */
    private static final int PASSIVE_GAIN_INTERVAL = 20;

    // ==================== OVERDRAW WARNING ====================

    /**
     * Tracks when the last pool overdraw warning was sent to each player (in server milliseconds).
     */
    private static final Map<UUID, Long> lastWarningTime = new HashMap<>();

    /**
     * Minimum milliseconds between overdraw warnings for the same player (60 seconds).
     */
    private static final long WARNING_COOLDOWN_MS = 60000L;

    // ==================== PLAYER LOGIN ====================

    /**
     * When a player logs in, migrate their substat data if needed
     * and sync it to the client.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Runs the migration before the sync so the client is sent the migrated values, not the
        // old ones.
        if (event.getPlayer().field_70170_p.field_72995_K) return;

        // Migrate old substat data if needed
        HakiSubStatsManager.migrateIfNeeded(event.getPlayer());

        // Push the current substat values to the client so the UI shows correct data
        HakiSubStatsManager.syncToClient(event.getPlayer());
    }

    // ==================== PLAYER RESPAWN / DIMENSION CHANGE ====================

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        // Resend after respawn, as after login, so the client shows current substat values.
        HakiSubStatsManager.syncToClient(event.getPlayer());
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        HakiSubStatsManager.syncToClient(event.getPlayer());
    }

    // ==================== HAOSHOKU DOMINANCE GAIN (KILLING BLOW) ====================

    /**
     * Gain Dominance when a player kills an entity while Conqueror's Haki is active.
     */
    @SubscribeEvent
    public static void onEntityKillWithHao(LivingDeathEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;

        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) event.getSource().func_76346_g();
        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        IAwakeningStats awakeningStats = AwakeningStatsCapability.get(player);
        if (subStats == null || awakeningStats == null) return;

        // Only grant Dominance if Haoshoku is awakened
        if (!awakeningStats.isHaoAwakened()) return;

        // Only grant Dominance while Conqueror's Haki is active
        IAbilityData abilityData = AbilityDataCapability.get(player);
        // Both awakening and an active Conqueror's burst at the moment of death are needed; a kill
        // just after the burst ends grants nothing.
        if (!isHaoshokuBurstActive(player, abilityData)) return;

        // Award Dominance with multiplier
        float multiplier = HakiSubStatsManager.getHakiMultiplier();
        // 0.5 per kill at multiplier 1; at multiplier 2 a kill gives 1.0, half a clash win.
        float dominanceGain = DOMINANCE_PER_KILL * multiplier;
        subStats.alterHaoDominance(dominanceGain);
    }

    // ==================== PASSIVE STAT GAIN (PLAYER TICK) ====================

    /**
     * Grant passive substat gains every PASSIVE_GAIN_INTERVAL ticks while haki is active.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // PlayerTickEvent fires in both START and END phases; only END is handled, so each tick is
        // counted once.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;

        // Periodic cleanup: prune warning entries older than ten minutes so the map
        // doesn't grow forever. Runs once per 5 minutes (6000 ticks).
        if (player.field_70173_aa % 6000 == 0) {
            // Runs before the interval check below, although 6000 is a multiple of 20 either way.
            // Entries older than 60000 × 10 = 600000 ms (ten minutes) are removed. The check is
            // per player, so with several players it can run more than once per 5 minutes.
            lastWarningTime.entrySet().removeIf(e ->
                    System.currentTimeMillis() - e.getValue() > WARNING_COOLDOWN_MS * 10);
        }

        // Only run every PASSIVE_GAIN_INTERVAL ticks
        if (player.field_70173_aa % PASSIVE_GAIN_INTERVAL != 0) return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        IAbilityData abilityData = AbilityDataCapability.get(player);
        IAwakeningStats awakeningStats = AwakeningStatsCapability.get(player);
        // If any of the three capabilities is missing, this pass grants nothing and also skips the
        // sync and peak update below.
        if (subStats == null || abilityData == null || awakeningStats == null) return;

        float multiplier = HakiSubStatsManager.getHakiMultiplier();
        // The per-tick constants are applied once per 20 ticks, so they are scaled by 20 to keep
        // the same total as applying them every tick.
        float tickMultiplier = PASSIVE_GAIN_INTERVAL; // Scale gain by interval to keep rate consistent

        // --- Buso Endurance ---
        if (awakeningStats.isBusoAwakened() && isAnyArmamentActive(player)) {
            // 0.0005 × 20 × 1 = 0.01 endurance per second, 0.6 per minute at multiplier 1.
            float enduranceGain = ENDURANCE_PER_TICK * tickMultiplier * multiplier;
            subStats.alterBusoEndurance(enduranceGain);
        }

        // --- Haoshoku Control ---
        if (awakeningStats.isHaoAwakened() && isHaoshokuBurstActive(player, abilityData)) {
            // Same rate as endurance: 0.01 control per second of an active burst at multiplier 1.
            float controlGain = CONTROL_PER_TICK * tickMultiplier * multiplier;
            subStats.alterHaoControl(controlGain);
        }

        // --- Periodic sync every 5 seconds (100 ticks) ---
        if (player.field_70173_aa % 100 == 0) {
            // Sync pending changes from alter* calls above to the client
            HakiSubStatsManager.syncIfDirty(player);
            HakiMasteryManager.syncIfDirty(player);

            // Update peak pool usage for willpower tracking.
            WillpowerDataCapability.get(player).ifPresent(willpower -> {
                // This block is only reached on ticks that are multiples of both 100 and
                // PASSIVE_GAIN_INTERVAL. With 20 that is every 100 ticks. An interval that does
                // not divide 100 would stretch it, for example 30 gives every 300 ticks. Peak
                // usage is sampled only then, so spikes between samples are not recorded.
                float usagePercent = subStats.getPoolUsagePercent();
                willpower.updatePeakIfHigher(usagePercent);
            });
        }
    }

    // ==================== DAMAGE DEALT GAIN (LIVING HURT) ====================

    /**
     * When the player deals damage:
     * - Buso armament active → gain Power
     * - Aura Sense active → gain Sense
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingHurtEvent event) {
        // LOW priority lets this read the amount after HIGH listeners have changed it, such as the
        // Imbuing multiplier, so gains use the boosted damage. Canceled hits grant nothing.
        if (event.isCanceled()) return;

        // === OFFENSIVE GAINS: Player is attacking an entity ===
        // Listen for when a player deals damage to gain Power/Sense
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) return;

        PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
        if (attacker.field_70170_p.field_72995_K) return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(attacker);
        IAwakeningStats awakeningStats = AwakeningStatsCapability.get(attacker);
        if (subStats == null || awakeningStats == null) return;

        float damage = event.getAmount();
        // NaN or infinite damage would carry into the stored substat, so such hits are ignored.
        if (Float.isNaN(damage) || Float.isInfinite(damage)) return;

        float multiplier = HakiSubStatsManager.getHakiMultiplier();

        // --- Buso Power Gain (while armed, dealing damage) ---
        if (awakeningStats.isBusoAwakened() && isAnyArmamentActive(attacker)) {
            // 10 damage at multiplier 1 gives 0.1 power.
            float powerGain = damage * POWER_PER_DAMAGE * multiplier;
            subStats.alterBusoPower(powerGain);
        }

        // --- Ken Sense Gain (while Ken active, attacking) ---
        if (awakeningStats.isKenAwakened() && isAuraSenseActive(attacker)) {
            float senseGain = damage * SENSE_PER_DAMAGE * multiplier;
            subStats.alterKenSense(senseGain);
        }
    }

    // ==================== DAMAGE RECEIVED GAIN (LIVING DAMAGE) ====================

    /**
     * Handle defensive substat gains when the player is attacked by an entity.
     * Listens on LivingDamageEvent so we have access to the post-armor damage amount.
     *
     * - Buso Hardness: per damage received while armament is active
     * - Ken Focus: per damage received while Aura Sense is active (Ken equivalent of hardness)
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.isCanceled()) return;
        if (!(event.getEntity() instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) event.getEntity();
        if (player.field_70170_p.field_72995_K) return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        IAwakeningStats awakeningStats = AwakeningStatsCapability.get(player);
        if (subStats == null || awakeningStats == null) return;

        float damage = event.getAmount();
        float multiplier = HakiSubStatsManager.getHakiMultiplier();
        boolean isMeleeHit = event.getSource().func_76346_g() instanceof LivingEntity;

        // --- Defensive gains, only for hits from a living attacker ---
        if (isMeleeHit) {
            // Buso Hardness - active when Buso is awakened and player is armed
            if (awakeningStats.isBusoAwakened() && isAnyArmamentActive(player)) {
                // Uses the post-armor amount. 10 damage gives 0.05 hardness, half the rate that
                // power gains on dealt damage.
                float hardnessGain = damage * HARDNESS_PER_DAMAGE * multiplier;
                subStats.alterBusoHardness(hardnessGain);
            }

            // Ken Focus - active when Ken is awakened and AuraSense is active
            if (awakeningStats.isKenAwakened() && isAuraSenseActive(player)) {
                // Same rate as hardness. If both armament and Aura Sense are active, one hit feeds
                // both stats.
                float focusGain = damage * FOCUS_PER_DAMAGE * multiplier;
                subStats.alterKenFocus(focusGain);
            }
        }
    }

    // ==================== CONQUEROR'S KNOCKOUT (HAKI KNOCKOUT EVENT) ====================

    /**
     * Gain Intensity when Conqueror's Haki successfully knocks out an entity.
     */
    @SubscribeEvent
    public static void onHakiKnockout(HakiKnockoutEvent.Post event) {
        // Knockouts caused by non-player users grant nothing.
        if (!(event.getSource() instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) event.getSource();
        if (player.field_70170_p.field_72995_K) return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        IAwakeningStats awakeningStats = AwakeningStatsCapability.get(player);
        if (subStats == null || awakeningStats == null) return;
        if (!awakeningStats.isHaoAwakened()) return;

        // Award Intensity with multiplier
        float multiplier = HakiSubStatsManager.getHakiMultiplier();
        // 0.0005 per knockout, ten times the gain from resisting.
        float intensityGain = INTENSITY_PER_KNOCKOUT * multiplier;
        subStats.alterHaoIntensity(intensityGain);
    }

    // ==================== INTENT SENSE DODGE GAIN (HOOK) ====================

    /**
     * Grant Ken awareness when a player successfully dodges with Intent Sense.
     */
    public static void onIntentSenseDodge(PlayerEntity player) {
        // Not subscribed to any event; the code that detects the dodge must call this directly.
        if (player.field_70170_p.field_72995_K) return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        IAwakeningStats awakeningStats = AwakeningStatsCapability.get(player);
        if (subStats == null || awakeningStats == null) return;
        if (!awakeningStats.isKenAwakened()) return;

        float multiplier = HakiSubStatsManager.getHakiMultiplier();
        // 0.5 awareness per dodge at multiplier 1.
        float awarenessGain = AWARENESS_PER_DODGE * multiplier;
        subStats.alterKenAwareness(awarenessGain);
    }

    // ==================== CONQUEROR'S CLASH WIN GAIN (HOOK) ====================

    /**
     * Grant Dominance when the player wins a Conqueror's Haki clash.
     */
    public static void onConquerorClashWin(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K) return;

        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        IAwakeningStats awakeningStats = AwakeningStatsCapability.get(player);
        if (subStats == null || awakeningStats == null) return;
        if (!awakeningStats.isHaoAwakened()) return;

        float multiplier = HakiSubStatsManager.getHakiMultiplier();
        // 2.0 per clash win, four times the gain for a kill with Conqueror's active.
        float dominanceGain = DOMINANCE_PER_CLASH_WIN * multiplier;
        subStats.alterHaoDominance(dominanceGain);
    }

    // ==================== CONQUEROR'S RESIST GAIN (HOOK) ====================

    /**
     * Grant Intensity when a player resists another entity's Conqueror's Haki.
     *
     * @param target The entity affected by the Conqueror's Haki (gains Intensity if it is a player)
     * @param source The entity who used the Conqueror's Haki
     */
    public static void onConquerorResisted(LivingEntity target, LivingEntity source) {
        // Only players can gain Intensity
        if (!(target instanceof PlayerEntity)) return;
        if (target.field_70170_p.field_72995_K) return;
        // Compared before the cast, so a self-applied burst never counts as resisted.
        if (target == source) return; // Can't resist your own Conqueror's Haki

        PlayerEntity player = (PlayerEntity) target;
        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        IAwakeningStats awakeningStats = AwakeningStatsCapability.get(player);
        if (subStats == null || awakeningStats == null) return;
        if (!awakeningStats.isHaoAwakened()) return;

        float multiplier = HakiSubStatsManager.getHakiMultiplier();
        // 0.00005 per resist: 20000 resists for 1.0 intensity at multiplier 1.
        float intensityGain = INTENSITY_PER_RESIST * multiplier;

        // Unlike the other hooks, this one syncs right away. The other gains wait for the 100-tick
        // sync in onPlayerTick.
        subStats.alterHaoIntensity(intensityGain);

        // Sync immediately so the client sees the gain right away
        HakiSubStatsManager.syncIfDirty(player);
    }

    // ==================== HELPER: IS ANY ARMAMENT ACTIVE ====================

    /**
     * Check if any Buso armament style is currently active for the player.
     */
    private static boolean isAnyArmamentActive(PlayerEntity player) {
        // Any one of the five styles counts. Checks stop at the first active one.
        return HakiHelper.hasHardeningActive(player)
                || HakiHelper.hasImbuingActive(player)
                || HakiHelper.hasBusoFullbodyActive(player)
                || HakiHelper.hasBusoEmissionActive(player)
                || HakiHelper.hasBusoInternalDestructionActive(player);
    }

    // ==================== HELPER: IS AURA SENSE ACTIVE ====================

    /**
     * Check if the player's Aura Sense is currently active/continuous,
     * using the ability's ContinuousComponent.
     */
    private static boolean isAuraSenseActive(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return false;

        // Only the equipped Aura ability is checked. A missing ability or a missing continuous
        // component both count as inactive.
        IAbility aura = abilityData.getEquippedAbility(KenbunshokuHakiAuraAbility.INSTANCE);
        if (aura == null) return false;

        return aura.getComponent(ModAbilityKeys.CONTINUOUS)
                .map(c -> c.isContinuous())
                .orElse(false);
    }

    // ==================== HELPER: IS HAOSHOKU BURST ACTIVE ====================

    /**
     * Check if Haoshoku Haki is currently active/continuous.
     */
    private static boolean isHaoshokuBurstActive(PlayerEntity player, IAbilityData abilityData) {
        // Expects a non-null abilityData; onPlayerTick checks it before calling.
        IAbility burst = abilityData.getEquippedAbility(HaoshokuHakiAbility.INSTANCE);
        if (burst == null) return false;

        return burst.getComponent(ModAbilityKeys.CONTINUOUS)
                .map(c -> c.isContinuous())
                .orElse(false);
    }
}
