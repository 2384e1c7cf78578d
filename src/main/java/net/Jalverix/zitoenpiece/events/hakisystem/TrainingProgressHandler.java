package net.Jalverix.zitoenpiece.events.hakisystem;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.ITrainingData;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingSlot;
import net.Jalverix.zitoenpiece.haki.HakiCategory;
import net.Jalverix.zitoenpiece.haki.HakiTalent;
import net.Jalverix.zitoenpiece.haki.ModHakiTalents;
import net.Jalverix.zitoenpiece.haki.RequirementTier;
import net.Jalverix.zitoenpiece.haki.bloom.BloomMultiplierHelper;
import net.Jalverix.zitoenpiece.haki.training.TrainingHandler;
import net.Jalverix.zitoenpiece.haki.training.TrainingOffer;
import net.Jalverix.zitoenpiece.haki.training.recipe.TaskTrigger;
import net.Jalverix.zitoenpiece.haki.training.recipe.TrainingRecipe;
import net.Jalverix.zitoenpiece.haki.training.recipe.TrainingRecipeRegistry;
import net.Jalverix.zitoenpiece.haki.training.recipe.TrainingTask;
import net.Jalverix.zitoenpiece.init.ModEffects;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncTrainingDataPacket;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.LightType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.PotionEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Central event router that updates per-slot {@link ITrainingData} progress
 * for haki training. Two paths share the same handler:
 *
 * <ul>
 *   <li><strong>Recipe-driven</strong>: when a {@link TrainingSlot}
 *       has a {@link TrainingRecipe} in {@link TrainingRecipeRegistry}, each
 *       matching {@link TrainingTask} advances progress once per event and
 *       records completion.</li>
 *   <li><strong>Fallback</strong>: for slots without a recipe, the
 *       passive-per-combat-tick + per-event formulas apply. Base-awakening
 *       slots without a recipe follow the awakening score instead.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class TrainingProgressHandler {

    private TrainingProgressHandler() {}

    // ---- Fallback tunables (slots without a recipe) ----

    private static final float PASSIVE_PER_TICK = 0.00002F;
    private static final float PER_KILL = 0.005F;
    private static final float PER_DAMAGE_DEALT = 0.0001F;
    private static final float PER_DAMAGE_TAKEN = 0.0001F;
    private static final float PER_TYPE_MATCH_EXP = 0.0002F;

    private static final int SYNC_INTERVAL_TICKS = 20;

    /** Triggers whose dispatch path consults the player's active haki abilities. */
    private static final EnumSet<TaskTrigger> ABILITY_CONDITIONED = EnumSet.of(
            TaskTrigger.ABILITY_TICK,
            TaskTrigger.ABILITY_DAMAGE_DEALT,
            TaskTrigger.ABILITY_DAMAGE_TAKEN,
            TaskTrigger.ABILITY_NDE,
            TaskTrigger.ABILITY_KILL,
            TaskTrigger.ABILITY_HEAVY_HIT,
            TaskTrigger.ABILITY_BLOCKED_HIT
    );

    /** Movement-distance accumulator. Updated once per tick. */
    private static final Map<UUID, double[]> LAST_POS = new HashMap<>();

    /** Per-player last-tick active-haki-ability set, used to detect activation rising edges. */
    private static final Map<UUID, Set<AbilityCore<?>>> LAST_ACTIVE = new HashMap<>();

    /** Returns 2D Euclidean distance moved this tick. Clamps teleports to 0. */
    private static float consumeMovementDelta(ServerPlayerEntity player) {
        UUID id = player.func_110124_au();
        double x = player.func_226277_ct_(), z = player.func_226281_cx_();
        double[] prev = LAST_POS.get(id);
        // The position is stored before any check, so after a teleport or the first tick only that
        // one tick is lost and the next delta is measured from the new spot.
        LAST_POS.put(id, new double[]{x, z});
        if (prev == null) return 0F;
        double dx = x - prev[0], dz = z - prev[1];
        double dist = Math.sqrt(dx * dx + dz * dz);
        // Example: moving 3 blocks east and 4 blocks north in one tick gives 5.0, while a 0.03
        // step or a 150-block jump both give 0.
        if (dist < 0.05 || dist > 100) return 0F; // ignore tiny jitter and obvious teleports
        return (float) dist;
    }

    /** True if the player's block light or sky brightness adjusted is at or below zero. */
    private static boolean isInDarkness(ServerPlayerEntity player) {
        BlockPos pos = player.func_233580_cy_();
        int block = player.field_70170_p.func_226658_a_(LightType.BLOCK, pos);
        int sky = player.field_70170_p.func_226658_a_(LightType.SKY, pos) - player.field_70170_p.func_175657_ab();
        // Dark only when both sources are at or below zero; the adjusted sky term can go negative,
        // and taking the maximum means either source alone is enough to count as lit.
        return Math.max(block, sky) <= 0;
    }

    /** Fallback gain multiplier per requirement tier; higher tiers progress slower. */
    private static float tierMultiplier(RequirementTier tier) {
        // A null tier gains at the same rate as UNLOCK.
        if (tier == null) return 1F;
        switch (tier) {
            case UNLOCK: return 1F;
            case T2:     return 0.67F;
            case T3:     return 0.5F;
            default:     return 1F;
        }
    }

    /* =================================================================== */
    /*                       Per-tick passive accumulation                  */
    /* =================================================================== */

    /**
     * Per-tick dispatch. For each active training slot:
     * <ul>
     *   <li>If it is a base-awakening slot without a recipe, copy the
     *       awakening score ratio into its progress.</li>
     *   <li>If a {@link TrainingRecipe} exists, fire recipe-matching tasks for
     *       the appropriate trigger types.</li>
     *   <li>Otherwise, while in combat, fall back to the passive accumulator.</li>
     * </ul>
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, at END only and on the server only, so per-tick gains are not
        // counted twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        ITrainingData td = TrainingDataCapability.get(player);
        if (td == null || !td.hasActiveTraining()) {
            // Dropping the set here means the first tick after training restarts has no previous
            // set, so abilities already active at that moment do not count as a fresh ABILITY_USE.
            LAST_ACTIVE.remove(player.func_110124_au());
            LAST_POS.remove(player.func_110124_au());
            return;
        }

        boolean inCombat = WyHelper.isInCombat(player);
        boolean sneaking = player.func_213453_ef();
        Set<String> completed = new HashSet<>();

        float moved = consumeMovementDelta(player);
        boolean inDarkness = isInDarkness(player);

        Set<AbilityCore<?>> activeCores = getActiveHakiCores(player);
        // put returns the set from the previous tick; a null result (first tracked tick) produces
        // no rising edges.
        Set<AbilityCore<?>> prevActive = LAST_ACTIVE.put(player.func_110124_au(), activeCores);
        List<AbilityCore<?>> newlyActive = new ArrayList<>();
        if (prevActive != null) {
            for (AbilityCore<?> core : activeCores) {
                if (!prevActive.contains(core)) newlyActive.add(core);
            }
        }

        // Iterates a snapshot, so changes to the active list during dispatch do not disturb the
        // loop.
        for (TrainingSlot slot : new ArrayList<>(td.getActiveTrainings())) {
            boolean isBase = TrainingOffer.isBaseAwakeningId(slot.abilityId);
            TrainingRecipe recipe = TrainingRecipeRegistry.get(slot.abilityId, slot.tier);

            // Base-awakening path: progress is driven by the live awakening score,
            // not by combat ticks. Buso/Ken completes when their respective
            // *AwakeningStats threshold is met. Suppressed when a recipe exists
            // for this slot.
            if (isBase && recipe == null) {
                if (updateBaseAwakeningProgress(player, td, slot)) {
                    completed.add(slot.abilityId);
                }
                continue;
            }

            if (recipe != null) {
                if (inCombat) {
                    // Several triggers can fire for the same slot in one tick; each is dispatched
                    // independently against the recipe's tasks.
                    dispatchToRecipe(player, td, slot, recipe, TaskTrigger.PASSIVE_TICK, null, 1F, activeCores, completed);
                }
                if (sneaking) {
                    dispatchToRecipe(player, td, slot, recipe, TaskTrigger.SNEAK_TICK, null, 1F, activeCores, completed);
                }
                if (moved > 0F) {
                    // The distance moved is passed as the scale, so tasks with scaleWithAmount
                    // gain per block walked.
                    dispatchToRecipe(player, td, slot, recipe, TaskTrigger.DISTANCE_TICK, null, moved, activeCores, completed);
                }
                if (inDarkness) {
                    dispatchToRecipe(player, td, slot, recipe, TaskTrigger.DARKNESS_TICK, null, 1F, activeCores, completed);
                }
                // Fired every tick; dispatchToRecipe only lets it through for tasks whose ability
                // filters match a currently active core.
                dispatchToRecipe(player, td, slot, recipe, TaskTrigger.ABILITY_TICK, null, 1F, activeCores, completed);
                for (AbilityCore<?> core : newlyActive) {
                    dispatchToRecipe(player, td, slot, recipe, TaskTrigger.ABILITY_USE, core, 1F, activeCores, completed);
                }
                continue;
            }

            if (!inCombat) continue;
            // Slots that refuse passive gain are skipped entirely, even in combat.
            if (!slot.canAccumulatePassive()) continue;

            // Example without Bloom: 0.00002 × 0.5 (T3) = 0.00001 per combat tick, or 100,000
            // ticks to fill if nothing caps it; UNLOCK takes 50,000.
            float gain = BloomMultiplierHelper.apply(player, PASSIVE_PER_TICK * tierMultiplier(slot.tier));
            // Only the amount the slot actually accepted is added, which can be less than the
            // computed gain.
            float actual = slot.addPassiveContribution(gain);
            if (actual > 0F) {
                td.alterProgress(slot.abilityId, actual);
                if (td.getProgress(slot.abilityId) >= 1F) {
                    completed.add(slot.abilityId);
                }
            }
        }

        // Completion runs after the loop so the slot list is not touched mid-iteration; the set
        // collapses duplicate completions from several triggers.
        for (String id : completed) {
            TrainingHandler.complete(player, id);
        }

        // Tick-driven progress is synced at most once per second (every 20 ticks); event handlers
        // sync immediately through syncIfActive.
        if ((player.field_70173_aa % SYNC_INTERVAL_TICKS) == 0) {
            new SyncTrainingDataPacket(td).sendToClient(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        UUID id = event.getPlayer().func_110124_au();
        LAST_POS.remove(id);
        LAST_ACTIVE.remove(id);
    }

    /**
     * Pulls the player's current awakening score for the slot's haki type into
     * the slot's progress. Returns {@code true} when the slot just hit
     * its completion threshold.
     */
    private static boolean updateBaseAwakeningProgress(ServerPlayerEntity player,
                                                       ITrainingData td,
                                                       TrainingSlot slot) {
        // Unknown ids and a missing stats capability report not complete and leave progress
        // unchanged.
        HakiType type = TrainingOffer.baseAwakeningTypeFor(slot.abilityId);
        if (type == null) return false;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return false;
        float score;
        float threshold;
        switch (type) {
            case BUSOSHOKU:
                score = stats.getBusoAwakeningScore();
                threshold = stats.getBusoAwakeningThreshold();
                break;
            case KENBUNSHOKU:
                score = stats.getKenAwakeningScore();
                threshold = stats.getKenAwakeningThreshold();
                break;
            default:
                // Only Busoshoku and Kenbunshoku have an awakening score here.
                return false;
        }
        // A zero or negative threshold would make the ratio undefined, so such slots never
        // progress here.
        if (threshold <= 0F) return false;
        // Example: score 30 with threshold 120 gives 0.25. setProgress overwrites rather than
        // adds, so progress also drops if the score falls.
        float ratio = Math.min(1F, score / threshold);
        td.setProgress(slot.abilityId, ratio);
        // Stays true on every tick while the score is at or above the threshold.
        return ratio >= 1F;
    }

    /* =================================================================== */
    /*                       Combat event triggers                          */
    /* =================================================================== */

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getSource().func_76346_g() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getSource().func_76346_g();
        LivingEntity victim = event.getEntityLiving();
        // A kill fires three triggers; only MOB_KILL has a fallback gain, e.g. 0.005 × 0.67 =
        // 0.00335 per kill at T2.
        dispatchEvent(player, TaskTrigger.MOB_KILL, victim, 1F, slot -> PER_KILL * tierMultiplier(slot.tier));
        dispatchEvent(player, TaskTrigger.BOSS_DEFEAT, victim, 1F, slot -> 0F);
        // No victim is passed; ABILITY_KILL tasks are gated on the player's active haki cores
        // instead of event data.
        dispatchEvent(player, TaskTrigger.ABILITY_KILL, null, 1F, slot -> 0F);
        syncIfActive(player);
    }

    /**
     * LOW priority lets normal-priority handlers adjust or cancel the hurt event before the amount
     * is read.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) return;
        if (!(event.getSource().func_76346_g() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity attacker = (ServerPlayerEntity) event.getSource().func_76346_g();
        float dmg = event.getAmount();
        if (dmg <= 0F) return;
        // Fallback example: a 10-damage hit at UNLOCK adds 10 × 0.0001 = 0.001.
        dispatchEvent(attacker, TaskTrigger.DAMAGE_DEALT, null, dmg, slot -> PER_DAMAGE_DEALT * dmg * tierMultiplier(slot.tier));
        // HEAVY_HIT carries the raw damage total in `scale`; recipes filter via task.threshold.
        dispatchEvent(attacker, TaskTrigger.ABILITY_DAMAGE_DEALT, null, dmg, slot -> 0F);
        dispatchEvent(attacker, TaskTrigger.ABILITY_HEAVY_HIT, null, dmg, slot -> 0F);
    }

    /**
     * LivingDamageEvent carries the amount after armor and absorption, which is the damage the
     * player actually takes.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.isCanceled()) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        float dmg = event.getAmount();
        if (dmg <= 0F) return;
        dispatchEvent(player, TaskTrigger.DAMAGE_TAKEN, null, dmg, slot -> PER_DAMAGE_TAKEN * dmg * tierMultiplier(slot.tier));
        // Also fire ABILITY_DAMAGE_TAKEN so recipes gated on active haki abilities
        // progress from taking damage.
        dispatchEvent(player, TaskTrigger.ABILITY_DAMAGE_TAKEN, null, dmg, slot -> 0F);
        // Health is read before the damage is applied, so the expected health after the hit is
        // computed here.
        float healthBefore = player.func_110143_aJ();
        float healthAfter = healthBefore - dmg;
        float ndeThreshold = player.func_110138_aP() * 0.2F;
        // Fires only when a hit crosses down through 20% of max health without killing. Example:
        // max 20 gives a threshold of 4; a 3-damage hit at 6 health lands at 3 and counts, a hit
        // taken at 4 or below does not, and a lethal hit does not.
        if (healthAfter <= ndeThreshold && healthBefore > ndeThreshold && healthAfter > 0F) {
            dispatchEvent(player, TaskTrigger.NDE, null, 1F, slot -> 0F);
            dispatchEvent(player, TaskTrigger.ABILITY_NDE, null, 1F, slot -> 0F);
        }
    }

    /**
     * Observer hook: dispatches {@code ABILITY_BLOCKED_HIT} whenever a
     * {@link LivingEntity} attacks the player with a positive damage amount.
     * Recipes gate it on the player's active haki abilities.
     *
     * <p>Runs at {@link EventPriority#LOWEST} and also receives cancelled
     * events, so it sees attacks other handlers have cancelled; it never
     * cancels — the handler is purely observational.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        // Client-side copies of the event are ignored, so progress is only changed on the server.
        if (player.field_70170_p.field_72995_K) return;
        if (!(event.getSource().func_76346_g() instanceof LivingEntity)) return;
        if (event.getAmount() <= 0F) return;
        dispatchEvent(player, TaskTrigger.ABILITY_BLOCKED_HIT, null, 1F, slot -> 0F);
    }


    /* =================================================================== */
    /*                    Haki event triggers (haki-ecosystem)              */
    /* =================================================================== */

    /**
     * A Bloom buff just expired on the player. Drives the
     * {@code HAKI_BLOOM} trigger — every active slot with a
     * recipe gets progress per matching task.
     */
    @SubscribeEvent
    public static void onBloomExpired(PotionEvent.PotionExpiryEvent event) {
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;
        EffectInstance effect = event.getPotionEffect();
        if (effect == null) return;
        // Only the expiry of the HAKI_BLOOM effect counts; every other effect is ignored.
        if (effect.func_188419_a() != ModEffects.HAKI_BLOOM.get()) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
        dispatchEvent(player, TaskTrigger.HAKI_BLOOM, null, 1F,
                slot -> 0F);
        syncIfActive(player);
    }

    /**
     * Hook to call after effects were removed; the removed count is passed
     * as the dispatch scale so a {@link TrainingTask} can express
     * "nullify N effects".
     */
    public static void onEffectsNullified(ServerPlayerEntity player, int removedCount) {
        // Zero or negative counts are ignored, and so is a null player; the same guard appears in
        // each dispatcher below.
        if (player == null || removedCount <= 0) return;
        dispatchEvent(player, TaskTrigger.ABILITY_EFFECT_NULLIFIED, null, removedCount,
                slot -> 0F);
        syncIfActive(player);
    }

    /* =================================================================== */
    /*               Kenbunshoku/Haoshoku dispatchers (haki-ecosystem)       */
    /*                                                                       */
    /* One static helper per TaskTrigger value. Each fires a single             */
    /* dispatchEvent(...) with the count as scale so recipes can express        */
    /* "do this N times". Nothing progresses until something calls them.       */
    /* =================================================================== */

    /** Kenbunshoku sensed N presences. */
    public static void onPresencesSensed(ServerPlayerEntity player, int count) {
        if (player == null || count <= 0) return;
        dispatchEvent(player, TaskTrigger.SENSE_PRESENCE, null, (float) count, slot -> 0F);
        syncIfActive(player);
    }

    /** Kenbunshoku sensed a clash. */
    public static void onClashSensed(ServerPlayerEntity player) {
        if (player == null) return;
        dispatchEvent(player, TaskTrigger.SENSE_CLASH, null, 1F, slot -> 0F);
        syncIfActive(player);
    }

    /** Kenbunshoku sensed N new hostiles. */
    public static void onHostilitySensed(ServerPlayerEntity player, int newHostiles) {
        if (player == null || newHostiles <= 0) return;
        dispatchEvent(player, TaskTrigger.SENSE_HOSTILITY, null, (float) newHostiles, slot -> 0F);
        syncIfActive(player);
    }

    /** Intent Sense dodged an attack. */
    public static void onIntentDodge(ServerPlayerEntity player) {
        if (player == null) return;
        dispatchEvent(player, TaskTrigger.INTENT_DODGE, null, 1F, slot -> 0F);
        syncIfActive(player);
    }

    /** Haoshoku knocked out N targets. */
    public static void onHaoKnockout(ServerPlayerEntity player, int knockedOut) {
        if (player == null || knockedOut <= 0) return;
        dispatchEvent(player, TaskTrigger.HAO_KNOCKOUT, null, (float) knockedOut, slot -> 0F);
        syncIfActive(player);
    }

    /** N observation abilities were disrupted. */
    public static void onObservationDisrupted(ServerPlayerEntity player, int abilitiesDisrupted) {
        if (player == null || abilitiesDisrupted <= 0) return;
        dispatchEvent(player, TaskTrigger.OBS_DISRUPTED, null, (float) abilitiesDisrupted, slot -> 0F);
        syncIfActive(player);
    }

    /** Haki was sealed on N targets. */
    public static void onHakiSealed(ServerPlayerEntity player, int hakiSealed) {
        if (player == null || hakiSealed <= 0) return;
        dispatchEvent(player, TaskTrigger.HAKI_SEALED, null, (float) hakiSealed, slot -> 0F);
        syncIfActive(player);
    }

    /* =================================================================== */
    /*                          Haki EXP capture                            */
    /* =================================================================== */

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onHakiExpGain(HakiExpEvent.Pre event) {
        if (event.isCanceled()) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        float exp = event.getHakiExp();
        if (exp <= 0F) return;
        // Fully qualified because the name clashes with the imported local HakiType.
        xyz.pixelatedw.mineminenomi.api.enums.HakiType eventType = event.getHakiType();
        dispatchEvent(player, TaskTrigger.HAKI_EXP_GAIN, eventType, exp,
                slot -> typeMatchesTalent(eventType, slot.abilityId) ? PER_TYPE_MATCH_EXP * exp * tierMultiplier(slot.tier) : 0F);
    }

    private static boolean typeMatchesTalent(xyz.pixelatedw.mineminenomi.api.enums.HakiType eventType, String talentId) {
        HakiTalent t = ModHakiTalents.get(talentId);
        if (t == null) return false;
        HakiCategory cat = t.getCategory();
        if (cat == null) return false;
        // Maps the event's haki types onto talent categories; any other type never matches.
        switch (eventType) {
            case BUSOSHOKU:    return cat == HakiCategory.ARMAMENT;
            case KENBUNSHOKU:  return cat == HakiCategory.OBSERVATION;
            case HAOSHOKU:     return cat == HakiCategory.CONQUEROR;
            default:           return false;
        }
    }

    /* =================================================================== */
    /*                              Helpers                                  */
    /* =================================================================== */

    @FunctionalInterface
    private interface ProgressFn {
        float compute(TrainingSlot slot);
    }

    /**
     * Iterates active slots: prefers a recipe-driven dispatch when one exists,
     * falls back to {@code fallbackFn}-driven progress otherwise.
     */
    private static void dispatchEvent(ServerPlayerEntity player,
                                      TaskTrigger trigger,
                                      @Nullable Object eventData,
                                      float scale,
                                      ProgressFn fallbackFn) {
        ITrainingData td = TrainingDataCapability.get(player);
        if (td == null || !td.hasActiveTraining()) return;

        // Active haki cores are only needed for ability-conditioned triggers.
        Set<AbilityCore<?>> activeCores = ABILITY_CONDITIONED.contains(trigger)
                ? getActiveHakiCores(player)
                : null;

        Set<String> completed = new HashSet<>();
        // Iterates a snapshot; completions are applied only after the loop.
        for (TrainingSlot slot : new ArrayList<>(td.getActiveTrainings())) {
            TrainingRecipe recipe = TrainingRecipeRegistry.get(slot.abilityId, slot.tier);
            if (recipe != null) {
                dispatchToRecipe(player, td, slot, recipe, trigger, eventData, scale, activeCores, completed);
                continue;
            }
            // Base-awakening slot — progress is driven by AwakeningStats polled
            // in onPlayerTick; the fallback combat-derived formulas would fight
            // that signal, so guard them off.
            if (TrainingOffer.isBaseAwakeningId(slot.abilityId)) continue;
            // Fallback (only when in combat to avoid passive idle ticks)
            if (!WyHelper.isInCombat(player)) continue;
            float gain = fallbackFn.compute(slot);
            // Triggers whose fallback returns 0 leave recipe-less slots untouched, and Bloom is
            // applied only to a positive gain.
            if (gain <= 0F) continue;
            gain = BloomMultiplierHelper.apply(player, gain);
            // Recipe-less slots have no cap here, unlike the per-tick passive path.
            td.alterProgress(slot.abilityId, gain);
            if (td.getProgress(slot.abilityId) >= 1F) {
                completed.add(slot.abilityId);
            }
        }
        for (String id : completed) {
            TrainingHandler.complete(player, id);
        }
    }

    /**
     * Returns the cores of every equipped haki ability whose continuous
     * component is currently active. Returns an empty set if none are active
     * or the player has no ability data.
     */
    private static Set<AbilityCore<?>> getActiveHakiCores(ServerPlayerEntity player) {
        Set<AbilityCore<?>> out = new HashSet<>();
        IAbilityData ad = AbilityDataCapability.get(player);
        if (ad == null) return out;
        // An equipped haki ability counts only if it has a continuous component that is currently
        // active; abilities without one never count.
        for (IAbility eq : ad.getEquippedAbilities(AbilityCategory.HAKI.isAbilityPartofCategory())) {
            if (eq == null) continue;
            Optional<ContinuousComponent> cc = eq.getComponent(ModAbilityKeys.CONTINUOUS);
            if (cc.isPresent() && cc.get().isContinuous()) {
                out.add(eq.getCore());
            }
        }
        return out;
    }

    /**
     * True if at least one of the task's {@link TrainingTask#getAbilityFilters()
     * filter} cores is currently in {@code activeCores}. A missing or empty
     * filter array never matches.
     */
    private static boolean anyFilterActive(TrainingTask task, @Nullable Set<AbilityCore<?>> activeCores) {
        AbilityCore<?>[] filters = task.getAbilityFilters();
        // An ability-conditioned task with no filters can never progress.
        if (filters == null || filters.length == 0) return false;
        if (activeCores == null || activeCores.isEmpty()) return false;
        for (AbilityCore<?> core : filters) {
            if (core != null && activeCores.contains(core)) return true;
        }
        return false;
    }

    private static void dispatchToRecipe(ServerPlayerEntity player,
                                         ITrainingData td,
                                         TrainingSlot slot,
                                         TrainingRecipe recipe,
                                         TaskTrigger trigger,
                                         @Nullable Object eventData,
                                         float scale,
                                         @Nullable Set<AbilityCore<?>> activeCores,
                                         Set<String> completed) {
        for (TrainingTask task : recipe.tasks) {
            if (task.trigger != trigger) continue;
            // Ability-conditioned tasks ignore eventData and are matched on active cores only; all
            // other triggers are matched through matchesData.
            if (ABILITY_CONDITIONED.contains(trigger)) {
                if (!anyFilterActive(task, activeCores)) continue;
                // Heavy hits gate on damage threshold.
                if (trigger == TaskTrigger.ABILITY_HEAVY_HIT && scale < task.threshold) continue;
            } else {
                if (!task.matchesData(eventData)) continue;
            }
            // A non-repeatable task contributes at most once per slot.
            if (!task.repeatable && slot.isTaskCompleted(task.id)) continue;
            // Once the slot is full, the remaining tasks for this trigger are not applied.
            applyTaskProgress(player, td, slot, task, scale, completed);
            // Stop once the slot's progress is full.
            if (td.getProgress(slot.abilityId) >= 1F) return;
        }
    }

    /**
     * Adds the task's progress contribution to the slot pool, marks completion,
     * and flags the slot if pool just filled.
     */
    private static void applyTaskProgress(ServerPlayerEntity player,
                                           ITrainingData td,
                                           TrainingSlot slot,
                                           TrainingTask task,
                                           float scale,
                                           Set<String> completed) {
        // Example: progressAmount 0.01 with scaleWithAmount and a scale of 3 gives 0.03; without
        // it, the gain is 0.01 whatever the scale.
        float base = task.scaleWithAmount ? task.progressAmount * scale : task.progressAmount;
        // Bloom is not applied to HAKI_BLOOM tasks, so progress earned from Bloom's own expiry is
        // not boosted by Bloom.
        float gain = task.trigger == TaskTrigger.HAKI_BLOOM ? base : BloomMultiplierHelper.apply(player, base);
        // A non-positive gain leaves the task unmarked, so a non-repeatable task can still count
        // later.
        if (gain <= 0F) return;
        td.alterProgress(slot.abilityId, gain);
        // Marked only after a positive gain has been applied.
        if (!task.repeatable) slot.markTaskCompleted(task.id);
        if (td.getProgress(slot.abilityId) >= 1F) {
            completed.add(slot.abilityId);
        }
    }

    private static void syncIfActive(ServerPlayerEntity player) {
        ITrainingData td = TrainingDataCapability.get(player);
        // Nothing is sent when there is no training data or no active training.
        if (td != null && td.hasActiveTraining()) {
            new SyncTrainingDataPacket(td).sendToClient(player);
        }
    }
}
