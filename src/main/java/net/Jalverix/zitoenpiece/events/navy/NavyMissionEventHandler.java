/*
 * Runs navy mission gameplay on the server by handling Forge events. Per-player ticks assign
 * missions to on-duty members and advance, complete or fail active missions. Death, block-break,
 * fishing and cat-interaction events feed kills and progress into NavyMissionManager. The tick
 * handler changes the manager's ActiveMission records directly (arrival flag, wave index, spawn
 * timestamps), and the manager completes or fails them. Spawned entity UUIDs are also packed into
 * the contribution capability, so a later login with no mission can remove leftovers before
 * restoreMission runs. syncToClient sends contribution, mission progress, target coordinates and
 * admiral status in one packet, with admiral candidacy cached per player.
 */
package net.Jalverix.zitoenpiece.events.navy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralStarCalculator;
import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.MarineCapeHelper;
import net.Jalverix.zitoenpiece.data.navy.NavyRankHelper;
import net.Jalverix.zitoenpiece.data.navy.mission.CelestialMissionManager;
import net.Jalverix.zitoenpiece.data.navy.mission.MissionEntityCodec;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMission;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionSpawner;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenRankSync;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.navigator.PinpointTrackingData;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.navy.SAdmiralListSyncPacket;
import net.Jalverix.zitoenpiece.network.navy.SNavyMissionSyncPacket;
import net.Jalverix.zitoenpiece.network.profession.SPinpointSyncTrackingPacket;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.monster.MonsterEntity;
import net.minecraft.entity.passive.AnimalEntity;
import net.minecraft.entity.passive.CatEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.ItemFishedEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * All handlers are static and registered on the Forge bus for the zitoenpiece mod. The only shared
 * state is admiralCheckCache, which syncToClient, invalidateAdmiralCache and the logout handler
 * use.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class NavyMissionEventHandler {

    /**
     * The mission checks in onPlayerTick run every 100 ticks, which is 5 seconds at the 20 ticks
     * per second implied by the one-second sync below.
     */
    private static final int MISSION_CHECK_INTERVAL = 100;
    /**
     * Distances are compared squared, so this radius becomes 400 at the arrival check.
     */
    private static final int ARRIVAL_RADIUS = 20;
    private static final int PURGE_WAVE_INTERVAL = 600;

    /**
     * Maps a player UUID to a three-element array: {timestamp from func_82737_E, candidate flag 1
     * or 0, star count}. Entries are removed on logout or through invalidateAdmiralCache.
     */
    private static final Map<UUID, long[]> admiralCheckCache = new HashMap<>();
    /**
     * A cached candidacy result is reused while fewer than this many time units have passed since
     * it was stored.
     */
    private static final int ADMIRAL_CACHE_TICKS = 200;
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so the work runs once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;
        // Client-side ticks are skipped, so all mission logic runs on the server side.
        if (event.player.field_70170_p.field_72995_K) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;

        // old generation stuff
        if (player.field_70173_aa % 200 == 0) {
            // Every 200 ticks the old-generation data is initialized if it is not yet, using the
            // world and its field_73012_v value, and its ranks are then synced. The isInitialized
            // check keeps initialize from running twice.
            OldGenerationData oldGen = OldGenerationData.get(player.func_71121_q());
            if (!oldGen.isInitialized()) {
                oldGen.initialize(player.func_71121_q(), player.func_71121_q().field_73012_v);
            }
            OldGenRankSync.sync(player.func_71121_q());
        }

        // Sync to client every second
        if (player.field_70173_aa % 20 == 0) {
            // At multiples of 100 this sync and the one at the end of the mission check both run,
            // so the client sees changes between mission checks.
            syncToClient(player);
        }

        // The code below runs only every MISSION_CHECK_INTERVAL ticks. For example, at
        // field_70173_aa 300 the check runs, while at 310 the method returns here.
        if (player.field_70173_aa % MISSION_CHECK_INTERVAL != 0) return;

        IEntityStats stats = EntityStatsCapability.get(player);
        // A missing stats capability counts as not a Marine.
        boolean isMarine = stats != null && stats.isMarine();
        
        // Check if player is in world government navy branches
        IDevotionData devData = DevotionCapability.get(player);
        // Celestial and intelligence membership both need isInWG plus the matching branch. A null
        // devotion capability means neither applies.
        boolean isCelestial = devData != null && devData.isInWG() && devData.getBranch() == WGBranch.CELESTIAL;

        boolean isIntelligence = devData != null && devData.isInWG() && devData.getBranch() == WGBranch.INTELLIGENCE;

        // Players in none of the three groups get no mission handling at all.
        if (!isMarine && !isCelestial && !isIntelligence) return;

        NavyMissionManager manager = NavyMissionManager.getInstance();
        IContributionData cData = ContributionCapability.get(player);

        // An on-duty player without a mission gets one assigned, and nothing else is checked this
        // round. Marine status takes priority over the WG branches, so a Marine who is also in
        // INTELLIGENCE gets a Marine mission. Only Marines have tickOffers run.
        if (cData.isOnDuty() && !manager.hasActiveMission(player.func_110124_au())) {
            if (isMarine) {
                manager.assignMission(player);
                manager.tickOffers(player);
            } else if (isIntelligence) {
                manager.assignWGMission(player);
            } else {
                CelestialMissionManager.assign(player);
            }
            return;
        }

        NavyMissionManager.ActiveMission active = manager.getActiveMission(player.func_110124_au());
        // Stops here for players who are off duty with no mission, or whose assignment created
        // none.
        if (active == null) return;

        
        // Dead spawned entities are collected first and reported afterward, so spawnedEntities is
        // not iterated while onMissionEntityKilled runs. An entity the lookup returns as null is
        // not counted as dead here; kills are also reported through onEntityDeath.
        if (!active.spawnedEntities.isEmpty()) {
            List<UUID> dead = new ArrayList<>();
            for (UUID id : active.spawnedEntities) {
                Entity e = player.func_71121_q().func_217461_a(id);
                if (e != null && !e.func_70089_S()) dead.add(id);
            }
            for (UUID id : dead) {
                manager.onMissionEntityKilled(player, id);
                // A reported kill may end the mission, and then there is nothing left to check.
                if (!manager.hasActiveMission(player.func_110124_au())) return;
            }
            // The mission is fetched again so the checks below use whatever the manager now holds.
            active = manager.getActiveMission(player.func_110124_au());
            if (active == null) return;
        }

        // After arrival, every living spawned mob is kept hostile to the mission owner. It gets
        // the player as its target when its current target is null or fails func_70089_S.
        if (active.arrivedAtLocation && !active.spawnedEntities.isEmpty()) {
            for (UUID entityUUID : active.spawnedEntities) {
                Entity e = player.func_71121_q().func_217461_a(entityUUID);
                if (e instanceof MobEntity && e.func_70089_S()) {
                    MobEntity mob = (MobEntity) e;
                    if (mob.func_70638_az() == null || !mob.func_70638_az().func_70089_S()) {
                        mob.func_70624_b(player);
                    }
                    // If too far, teleport near the player, otherwise path toward them
                    double distSqr = mob.func_70068_e(player);
                    // 2304 is 48 squared and 144 is 12 squared. Beyond 48 blocks the mob is moved
                    // to a random spot up to 8 blocks from the player on X and Z, at the player's
                    // height. Between 12 and 48 blocks it paths toward the player at speed 1.25.
                    // Within 12 blocks it is left alone.
                    if (distSqr > 2304) {
                        mob.func_70634_a(
                                player.func_226277_ct_() + (player.func_70681_au().nextDouble() - 0.5) * 16,
                                player.func_226278_cu_(),
                                player.func_226281_cx_() + (player.func_70681_au().nextDouble() - 0.5) * 16
                        );
                    } else if (distSqr > 144) {
                        mob.func_70661_as().func_75497_a(player, 1.25);
                    }
                }
            }
        }

        // 1. Check arrival at travel destination
        if (!active.arrivedAtLocation && active.targetPos != null) {
            // Multi-point missions measure against the current point while currentPoint is a valid
            // index. A null point falls back to targetPos.
            BlockPos checkPos = active.targetPos;
            if (active.mission.getType() == NavyMission.Type.FIELD_MULTI_POINT && active.currentPoint < active.multiPointLocations.size()) {
                checkPos = active.multiPointLocations.get(active.currentPoint);
            }
            if (checkPos == null) checkPos = active.targetPos;
            double dist = player.func_233580_cy_().func_177951_i(checkPos);
            // dist is already squared, so a radius of 20 means 400. A player 15 blocks away gives
            // 225 and counts as arrived.
            if (dist <= ARRIVAL_RADIUS * ARRIVAL_RADIUS) {
                // Delivery arrival is handled here rather than in the manager. An ambush may be
                // spawned; if none is, the mission completes at once, and otherwise completion
                // waits until the ambushers are cleared.
                if (active.mission.getType() == NavyMission.Type.FIELD_DELIVER) {
                    // Trigger ambush on arrival
                    NavyMissionSpawner.tryAmbush(player.func_71121_q(), player, active);
                    // The flag is set even when an ambush spawns, so on later checks the
                    // mob-chasing block above drives the ambushers toward the player.
                    active.arrivedAtLocation = true;
                    if (active.spawnedEntities.isEmpty()) {
                        // No ambush triggered, complete immediately
                        manager.completeMission(player);
                    } else {
                        player.func_146105_b(new StringTextComponent(TextFormatting.RED + "Ambush! Clear the enemies!"), true);
                    }
                } else {
                    // Every other mission type leaves the meaning of arrival to the manager.
                    manager.onPlayerArrivedAtLocation(player);
                }
            }
        }

        // 2. Check time limit
        if (active.mission.hasTimeLimit() && active.targetPos != null && !active.arrivedAtLocation) {
            // Elapsed time is wall-clock milliseconds divided by 50 per tick, so 60,000 ms gives
            // 1,200 ticks. It follows real time, not counted server ticks, and the limit only
            // applies before arrival.
            long elapsedTicks = (System.currentTimeMillis() - active.startTime) / 50;
            if (elapsedTicks >= active.mission.getTimeLimitTicks()) {
                manager.failMission(player, "Time ran out!");
                return;
            }
        }

        // 3. Check if protected target died
        if (active.protectTargetUUID != null && !active.escortNpcSpawned) {
            // Skipped once the escort NPC exists, because that NPC reuses protectTargetUUID and is
            // checked in step 5. A target that cannot be found counts as dead.
            Entity target = player.func_71121_q().func_217461_a(active.protectTargetUUID);
            if (target == null || !target.func_70089_S()) {
                manager.failMission(player, "The civilian was killed!");
                return;
            }
        }

        // 3b. Check if second protect target died
        if (active.protectTarget2UUID != null) {
            // The second target is checked whatever the escort state is, and a missing entity also
            // counts as dead.
            Entity target2 = player.func_71121_q().func_217461_a(active.protectTarget2UUID);
            if (target2 == null || !target2.func_70089_S()) {
                manager.failMission(player, "A World Noble was killed!");
                return;
            }
        }

        // 3c. Check stray cat rescue
        if (active.catUUID != null && active.catTamed) {
            // The cat is only watched after taming; before that this whole block is skipped.
            Entity cat = player.func_71121_q().func_217461_a(active.catUUID);
            if (cat == null || !cat.func_70089_S()) {
                manager.failMission(player, "The cat died!");
                return;
            }
            // Ensure cat follows player (no sitting command)
            if (cat instanceof CatEntity) {
                CatEntity c = (CatEntity) cat;
                // If either flag getter returns true, both setters are called with false, which
                // keeps the rule in the comment above.
                if (c.func_233685_eM_() || c.func_233684_eK_()) {
                    c.func_233687_w_(false);
                    c.func_233686_v_(false);
                }
            }
            // Return destination — check cat OR player (within 20 blocks = 400 dist²)
            if (active.returnPos != null) {
                double catDist = cat.func_233580_cy_().func_177951_i(active.returnPos);
                double playerDist = player.func_233580_cy_().func_177951_i(active.returnPos);
                boolean catAtReturn = catDist <= 400;
                // The player route also needs the cat within 24 blocks of the player (576
                // squared). For example, a player 10 blocks from returnPos with the cat 30 blocks
                // behind does not complete the mission.
                boolean playerAtReturnWithCat = playerDist <= 400 && cat.func_70068_e(player) <= 24 * 24;
                if (catAtReturn || playerAtReturnWithCat) {
                    manager.completeMission(player);
                    return;
                }
            }
        }

        // 4. Check purge continuous spawn
        if (active.mission.getType() == NavyMission.Type.FIELD_PURGE &&
                active.arrivedAtLocation && active.spawnedEntities.isEmpty() &&
                active.killCount < active.mission.getTargetCount()) {
            // Spawn next wave every 30 seconds
            long now = System.currentTimeMillis();
            // A lastWaveSpawnTime of 0 means no wave yet, so the first purge wave spawns at once.
            // Each later wave needs both an empty entity list and 30,000 ms since the previous
            // one.
            if (active.lastWaveSpawnTime == 0 || now - active.lastWaveSpawnTime >= 30000) {
                active.lastWaveSpawnTime = now;
                NavyMissionSpawner.spawnPurgeWave(player.func_71121_q(),
                        active.targetPos, active, player);
                // The spawned UUIDs are mirrored into the capability so that onPlayerLogin can
                // remove them if no mission is stored at the next login.
                cData.setMissionSpawnedEntities(MissionEntityCodec.pack(active.spawnedEntities));
            }
        }

        // 5. Escort NPC movement (move toward destination)
        if (active.escortNpcSpawned && active.protectTargetUUID != null) {
            // Here protectTargetUUID is the escort NPC. A dead escort fails the mission. An escort
            // the lookup cannot find is neither failed nor given a path.
            Entity escort = player.func_71121_q().func_217461_a(active.protectTargetUUID);
            if (escort != null && !escort.func_70089_S()) {
                manager.failMission(player, "The merchant is dead!");
                return;
            }
            if (escort instanceof MobEntity) {
                MobEntity mob = (MobEntity) escort;
                if (active.returnPos != null) {
                    // The path order to the returnPos block coordinates at speed 0.4 is reissued
                    // on every mission check.
                    mob.func_70661_as().func_75492_a(active.returnPos.func_177958_n(), active.returnPos.func_177956_o(), active.returnPos.func_177952_p(), 0.4);
                }
            }
        }

        // 5b. Check if escort NPC reached destination
        if (active.escortNpcSpawned && active.protectTargetUUID != null && active.returnPos != null) {
            Entity escort = player.func_71121_q().func_217461_a(active.protectTargetUUID);
            if (escort != null && escort.func_70089_S()) {
                double escortDist = escort.func_233580_cy_().func_177951_i(active.returnPos);
                // 400 is 20 squared. An escort within 20 blocks of returnPos completes the
                // mission; this is how escort missions finish, since the last-wave rule below
                // excludes them.
                if (escortDist <= 400) {
                    manager.completeMission(player);
                    return;
                }
            }
        }

        // 6. Wave spawning for defend/escort
        if (active.arrivedAtLocation && active.mission.hasWaves()) {
            // Only PROTECT, HOLD and ESCORT advance waves here; other wave types get nothing from
            // this step.
            NavyMission.Type type = active.mission.getType();
            boolean isTimedWave = type == NavyMission.Type.FIELD_PROTECT
                    || type == NavyMission.Type.FIELD_HOLD
                    || type == NavyMission.Type.FIELD_ESCORT;

            if (isTimedWave) {
                // Before the last wave: advance to the next wave on a timer
                if (active.currentWave < active.mission.getWaves().length - 1) {
                    // Intervals are in ticks and converted at 50 ms each. HOLD waits 1500 ticks
                    // (75,000 ms); PROTECT and ESCORT wait 900 ticks (45,000 ms).
                    int waveInterval = type == NavyMission.Type.FIELD_HOLD ? 1500 : 900;
                    long now = System.currentTimeMillis();
                    // The timer starts at the first check after arrival, so the next wave comes
                    // one full interval later.
                    if (active.lastWaveSpawnTime == 0) {
                        active.lastWaveSpawnTime = now;
                    }
                    if (now - active.lastWaveSpawnTime >= waveInterval * 50) {
                        active.currentWave++;
                        active.lastWaveSpawnTime = now;
                        // Sync wave number to capability so client gets it
                        IContributionData waveData = ContributionCapability.get(player);
                        waveData.setCurrentWave(active.currentWave);
                        // The wave is shown 1-based, so index 1 of 3 waves reads "Wave 2/3".
                        player.func_146105_b(new StringTextComponent(
                                TextFormatting.YELLOW + "Wave " + (active.currentWave + 1) + "/" + active.mission.getWaves().length + " incoming!"), true);
                        // Spawn wave at escort merchant position if mission is ESCORT and target alive
                        BlockPos waveSpawnPos = active.targetPos;
                        // An escort wave spawns around the living merchant so it reaches the
                        // moving escort. Otherwise, or if the merchant is gone, it spawns at
                        // targetPos.
                        if (type == NavyMission.Type.FIELD_ESCORT && active.protectTargetUUID != null) {
                            Entity escortNpc = player.func_71121_q().func_217461_a(active.protectTargetUUID);
                            if (escortNpc != null && escortNpc.func_70089_S()) {
                                waveSpawnPos = escortNpc.func_233580_cy_();
                            }
                        }
                        NavyMissionSpawner.spawnWave(player.func_71121_q(),
                                waveSpawnPos,
                                active.mission.getWaves()[active.currentWave], active, player);
                        // The capability copy is refreshed after each wave, as for purge waves.
                        cData.setMissionSpawnedEntities(MissionEntityCodec.pack(active.spawnedEntities));
                    }
                } else {
                    // Last wave: complete once all mobs are dead (escort completes on arrival instead)
                    if (type != NavyMission.Type.FIELD_ESCORT && active.spawnedEntities.isEmpty()) {
                        manager.completeMission(player);
                        return;
                    }
                }
            }
        }

        // 7. Hold: fail when the player leaves the defense zone
        if (active.mission.getType() == NavyMission.Type.FIELD_HOLD && active.arrivedAtLocation) {
            // If player moves too far away (30 blocks = 900 dist²), fail
            double dist = player.func_233580_cy_().func_177951_i(active.targetPos);
            // 900 is 30 squared, measured from targetPos.
            if (dist > 900) {
                manager.failMission(player, "You left the defense zone!");
            }
        }
        if (active.mission.getType() == NavyMission.Type.FIELD_CHASE && active.arrivedAtLocation) {
            // If fugitive escapes too far, fail
            if (!active.spawnedEntities.isEmpty()) {
                // The fugitive is taken to be the first spawned entity. A missing or dead fugitive
                // does not fail the mission here. The escape limit of 200 blocks is 40,000
                // squared.
                Entity fugitive = player.func_71121_q().func_217461_a(active.spawnedEntities.get(0));
                if (fugitive != null && fugitive.func_70089_S()) {
                    if (fugitive.func_233580_cy_().func_177951_i(active.targetPos) > 200 * 200) {
                        manager.failMission(player, "The target escaped.");
                        return;
                    }
                }
            }
        }

        // 8. Sync to client
        syncToClient(player);
    }

    
    /** Invalidate cached admiral check data so next sync re-evaluates. */
    public static void invalidateAdmiralCache(UUID uuid) {
        // The next syncToClient then recomputes candidacy and stars instead of waiting out
        // ADMIRAL_CACHE_TICKS.
        admiralCheckCache.remove(uuid);
    }

    /**
     * Builds one SNavyMissionSyncPacket from the contribution capability, the active mission and
     * the admiral data, then updates the navigator pinpoint target. With no mission, the packet
     * carries empty strings, zeros, and hasMission set to false.
     */
    public static void syncToClient(ServerPlayerEntity player) {
        IContributionData data = ContributionCapability.get(player);
        NavyMissionManager manager = NavyMissionManager.getInstance();

        NavyMissionManager.ActiveMission active = manager.getActiveMission(player.func_110124_au());
        String name = "";
        String desc = "";
        int progress = 0;
        int target = 0;
        int wave = 0;
        int totalWaves = 0;
        boolean hasMission = active != null;
        boolean hasTarget = false;
        int tx = 0, tz = 0;

        if (active != null) {
            name = active.mission.getName();
            desc = active.mission.getDescription();
            progress = active.killCount;
            // Wave missions report totalKillTarget; all others report the mission's own target
            // count.
            target = active.mission.hasWaves() ? active.totalKillTarget : active.mission.getTargetCount();
            wave = active.currentWave;
            totalWaves = active.mission.hasWaves() ? active.mission.getWaves().length : 0;
            // Coordinates are chosen in order, each step overriding the last: targetPos or the
            // current multi-point location, then returnPos for a tamed rescue cat, then returnPos
            // once an escort NPC exists. Only X and Z are sent.
            if (active.targetPos != null) {
                hasTarget = true;
                // For multi-point, send the current location
                if (active.mission.getType() == NavyMission.Type.FIELD_MULTI_POINT && active.currentPoint < active.multiPointLocations.size()) {
                    BlockPos currentPos = active.multiPointLocations.get(active.currentPoint);
                    tx = currentPos.func_177958_n();
                    tz = currentPos.func_177952_p();
                } else {
                    tx = active.targetPos.func_177958_n();
                    tz = active.targetPos.func_177952_p();
                }
                // If cat tamed, show return destination instead of spawn
                if (active.mission.getType() == NavyMission.Type.FIELD_CAT_RESCUE && active.catTamed && active.returnPos != null) {
                    tx = active.returnPos.func_177958_n();
                    tz = active.returnPos.func_177952_p();
                }
                // If escort NPC spawned, show return point instead of spawn
                if (active.escortNpcSpawned && active.returnPos != null) {
                    tx = active.returnPos.func_177958_n();
                    tz = active.returnPos.func_177952_p();
                }
            }
        }

        // Admiral info — candidate check cached per player
        int rankOrdinal = data.getMarineRankOrdinal();
        AdmiralData admiralData = AdmiralData.get(player.func_71121_q());
        // Admiral status and codename are read fresh on every call; only candidacy and stars are
        // cached.
        boolean isAdmiral = admiralData.isAdmiral(player.func_110124_au());
        String admiralCodename = isAdmiral ? admiralData.getCodename(player.func_110124_au()) : "";

        long now = player.func_71121_q().func_82737_E();
        long[] cached = admiralCheckCache.get(player.func_110124_au());
        boolean isAdmiralCandidate;
        int admiralStars;
        // A cache hit needs less than 200 elapsed since the stored timestamp. For example, a value
        // stored at 1000 is reused at 1199 and recomputed at 1200.
        if (cached != null && (now - cached[0]) < ADMIRAL_CACHE_TICKS) {
            isAdmiralCandidate = cached[1] == 1;
            admiralStars = (int) cached[2];
        } else {
            // Admirals are never candidates, and stars are computed only for candidates; otherwise
            // they are 0.
            isAdmiralCandidate = !isAdmiral
                    ? AdmiralStarCalculator.meetsMusts(player) : false;
            admiralStars = isAdmiralCandidate ? AdmiralStarCalculator.calculateStars(player) : 0;
            admiralCheckCache.put(player.func_110124_au(), new long[] { now, isAdmiralCandidate ? 1 : 0, admiralStars });
        }

        ModNetwork.sendToPlayer(new SNavyMissionSyncPacket(
                data.getContribution(),
                data.getTotalMissionsCompleted(),
                data.isOnDuty(),
                data.isRankUpReady(),
                rankOrdinal,
                name,
                desc,
                progress,
                target,
                wave,
                totalWaves,
                hasMission,
                hasTarget,
                tx, tz,
                isAdmiral,
                admiralCodename,
                isAdmiralCandidate,
                admiralStars,
                data.getJusticeType().ordinal()
        ), player);

        // Update pinpoint tracking target for navigators
        if (active != null && hasTarget) {
            // Navigators get the mission target as a pinpoint at the player's own height, since
            // only X and Z are known.
            IProfessionData profData = ProfessionDataCapability.getNow(player);
            if (profData != null && profData.isNavigator()) {
                BlockPos missionTarget = new BlockPos(tx, player.func_226278_cu_(), tz);
                ModNetwork.sendToPlayer(new SPinpointSyncTrackingPacket(
                        new ResourceLocation("zitoenpiece", "mission_target"),
                                missionTarget, true), player);
            }
        } else {
            // Clear tracking when no mission active
            IProfessionData profData = ProfessionDataCapability.getNow(player);
            // A navigator tracking a biome with Pinpoint keeps his compass.
            if (profData != null && profData.isNavigator() && !PinpointTrackingData.isTracking(player.func_110124_au())) {
                // Clearing sends the origin with the active flag false. It is skipped when
                // PinpointTrackingData reports tracking, so a target the navigator set is not
                // wiped.
                ModNetwork.sendToPlayer(new SPinpointSyncTrackingPacket(
                        new ResourceLocation("zitoenpiece", "mission_target"),
                        BlockPos.field_177992_a, false), player);
            }
        }
    }

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        // Player deaths are ignored here and handled by onPlayerDeath, which listens to the same
        // event.
        if (event.getEntity() instanceof ServerPlayerEntity) return;

        NavyMissionManager manager = NavyMissionManager.getInstance();
        // Tracked means a mission spawned this entity. This is checked first so that untracked
        // deaths without a player killer can return early.
        boolean isTracked = manager.isTrackedEntity(event.getEntity().func_110124_au());

        // Find killer: try the true source, then the direct entity
        ServerPlayerEntity killer = null;
        // The true source is preferred over the direct entity when both are players.
        if (event.getSource().func_76346_g() instanceof ServerPlayerEntity) {
            killer = (ServerPlayerEntity) event.getSource().func_76346_g();
        } else if (event.getSource().func_76364_f() instanceof ServerPlayerEntity) {
            killer = (ServerPlayerEntity) event.getSource().func_76364_f();
        }

        // If no player killer, try matching against tracked entities
        // to find the mission owner
        if (killer == null && !isTracked) return;
        // Deaths of tracked entities without a player killer are credited to the online owner of
        // the mission whose list holds the UUID. If that owner is offline, killer stays null and
        // the event is dropped.
        if (killer == null) {
            // Find which player owns this tracked entity
            for (Map.Entry<UUID, NavyMissionManager.ActiveMission> entry : manager.getAllActiveMissions().entrySet()) {
                if (entry.getValue().spawnedEntities.contains(event.getEntity().func_110124_au())) {
                    ServerPlayerEntity missionPlayer = (ServerPlayerEntity) event.getEntity().field_70170_p.func_217371_b(entry.getKey());
                    if (missionPlayer != null) {
                        killer = missionPlayer;
                        break;
                    }
                }
            }
        }

        // Admiral summon mob death notification
        if (killer != null) {
            // AdmiralSummonHandler is told about the kill before mission handling, including when
            // the killer is an owner found by the search above.
            AdmiralSummonHandler.onEntityKilled(killer, event.getEntity().func_110124_au());
        }

        if (killer == null) return;
        // A tracked entity killed by another player is credited to the mission that spawned it.
        if (isTracked) {
            // If player B kills an ambusher from player A's mission, the kill is credited to A and
            // B gets nothing. If A killed it, or A is offline, the loop breaks and the killer's
            // own mission is used.
            for (Map.Entry<UUID, NavyMissionManager.ActiveMission> entry : manager.getAllActiveMissions().entrySet()) {
                if (entry.getValue().spawnedEntities.contains(event.getEntity().func_110124_au())) {
                    ServerPlayerEntity owner = (ServerPlayerEntity) event.getEntity().field_70170_p.func_217371_b(entry.getKey());
                    if (owner != null && owner != killer) {
                        manager.onMissionEntityKilled(owner, event.getEntity().func_110124_au());
                        return;
                    }
                    break;
                }
            }
        }
        if (!manager.hasActiveMission(killer.func_110124_au())) return;

        NavyMissionManager.ActiveMission active = manager.getActiveMission(killer.func_110124_au());
        if (active == null) return;
        NavyMission mission = active.mission;

        // Track spawned entity deaths (field missions)
        if (active.spawnedEntities.contains(event.getEntity().func_110124_au())) {
            manager.onMissionEntityKilled(killer, event.getEntity().func_110124_au());
            return;
        }

        // Standing kill missions
        if (mission.getType() == NavyMission.Type.STANDING_KILL) {
            if (mission.getId().equals("sm_nightwatch")) {
                if (event.getEntity() instanceof MonsterEntity) {
                    manager.onStandingProgress(killer);
                }
            } else if (mission.getId().equals("cb_animals") ||
                       mission.getId().equals("cd_hunt")) {
                if (event.getEntity() instanceof AnimalEntity) {
                    manager.onStandingProgress(killer);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!event.isWasDeath()) return;

        // Reviving the original lets its capabilities be read, since Forge invalidates them on the
        // dead player.
        event.getOriginal().revive();

        IContributionData oldData = ContributionCapability.get(event.getOriginal());
        IContributionData newData = ContributionCapability.get(event.getPlayer());
        if (oldData == null || newData == null) return;

        // Rank, contribution, ceiling, completed count, justice type, rank-up flag, corruption and
        // cooldown carry over through death. Duty is reset to false, so the player must go back on
        // duty to get new missions.
        newData.setMarineRankOrdinal(oldData.getMarineRankOrdinal());
        newData.setContribution(oldData.getContribution());
        newData.setContributionCeiling(oldData.getContributionCeiling());
        newData.setTotalMissionsCompleted(oldData.getTotalMissionsCompleted());
        newData.setJusticeType(oldData.getJusticeType());
        newData.setRankUpReady(oldData.isRankUpReady());
        newData.setCorrupt(oldData.isCorrupt());
        newData.setMissionCooldownUntil(oldData.getMissionCooldownUntil());
        newData.setOnDuty(false);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        // A break with no player, such as from a non-player source, is ignored.
        if (event.getPlayer() == null) return;
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        NavyMissionManager manager = NavyMissionManager.getInstance();
        if (!manager.hasActiveMission(player.func_110124_au())) return;

        NavyMissionManager.ActiveMission active = manager.getActiveMission(player.func_110124_au());
        if (active == null || active.mission.getType() != NavyMission.Type.STANDING_GATHER) return;
        // Only the cb_logs gathering mission counts block breaks, and only for blocks in
        // BlockTags.field_200031_h. Each such break calls onStandingProgress once.
        if (!active.mission.getId().equals("cb_logs")) return;

        Block block = event.getState().func_177230_c();
        if (block.func_203417_a(BlockTags.field_200031_h)) {
            manager.onStandingProgress(player);
        }
    }

    @SubscribeEvent
    public static void onFish(ItemFishedEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        NavyMissionManager manager = NavyMissionManager.getInstance();
        if (!manager.hasActiveMission(player.func_110124_au())) return;

        NavyMissionManager.ActiveMission active = manager.getActiveMission(player.func_110124_au());
        // Every fishing event calls onStandingProgress once for STANDING_FISH missions, whatever
        // was caught.
        if (active != null && active.mission.getType() == NavyMission.Type.STANDING_FISH) {
            manager.onStandingProgress(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        // The manager decides what a player's death does to the active mission.
        NavyMissionManager.getInstance().onPlayerDeath(player);
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isMarine()) return;

        IContributionData data = ContributionCapability.get(player);
        FactionHelper.MarineRank[] allRanks = FactionHelper.MarineRank.values();
        // The stored ordinal is clamped to the last MarineRank, so a value past the end maps to
        // the highest rank instead of throwing.
        int rankOrd = Math.min(data.getMarineRankOrdinal(), allRanks.length - 1);
        FactionHelper.MarineRank rank = allRanks[rankOrd];

        // Loyalty is set exactly to the rank's required value, replacing whatever the respawned
        // stats hold.
        stats.setLoyalty(rank.getRequiredLoyalty());

        // Re-give cape if Commander+
        if (rankOrd >= FactionHelper.MarineRank.COMMANDER.ordinal() && !MarineCapeHelper.hasCape(player)) {
            MarineCapeHelper.giveCape(player);
        }

        // Sync to client
        SSyncEntityStatsPacket syncPacket =
                new SSyncEntityStatsPacket(player.func_145782_y(), stats);
        // The stats packet goes first, then the mission sync, so the client gets both after
        // respawn.
        WyNetwork.sendTo(syncPacket, player);
        syncToClient(player);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();

        // Cleanup stale mission entities from previous session (reconnect case)
        IContributionData preData = ContributionCapability.get(player);
        // This runs before restoreMission. Recorded entities are removed only when the stored
        // mission id is null or empty, so a mission that will be restored keeps its mobs. Entities
        // that cannot be found are skipped, and the list is then cleared.
        if ((preData.getActiveMissionId() == null || preData.getActiveMissionId().isEmpty())) {
            // No active mission — clean up any remaining spawned entities
            for (UUID id : MissionEntityCodec.unpack(preData.getMissionSpawnedEntities())) {
                Entity stale = player.func_71121_q().func_217461_a(id);
                if (stale != null) {
                    stale.func_70106_y();
                }
            }
            preData.setMissionSpawnedEntities(new long[0]);
        }

        NavyMissionManager.getInstance().restoreMission(player);

        // Sync contribution data and rank change from MmnM promotion
        IEntityStats stats = EntityStatsCapability.get(player);
        // Non-Marines get no admiral list and no login sync here; their first sync comes from the
        // tick handler.
        if (stats != null && stats.isMarine()) {
            IContributionData data = ContributionCapability.get(player);
            FactionHelper.MarineRank mmnmRank = stats.getMarineRank();
            // Ranks only move up here. An external rank lower than the stored ordinal leaves it
            // unchanged.
            if (mmnmRank != null && mmnmRank.ordinal() > data.getMarineRankOrdinal()) {
                // Rank changed externally (e.g. MmnM promotion) — update our data
                data.setMarineRankOrdinal(mmnmRank.ordinal());
                // Update contribution ceiling for the new rank
                FactionHelper.MarineRank nextRank = NavyRankHelper.getNextRank(mmnmRank);
                // The ceiling becomes the contribution required for the rank after the new one.
                data.setContributionCeiling(NavyRankHelper.getContributionRequired(nextRank));
            }

            // Sync admiral list on login
            AdmiralData admiralData = AdmiralData.get(player.func_71121_q());
            NavyData navyData = NavyData.get(player.func_71121_q());
            Map<UUID, String> admirals = new HashMap<>();
            // Every admiral UUID is sent with its codename, together with the fleet admiral UUID
            // from NavyData.
            for (UUID uuid : admiralData.getAdmiralList()) {
                admirals.put(uuid, admiralData.getCodename(uuid));
            }
            ModNetwork.sendToPlayer(new SAdmiralListSyncPacket(admirals, navyData.getFleetAdmiralUUID()), player);

            // Initial sync
            syncToClient(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        // Manager cleanup runs first. Then summon state and the admiral cache entry are dropped,
        // so a rejoin recomputes candidacy.
        NavyMissionManager.getInstance().onPlayerLogout(player);

        // Cleanup admiral summon state
        AdmiralSummonHandler.onPlayerLogout(player.func_110124_au());
        admiralCheckCache.remove(player.func_110124_au());
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        // Only interactions with cats are considered.
        if (!(event.getTarget() instanceof CatEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        NavyMissionManager manager = NavyMissionManager.getInstance();
        NavyMissionManager.ActiveMission active = manager.getActiveMission(player.func_110124_au());
        if (active == null) return;
        // Only the cat-rescue mission's own cat, matched by UUID, is handled; any other cat
        // interacts normally.
        if (active.mission.getType() != NavyMission.Type.FIELD_CAT_RESCUE) return;

        // Check if this is the mission's cat
        if (active.catUUID == null || !active.catUUID.equals(event.getTarget().func_110124_au())) return;

        CatEntity cat = (CatEntity) event.getTarget();
        // The first interaction tames the cat to the player and sets catTamed, which starts the
        // death and return checks in the tick handler. Later interactions only reset the follow
        // flags.
        if (!active.catTamed) {
            // Tame the cat to player
            cat.func_193101_c(player);
            cat.func_233687_w_(false);
            cat.func_233687_w_(false);
            cat.func_233686_v_(false);
            active.catTamed = true;
            player.func_145747_a(new StringTextComponent(TextFormatting.GREEN + "The cat is now following you! Return to the starting point."), player.func_110124_au());
        } else {
            // Re-interact: ensure cat still follows
            cat.func_233687_w_(false);
            cat.func_233687_w_(false);
            cat.func_233686_v_(false);
        }
        // The event is cancelled with SUCCESS so the default cat interaction does not also run.
        event.setCanceled(true);
        event.setCancellationResult(ActionResultType.SUCCESS);
    }
}
