/*
 * Runs a server-side clash between two living entities that hit each other while clash haki is
 * active. onLivingAttack spots a return hit inside the configured window, and initiateClash places
 * both entities facing each other around a shared anchor and records them in the static UUID-keyed
 * maps. onLivingUpdate then holds each participant in place every tick until its timer runs out.
 * Players keep their timer and type in the clash capability, and mobs keep them in mobClashTimers
 * and mobClashTypes. resolveClash picks a winner by randomized power, and cleanup removes every
 * map entry and sends clients a stop packet; logout, login, death and a 400-tick absolute timeout
 * also clear entries.
 */
package net.Jalverix.zitoenpiece.events.hakiclash;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.capabilities.hakiclash.ClashCapability;
import net.Jalverix.zitoenpiece.capabilities.hakiclash.ClashType;
import net.Jalverix.zitoenpiece.capabilities.hakiclash.IClashState;
import net.Jalverix.zitoenpiece.clash.ClashAbilityLock;
import net.Jalverix.zitoenpiece.clash.ClashStats;
import net.Jalverix.zitoenpiece.clash.ClashTracker;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.network.ClashSyncPacket;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.util.HakiClashTracker;
import net.Jalverix.zitoenpiece.util.MMNMHakiHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ClashEventHandler {

    /**
     * Clash length in ticks for BASIC clashes; a player or mob timer starts at this value.
     */
    private static final int BASIC_CLASH_DURATION = 40;

    /**
     * Clash length in ticks for HAOSHOKU_BASIC and EMISSION_VS_BASIC.
     */
    private static final int MIXED_CLASH_DURATION = 80;

    /**
     * Clash length in ticks for EMISSION_VS_EMISSION and HAOSHOKU_SUPER, the longest of the three.
     */
    private static final int ADVANCED_CLASH_DURATION = 160;

    /**
     * Ticks since clashStartTicks after which onLivingUpdate force-ends a clash whatever its timer
     * says; it sits above the longest duration of 160.
     */
    private static final int ABSOLUTE_CLASH_TIMEOUT = 400;

    /**
     * Total horizontal gap between the two entities after positioning, in blocks; each one stands
     * about half of it from the anchor.
     */
    private static final double BASIC_CLASH_DISTANCE = 0.8;

    private static final double EMISSION_CLASH_DISTANCE = 4.0;

    private static final double MIXED_CLASH_DISTANCE = 1.5;

    /**
     * Shared by the trigger-chance roll and the power variance in getClashPower.
     */
    private static final Random RANDOM = new Random();

    /**
     * Game tick of each entity's last clash start, checked by canClash and pruned in
     * onLivingUpdate; clearMaps leaves it alone, so the cooldown outlives the clash.
     */
    private static final Map<UUID, Long> clashCooldowns = new ConcurrentHashMap<>();

    /**
     * Holds both directions of a pair while a clash runs, and having a key here is what marks an
     * entity as clashing for onLivingUpdate.
     */
    private static final Map<UUID, UUID> activeClashPairs = new ConcurrentHashMap<>();

    private static final Map<UUID, Vector3d> clashAnchorPoints = new ConcurrentHashMap<>();

    /**
     * Remaining ticks for non-player participants only; players count down in their clash
     * capability instead.
     */
    private static final Map<UUID, Integer> mobClashTimers = new ConcurrentHashMap<>();

    private static final Map<UUID, ClashType> mobClashTypes = new ConcurrentHashMap<>();

    /**
     * Yaw and position chosen by positionEntityForClash, re-applied every tick by
     * holdEntityInPlace.
     */
    private static final Map<UUID, Float> clashLockedRotations = new ConcurrentHashMap<>();

    private static final Map<UUID, Vector3d> clashLockedPositions = new ConcurrentHashMap<>();

    /**
     * Tick each clash began, used only by hasTimedOut; a missing entry counts as already timed
     * out.
     */
    private static final Map<UUID, Long> clashStartTicks = new ConcurrentHashMap<>();

    /**
     * Counts server living-update events across all entities rather than ticks, so the sweep at
     * 6000 comes sooner when more entities are loaded.
     */
    private static int cleanupCounter = 0;

    /**
     * Returns the type stored for a non-player participant, or null when the UUID is a player or
     * is not in an active clash.
     */
    @Nullable
    public static ClashType getMobClashType(UUID uuid) {
        return mobClashTypes.get(uuid);
    }

    /**
     * An attack that touches an entity already clashing is cancelled. Otherwise a clash starts
     * only when both sides have clash haki active, the target hit the attacker within
     * CLASH_WINDOW_TICKS, both are off cooldown and the chance roll passes. In that case the
     * attack is cancelled and replaced by the clash, and every other attack that reaches the end
     * is recorded as a hit on the target.
     */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        World world = event.getEntityLiving().field_70170_p;
        if (world.field_72995_K) return;
        if (!JalverixPieceConfig.CLASH_SYSTEM_ENABLED.get()) return;

        LivingEntity target = event.getEntityLiving();
        DamageSource source = event.getSource();

        // Cancelling here shields a clashing entity from every attack, not only from its partner.
        if (isEntityClashing(target)) {
            event.setCanceled(true);
            return;
        }

        // Damage without a living source can neither start a clash nor be recorded as a hit.
        if (!(source.func_76346_g() instanceof LivingEntity)) return;
        LivingEntity attacker = (LivingEntity) source.func_76346_g();

        if (isEntityClashing(attacker)) {
            event.setCanceled(true);
            return;
        }

        // Players pass canParticipateInClash without haki, which is why both sides are checked for
        // active haki again just below.
        if (!canParticipateInClash(attacker) || !canParticipateInClash(target)) {
            return;
        }

        boolean attackerHasHaki = hasClashHakiActive(attacker);
        boolean targetHasHaki = hasClashHakiActive(target);

        if (attackerHasHaki && targetHasHaki) {
            long currentTime = world.func_82737_E();
            long lastAttackerHitTime = HakiClashTracker.getLastHitTime(attacker.func_110124_au());
            UUID lastAttackerHitBy = HakiClashTracker.getLastHitBy(attacker.func_110124_au());

            // A clash triggers when the target itself hit the attacker within the clash window
            if (lastAttackerHitTime != -1 && lastAttackerHitBy != null && lastAttackerHitBy.equals(target.func_110124_au())) {
                // Ticks since the target's earlier hit on the attacker; negative values are
                // rejected.
                long timeDifference = currentTime - lastAttackerHitTime;
                if (timeDifference >= 0 && timeDifference <= JalverixPieceConfig.CLASH_WINDOW_TICKS.get()) {
                    if (!canClash(attacker, currentTime) || !canClash(target, currentTime)) {
                        return;
                    }

                    // With a chance of 30, nextInt(100) gives 0 to 99 and only 0 to 29 pass, so 30
                    // in 100 qualifying hits trigger; a value of 100 or more skips the roll.
                    int triggerChance = JalverixPieceConfig.CLASH_TRIGGER_CHANCE.get();
                    if (triggerChance < 100) {
                        if (RANDOM.nextInt(100) >= triggerChance) {
                            return;
                        }
                    }

                    event.setCanceled(true);
                    initiateClash(attacker, target);

                    // Both hit records are cleared so this exchange cannot pair with a later
                    // attack to start another clash.
                    HakiClashTracker.clearHit(attacker.func_110124_au());
                    HakiClashTracker.clearHit(target.func_110124_au());

                    setCooldown(attacker, currentTime);
                    setCooldown(target, currentTime);
                    return;
                }
            }
        }

        // Also reached when haki is missing or the window failed; a later attack in the other
        // direction finds this record through getLastHitTime and getLastHitBy on its own attacker.
        HakiClashTracker.registerHit(target.func_110124_au(), attacker.func_110124_au(), world.func_82737_E());
    }

    /**
     * True when any one of the four haki modes that can take part in a clash is active.
     */
    private static boolean hasClashHakiActive(LivingEntity entity) {
        return MMNMHakiHelper.isBusoshokuActive(entity)
                || MMNMHakiHelper.isFullBodyHardeningActive(entity)
                || MMNMHakiHelper.isEmissionActive(entity)
                || MMNMHakiHelper.isHaoshokuInfusionActive(entity);
    }

    /**
     * Anything ClashTracker already reports as clashing is refused. A player needs only both
     * player flags below to be false, while a mob must have clash haki active.
     */
    private static boolean canParticipateInClash(LivingEntity entity) {
        if (ClashTracker.isClashing(entity)) return false;

        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            return !player.func_175149_v() && !player.func_184812_l_();
        }

        return hasClashHakiActive(entity);
    }

    /**
     * A player also counts as clashing when its capability says so; if the capability is absent,
     * the result is false.
     */
    private static boolean isEntityClashing(LivingEntity entity) {
        if (activeClashPairs.containsKey(entity.func_110124_au())) {
            return true;
        }

        if (entity instanceof PlayerEntity) {
            return ClashCapability.getClashState(entity)
                    .map(IClashState::isClashing)
                    .orElse(false);
        }

        return false;
    }

    /**
     * The order of checks matters. HAOSHOKU_SUPER needs emission and infusion on both sides, and
     * infusion on either side alone gives HAOSHOKU_BASIC even if both emit. For example, e1 with
     * emission and infusion against e2 with emission only gives HAOSHOKU_BASIC, not
     * EMISSION_VS_EMISSION.
     */
    private static ClashType determineClashType(LivingEntity e1, LivingEntity e2) {
        boolean e1Emission = MMNMHakiHelper.isEmissionActive(e1);
        boolean e2Emission = MMNMHakiHelper.isEmissionActive(e2);
        boolean e1Haoshoku = MMNMHakiHelper.isHaoshokuInfusionActive(e1);
        boolean e2Haoshoku = MMNMHakiHelper.isHaoshokuInfusionActive(e2);

        if (e1Emission && e2Emission && e1Haoshoku && e2Haoshoku) {
            return ClashType.HAOSHOKU_SUPER;
        } else if (e1Haoshoku || e2Haoshoku) {
            return ClashType.HAOSHOKU_BASIC;
        } else if (e1Emission && e2Emission) {
            return ClashType.EMISSION_VS_EMISSION;
        } else if (e1Emission || e2Emission) {
            return ClashType.EMISSION_VS_BASIC;
        }

        return ClashType.BASIC;
    }

    /**
     * Gives 4.0 blocks for the two advanced types, 1.5 for the two mixed types and 0.8 otherwise.
     */
    private static double getClashDistance(ClashType type) {
        switch (type) {
            case EMISSION_VS_EMISSION:
            case HAOSHOKU_SUPER:
                return EMISSION_CLASH_DISTANCE;

            case HAOSHOKU_BASIC:
            case EMISSION_VS_BASIC:
                return MIXED_CLASH_DISTANCE;

            case BASIC:
            default:
                return BASIC_CLASH_DISTANCE;
        }
    }

    /**
     * Gives 160 ticks for the advanced types, 80 for the mixed types and 40 otherwise, matching
     * the grouping in getClashDistance.
     */
    private static int getClashDuration(ClashType type) {
        switch (type) {
            case EMISSION_VS_EMISSION:
            case HAOSHOKU_SUPER:
                return ADVANCED_CLASH_DURATION;

            case HAOSHOKU_BASIC:
            case EMISSION_VS_BASIC:
                return MIXED_CLASH_DURATION;

            case BASIC:
            default:
                return BASIC_CLASH_DURATION;
        }
    }

    /**
     * Starts a clash: it computes the anchor, moves and turns both entities, fills every
     * per-entity map, locks abilities, starts the timers, then plays a sound and notifies clients.
     * The caller has already cancelled the triggering attack and sets cooldowns right after.
     */
    private static void initiateClash(LivingEntity e1, LivingEntity e2) {
        ClashType type = determineClashType(e1, e2);

        double clashDistance = getClashDistance(type);

        // Both entities are set to the lower of the two feet heights so they stand level.
        double groundY = Math.min(e1.func_226278_cu_(), e2.func_226278_cu_());
        double e1EyeY = e1.func_226278_cu_() + e1.func_70047_e();
        double e2EyeY = e2.func_226278_cu_() + e2.func_70047_e();
        // The anchor is the horizontal midpoint at the average eye height; eyes at 65.6 and 66.0
        // give 65.8.
        double anchorY = (e1EyeY + e2EyeY) / 2.0;

        Vector3d anchorPoint = new Vector3d(
                (e1.func_226277_ct_() + e2.func_226277_ct_()) / 2.0,
                anchorY,
                (e1.func_226281_cx_() + e2.func_226281_cx_()) / 2.0
        );

        // This call also records each entity's locked position and yaw, which holdEntityInPlace
        // needs from the next tick on.
        positionEntityForClash(e1, e2, anchorPoint, type, clashDistance, groundY);

        // Storing both directions lets either UUID find its partner, and lets clearMaps run per
        // UUID.
        activeClashPairs.put(e1.func_110124_au(), e2.func_110124_au());
        activeClashPairs.put(e2.func_110124_au(), e1.func_110124_au());
        clashAnchorPoints.put(e1.func_110124_au(), anchorPoint);
        clashAnchorPoints.put(e2.func_110124_au(), anchorPoint);

        long now = e1.field_70170_p.func_82737_E();
        clashStartTicks.put(e1.func_110124_au(), now);
        clashStartTicks.put(e2.func_110124_au(), now);

        int clashDuration = getClashDuration(type);

        // Abilities stay locked 40 ticks past the clash length, for example 120 ticks for an
        // 80-tick mixed clash.
        float lockDuration = clashDuration + 40.0f;
        ClashAbilityLock.lock(e1, lockDuration, false, ability -> false);
        ClashAbilityLock.lock(e2, lockDuration, false, ability -> false);

        // If a player has no capability, nothing is stored, and tickPlayerClash force-ends the
        // clash on its next tick.
        if (e1 instanceof PlayerEntity) {
            int duration = clashDuration;
            ClashCapability.getClashState(e1).ifPresent(state -> {
                state.setClashTimer(duration);
                state.setClashType(type);
            });
        } else {
            mobClashTimers.put(e1.func_110124_au(), clashDuration);
            mobClashTypes.put(e1.func_110124_au(), type);
        }

        if (e2 instanceof PlayerEntity) {
            int duration = clashDuration;
            ClashCapability.getClashState(e2).ifPresent(state -> {
                state.setClashTimer(duration);
                state.setClashType(type);
            });
        } else {
            mobClashTimers.put(e2.func_110124_au(), clashDuration);
            mobClashTypes.put(e2.func_110124_au(), type);
        }

        if (e1.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) e1.field_70170_p;

            // The start sound plays only for the two advanced types and HAOSHOKU_BASIC, at the
            // anchor.
            if (type == ClashType.EMISSION_VS_EMISSION || type == ClashType.HAOSHOKU_SUPER || type == ClashType.HAOSHOKU_BASIC) {
                world.func_184148_a(null, anchorPoint.field_72450_a, anchorPoint.field_72448_b, anchorPoint.field_72449_c,
                        SoundEvents.field_187754_de, SoundCategory.PLAYERS, 0.8f, 1.2f);
            }

            // This is reached only in HAOSHOKU_SUPER when both sides hold at least 80 percent of
            // their maximum haki exp.
            if (type == ClashType.HAOSHOKU_SUPER && hasHighHakiExp(e1) && hasHighHakiExp(e2)) {
                world.func_241113_a_(6000, 0, false, false);
            }

            ClashLightningHandler.onClashStart(e1, e2, type, anchorPoint);

            // Each start packet carries both entity ids, the anchor and the type, with true
            // marking a start; player participants get it directly, and everyone tracking e1 gets
            // it too.
            if (e1 instanceof ServerPlayerEntity) {
                ModNetwork.sendToPlayer(
                        new ClashSyncPacket(e1.func_145782_y(), e2.func_145782_y(), anchorPoint, type, true),
                        (ServerPlayerEntity) e1);
            }

            if (e2 instanceof ServerPlayerEntity) {
                ModNetwork.sendToPlayer(
                        new ClashSyncPacket(e1.func_145782_y(), e2.func_145782_y(), anchorPoint, type, true),
                        (ServerPlayerEntity) e2);
            }

            ModNetwork.sendToAllTracking(
                    new ClashSyncPacket(e1.func_145782_y(), e2.func_145782_y(), anchorPoint, type, true),
                    e1);
        }
    }

    /**
     * Compares total with maximum haki exp; 850 of 1000 gives 0.85 and passes. Missing data or a
     * non-positive maximum returns false before the division.
     */
    private static boolean hasHighHakiExp(LivingEntity entity) {
        IHakiData hakiData = HakiDataCapability.get(entity);
        if (hakiData == null) return false;

        float totalExp = hakiData.getTotalHakiExp();
        float maxExp = hakiData.getMaxHakiExp();

        if (maxExp <= 0) return false;

        float expPercentage = totalExp / maxExp;
        return expPercentage >= 0.8f;
    }

    /**
     * Lines the pair up along the horizontal direction from e1 to e2, puts e1 behind the anchor
     * and e2 in front of it, and turns each to face the other.
     */
    private static void positionEntityForClash(LivingEntity e1, LivingEntity e2,
                                               Vector3d anchor, ClashType type,
                                               double totalDistance, double groundY) {
        double dx = e2.func_226277_ct_() - e1.func_226277_ct_();
        double dz = e2.func_226281_cx_() - e1.func_226281_cx_();
        double length = Math.sqrt(dx * dx + dz * dz);

        // When both stand at almost the same x and z the direction is undefined, so the x axis is
        // used instead.
        if (length < 0.001) {
            dx = 1.0;
            dz = 0.0;
            length = 1.0;
        }

        dx /= length;
        dz /= length;

        double halfDist = totalDistance / 2.0;

        double e1Distance, e2Distance;
        boolean e1Emission = MMNMHakiHelper.isEmissionActive(e1);

        // In EMISSION_VS_BASIC the emitter stands 0.5 further out and the other 0.3 closer. With a
        // total of 1.5 and a half of 0.75, that gives 1.25 and 0.45, so the real gap becomes 1.7.
        if (type == ClashType.EMISSION_VS_BASIC) {
            if (e1Emission) {
                e1Distance = halfDist + 0.5;
                e2Distance = halfDist - 0.3;
            } else {
                e1Distance = halfDist - 0.3;
                e2Distance = halfDist + 0.5;
            }
        } else {
            e1Distance = halfDist;
            e2Distance = halfDist;
        }

        // e1 moves against the unit direction and e2 along it, both at groundY rather than the
        // anchor height.
        double e1X = anchor.field_72450_a - dx * e1Distance;
        double e1Z = anchor.field_72449_c - dz * e1Distance;
        double e2X = anchor.field_72450_a + dx * e2Distance;
        double e2Z = anchor.field_72449_c + dz * e2Distance;

        e1.func_70634_a(e1X, groundY, e1Z);
        e2.func_70634_a(e2X, groundY, e2Z);

        // With dx 1 and dz 0, e1 gets 0 minus 90, which is -90, and e2 gets atan2 of 0 and -1,
        // 180, minus 90, which is 90, so the two face opposite ways along x.
        float e1Yaw = (float) (Math.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0f;
        float e2Yaw = (float) (Math.atan2(-dz, -dx) * (180.0 / Math.PI)) - 90.0f;

        // The yaw goes into every rotation field and setter below and field_70125_A is zeroed, so
        // no part of the entity keeps its old facing.
        e1.field_70177_z = e1Yaw;
        e1.field_70125_A = 0;
        e1.field_70759_as = e1Yaw;
        e1.field_70761_aq = e1Yaw;
        e1.func_70034_d(e1Yaw);
        e1.func_181013_g(e1Yaw);

        e2.field_70177_z = e2Yaw;
        e2.field_70125_A = 0;
        e2.field_70759_as = e2Yaw;
        e2.field_70761_aq = e2Yaw;
        e2.func_70034_d(e2Yaw);
        e2.func_181013_g(e2Yaw);

        // These are saved so holdEntityInPlace can put back the same spot and facing every tick.
        clashLockedPositions.put(e1.func_110124_au(), new Vector3d(e1X, groundY, e1Z));
        clashLockedPositions.put(e2.func_110124_au(), new Vector3d(e2X, groundY, e2Z));
        clashLockedRotations.put(e1.func_110124_au(), e1Yaw);
        clashLockedRotations.put(e2.func_110124_au(), e2Yaw);
    }

    /**
     * An entity with no entry, read as -1, may clash. Otherwise the gap since its last start must
     * reach CLASH_COOLDOWN_TICKS: a start at 1000 with a cooldown of 200 allows another at 1200.
     */
    private static boolean canClash(LivingEntity entity, long currentTime) {
        long last = clashCooldowns.getOrDefault(entity.func_110124_au(), -1L);
        return last == -1 ||
                currentTime - last >= JalverixPieceConfig.CLASH_COOLDOWN_TICKS.get();
    }

    private static void setCooldown(LivingEntity entity, long currentTime) {
        clashCooldowns.put(entity.func_110124_au(), currentTime);
    }

    /**
     * Power begins as busoshoku exp, or 0 without data. Non-players are scaled by
     * CLASH_BOSS_HAKI_HANDICAP, emission multiplies by 1.2 and full-body hardening by 1.1, and
     * haoshoku types add 5 per intensity point. A factor from 0.9 up to 1.1 comes last, so 500 exp
     * with emission becomes 600 and then about 540 to 660.
     */
    private static float getClashPower(LivingEntity entity, ClashType type) {
        IHakiData hakiData = HakiDataCapability.get(entity);
        float exp = hakiData != null ? hakiData.getBusoshokuHakiExp() : 0f;

        if (!(entity instanceof PlayerEntity)) {
            exp *= JalverixPieceConfig.CLASH_BOSS_HAKI_HANDICAP.get();
        }

        if (MMNMHakiHelper.isEmissionActive(entity)) exp *= 1.2f;
        if (MMNMHakiHelper.isFullBodyHardeningActive(entity)) exp *= 1.1f;

        if (type == ClashType.HAOSHOKU_BASIC || type == ClashType.HAOSHOKU_SUPER) {
            exp += ClashStats.getIntensity(entity) * 5.0f;
        }

        return exp * (0.9f + (RANDOM.nextFloat() * 0.2f));
    }

    /**
     * With only one entity present, that side is cleared alone; if either is no longer alive, both
     * are cleared without any winner effects.
     */
    private static void resolveClash(LivingEntity e1, LivingEntity e2, ClashType type) {
        if (e1 == null || e2 == null) {
            if (e1 != null) cleanupClashForEntity(e1);
            if (e2 != null) cleanupClashForEntity(e2);
            return;
        }

        if (!e1.func_70089_S() || !e2.func_70089_S()) {
            cleanupClash(e1, e2);
            return;
        }

        float e1Power = getClashPower(e1, type);
        float e2Power = getClashPower(e2, type);

        LivingEntity winner;
        LivingEntity loser;

        // A tie goes to e1, the entity whose tick triggered this resolution.
        if (e1Power >= e2Power) {
            winner = e1;
            loser = e2;
        } else {
            winner = e2;
            loser = e1;
        }

        applyClashKnockback(winner, loser, type);

        // The effect is looked up by name on each call; if it is not registered, the loser simply
        // gets no effect.
        Effect dizzyEffect = ForgeRegistries.POTIONS.getValue(new ResourceLocation("mineminenomi", "dizzy"));
        if (dizzyEffect != null) {
            loser.func_195064_c(new EffectInstance(dizzyEffect, JalverixPieceConfig.CLASH_DIZZY_DURATION.get(), 0, false, true));
        }

        // Both sides get overuse back, each by its own configured share of its maximum.
        rechargeHakiOveruse(winner, JalverixPieceConfig.CLASH_WINNER_OVERUSE_RECHARGE.get().floatValue());
        rechargeHakiOveruse(loser, JalverixPieceConfig.CLASH_LOSER_OVERUSE_RECHARGE.get().floatValue());

        if (e1.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) e1.field_70170_p;
            // The anchor must be read before cleanupClash below removes it, or the end sound would
            // be skipped.
            Vector3d anchor = clashAnchorPoints.get(e1.func_110124_au());
            if (anchor != null) {
                world.func_184148_a(null, anchor.field_72450_a, anchor.field_72448_b, anchor.field_72449_c,
                        SoundEvents.field_187539_bB, SoundCategory.PLAYERS, 0.6f, 1.0f);
            }
        }

        cleanupClash(e1, e2);
    }

    /**
     * Direction is the horizontal unit vector from winner to loser. The winner is pushed back with
     * a lift of 0.2 and the loser forward with 0.3. Strengths are 0.8 and 1.5, or 1.0 and 1.8 for
     * EMISSION_VS_EMISSION.
     */
    private static void applyClashKnockback(LivingEntity winner, LivingEntity loser, ClashType type) {
        Vector3d direction = new Vector3d(loser.func_226277_ct_() - winner.func_226277_ct_(), 0,
                loser.func_226281_cx_() - winner.func_226281_cx_()).func_72432_b();

        double winnerKnockback = 0.8;
        double loserKnockback = 1.5;

        if (type == ClashType.EMISSION_VS_EMISSION) {
            winnerKnockback = 1.0;
            loserKnockback = 1.8;
        }

        winner.func_213317_d(
                direction.func_186678_a(-winnerKnockback).func_72441_c(0, 0.2, 0));

        loser.func_213317_d(
                direction.func_186678_a(loserKnockback).func_72441_c(0, 0.3, 0));

        winner.field_70133_I = true;
        loser.field_70133_I = true;
    }

    /**
     * Lowers overuse by a share of the maximum, truncated to an int and clamped at 0. With a
     * maximum of 1000 and 0.25, a value of 300 drops to 50 and a value of 100 drops to 0.
     */
    private static void rechargeHakiOveruse(LivingEntity entity, float percentage) {
        IHakiData hakiData = HakiDataCapability.get(entity);
        if (hakiData == null) return;

        int currentOveruse = hakiData.getHakiOveruse();
        int maxOveruse = hakiData.getMaxOveruse();

        int rechargeAmount = (int) (maxOveruse * percentage);
        int newOveruse = Math.max(0, currentOveruse - rechargeAmount);
        hakiData.setHakiOveruse(newOveruse);
    }

    /**
     * Ends the clash for both sides. Stop packets carry false with a zero anchor and the BASIC
     * type, then both sides' map entries and player capability state are cleared; cooldowns are
     * kept.
     */
    private static void cleanupClash(LivingEntity e1, LivingEntity e2) {
        ClashLightningHandler.onClashEnd(e1, e2);

        if (e1.field_70170_p instanceof ServerWorld) {
            if (e1 instanceof ServerPlayerEntity) {
                ModNetwork.sendToPlayer(
                        new ClashSyncPacket(e1.func_145782_y(), e2.func_145782_y(),
                                Vector3d.field_186680_a, ClashType.BASIC, false),
                        (ServerPlayerEntity) e1);
            }
            if (e2 instanceof ServerPlayerEntity) {
                ModNetwork.sendToPlayer(
                        new ClashSyncPacket(e1.func_145782_y(), e2.func_145782_y(),
                                Vector3d.field_186680_a, ClashType.BASIC, false),
                        (ServerPlayerEntity) e2);
            }
            ModNetwork.sendToAllTracking(
                    new ClashSyncPacket(e1.func_145782_y(), e2.func_145782_y(),
                            Vector3d.field_186680_a, ClashType.BASIC, false),
                    e1);
        }

        clearMaps(e1.func_110124_au());
        clearMaps(e2.func_110124_au());

        clearClashState(e1);
        clearClashState(e2);
    }

    /**
     * Covers every per-clash map except clashCooldowns, and is safe to call for a UUID with no
     * entries.
     */
    private static void clearMaps(UUID uuid) {
        clashLockedPositions.remove(uuid);
        clashLockedRotations.remove(uuid);
        activeClashPairs.remove(uuid);
        clashAnchorPoints.remove(uuid);
        mobClashTimers.remove(uuid);
        mobClashTypes.remove(uuid);
        clashStartTicks.remove(uuid);
    }

    /**
     * Mobs have no capability, so their state lives only in the maps that clearMaps empties.
     */
    private static void clearClashState(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return;
        ClashCapability.getClashState(entity).ifPresent(state -> {
            state.setClashTimer(0);
            state.setClashing(false);
        });
    }

    /**
     * A partner found in the same world gets a full one-sided cleanup; otherwise only its map
     * entries go. The leaving player's cooldown is dropped as well.
     */
    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;

        UUID uuid = event.getPlayer().func_110124_au();
        UUID partner = activeClashPairs.get(uuid);
        if (partner != null) {
            LivingEntity partnerEntity = findEntityByUUID(event.getPlayer().field_70170_p, partner);
            if (partnerEntity != null) {
                cleanupClashForEntity(partnerEntity);
            } else {
                clearMaps(partner);
            }
        }
        cleanupClashForEntity(event.getPlayer());
        clashCooldowns.remove(uuid);
    }

    /**
     * Removes any leftover entries and capability state, so a player never rejoins in the middle
     * of a clash.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        clearMaps(event.getPlayer().func_110124_au());

        clearClashState(event.getPlayer());
    }

    /**
     * The partner and the dead entity are cleared with no winner, so no knockback or recharge
     * happens.
     */
    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;

        UUID uuid = event.getEntityLiving().func_110124_au();
        if (activeClashPairs.containsKey(uuid)) {
            UUID partner = activeClashPairs.get(uuid);
            LivingEntity partnerEntity = findEntityByUUID(event.getEntityLiving().field_70170_p, partner);
            if (partnerEntity != null) {
                cleanupClashForEntity(partnerEntity);
            } else {
                clearMaps(partner);
            }
            cleanupClashForEntity(event.getEntityLiving());
        }
    }

    /**
     * Per-entity tick driver: a periodic sweep, then, for participants only, the timeout check,
     * holding in place, lightning and the countdown for that side.
     */
    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (entity.field_70170_p.field_72995_K) return;

        // Cooldowns older than twice the configured value can no longer block a clash and are
        // removed, and hit records older than 200 ticks are pruned.
        cleanupCounter++;
        if (cleanupCounter >= 6000) {
            cleanupCounter = 0;

            long now = entity.field_70170_p.func_82737_E();
            int cooldown = JalverixPieceConfig.CLASH_COOLDOWN_TICKS.get();
            clashCooldowns.entrySet().removeIf(e -> now - e.getValue() > cooldown * 2L);

            HakiClashTracker.prune(now, 200L);
        }

        // Each side of a pair ticks its own entry, so both entities pass this point every tick.
        if (!activeClashPairs.containsKey(entity.func_110124_au())) return;

        // The timeout runs before the timers, so a clash whose timer never finishes still ends
        // after 400 ticks.
        if (hasTimedOut(entity)) {
            forceEndClash(entity);
            return;
        }

        holdEntityInPlace(entity);

        Vector3d anchor = clashAnchorPoints.get(entity.func_110124_au());
        if (anchor != null) {
            ClashLightningHandler.tickClashLightning(entity, anchor);
        }

        if (entity instanceof PlayerEntity) {
            tickPlayerClash((PlayerEntity) entity);
        } else {
            tickMobClash(entity);
        }
    }

    /**
     * A clash started at 1000 ends at 1401, the first tick where the difference of 401 exceeds
     * 400.
     */
    private static boolean hasTimedOut(LivingEntity entity) {
        Long start = clashStartTicks.get(entity.func_110124_au());
        if (start == null) return true;
        long now = entity.field_70170_p.func_82737_E();
        return (now - start) > ABSOLUTE_CLASH_TIMEOUT;
    }

    /**
     * Ends a clash without a winner, so there is no knockback, dizziness or recharge. The partner
     * UUID is read first because cleanupClashForEntity removes the pair entry.
     */
    private static void forceEndClash(LivingEntity entity) {
        UUID partnerUUID = activeClashPairs.get(entity.func_110124_au());
        cleanupClashForEntity(entity);
        if (partnerUUID != null) {
            LivingEntity partner = findEntityByUUID(entity.field_70170_p, partnerUUID);
            if (partner != null) {
                cleanupClashForEntity(partner);
            } else {
                // Clear partner maps by UUID directly
                clearMaps(partnerUUID);
            }
        }
    }

    /**
     * If no locked position was saved, the current one is taken and kept. Velocity is zeroed every
     * tick so movement and knockback cannot shift the entity.
     */
    private static void holdEntityInPlace(LivingEntity entity) {
        Vector3d lockedPos = clashLockedPositions.get(entity.func_110124_au());

        if (lockedPos == null) {
            lockedPos = entity.func_213303_ch();
            clashLockedPositions.put(entity.func_110124_au(), lockedPos);
        }

        entity.func_70634_a(lockedPos.field_72450_a, lockedPos.field_72448_b, lockedPos.field_72449_c);
        entity.func_213293_j(0, 0, 0);
        entity.field_70133_I = true;

        Float lockedYaw = clashLockedRotations.get(entity.func_110124_au());
        if (lockedYaw != null) {
            entity.field_70177_z = lockedYaw;
            entity.field_70125_A = 0;
            entity.field_70759_as = lockedYaw;
            entity.field_70761_aq = lockedYaw;
            entity.func_70034_d(lockedYaw);
            entity.func_181013_g(lockedYaw);
        }
    }

    /**
     * The capability's timer counts down here, and once it no longer reports clashing the clash
     * resolves; a missing capability or partner force-ends it.
     */
    private static void tickPlayerClash(PlayerEntity player) {
        IClashState state = ClashCapability.getClashState(player).orElse(null);

        if (state == null) {
            forceEndClash(player);
            return;
        }

        state.tickClashTimer();

        if (state.isClashing()) return;

        UUID partnerUUID = activeClashPairs.get(player.func_110124_au());
        LivingEntity partner = partnerUUID != null ? findEntityByUUID(player.field_70170_p, partnerUUID) : null;

        if (partner == null) {
            forceEndClash(player);
            return;
        }

        // resolveClash clears both sides from activeClashPairs, so the pair is resolved only once
        // even though the partner also ticks.
        resolveClash(player, partner, state.getClashType());
    }

    /**
     * A timer of 40 is stored as 39 down to 1, and resolution happens on the tick it reaches 0,
     * the 40th call.
     */
    private static void tickMobClash(LivingEntity entity) {
        Integer timer = mobClashTimers.get(entity.func_110124_au());

        if (timer == null) {
            forceEndClash(entity);
            return;
        }

        timer--;

        if (timer > 0) {
            mobClashTimers.put(entity.func_110124_au(), timer);
            return;
        }

        UUID partnerUUID = activeClashPairs.get(entity.func_110124_au());
        LivingEntity partner = partnerUUID != null ? findEntityByUUID(entity.field_70170_p, partnerUUID) : null;
        ClashType type = mobClashTypes.getOrDefault(entity.func_110124_au(), ClashType.BASIC);

        if (partner == null) {
            forceEndClash(entity);
            return;
        }

        // While a player partner's capability still reports clashing, the mob stays at 1 and
        // retries each tick, so the player side does not resolve a second time.
        if (partner instanceof PlayerEntity) {
            IClashState partnerState = ClashCapability.getClashState(partner).orElse(null);
            if (partnerState != null && partnerState.isClashing()) {
                mobClashTimers.put(entity.func_110124_au(), 1);
                return;
            }
        }

        resolveClash(entity, partner, type);
    }

    /**
     * Clears one side only: the stop packet carries this entity's id twice, and the partner's
     * entries are left for the caller to handle.
     */
    private static void cleanupClashForEntity(LivingEntity entity) {
        UUID entityUUID = entity.func_110124_au();

        if (entity.field_70170_p instanceof ServerWorld) {
            ModNetwork.sendToAllTracking(
                    new ClashSyncPacket(entity.func_145782_y(), entity.func_145782_y(), Vector3d.field_186680_a, ClashType.BASIC, false),
                    entity);
            if (entity instanceof ServerPlayerEntity) {
                ModNetwork.sendToPlayer(
                        new ClashSyncPacket(entity.func_145782_y(), entity.func_145782_y(), Vector3d.field_186680_a, ClashType.BASIC, false),
                        (ServerPlayerEntity) entity);
            }
        }

        clearMaps(entityUUID);
        clearClashState(entity);
    }

    /**
     * Finds a living entity by UUID. Checks the world's players first, then falls back to
     * the server world's entity lookup.
     */
    @Nullable
    private static LivingEntity findEntityByUUID(World world, UUID uuid) {
        if (uuid == null) return null;

        // Fast path: check players in this world
        for (PlayerEntity player : world.func_217369_A()) {
            if (player.func_110124_au().equals(uuid)) {
                return player;
            }
        }

        // Slower path: entities loaded in the world
        if (world instanceof ServerWorld) {
            ServerWorld serverWorld = (ServerWorld) world;
            // A partner in another world is not found here, and callers then fall back to
            // clearMaps on its UUID.
            Entity entity = serverWorld.func_217461_a(uuid);
            if (entity instanceof LivingEntity) {
                return (LivingEntity) entity;
            }
        }

        return null;
    }

    /**
     * Returns the anchor of a current participant, or null; both partners share the same instance.
     */
    public static Vector3d getAnchorPoint(UUID entityUUID) {
        return clashAnchorPoints.get(entityUUID);
    }

    /**
     * Returns the partner's UUID, or null when the entity is not in a clash.
     */
    public static UUID getClashPartner(UUID entityUUID) {
        return activeClashPairs.get(entityUUID);
    }
}
