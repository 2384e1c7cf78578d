/*
 * Runs the server side of revolutionary missions from Forge events. For players flagged
 * revolutionary, the player tick handler syncs the HUD every 20 ticks. Every 100 ticks it also
 * assigns missions to on-duty players and checks the active mission held by the RevoMissionManager
 * singleton for arrival, deaths, time limits, waves, completion and failure. Death, clone,
 * respawn, login and logout handlers keep the manager and the per-player ConvictionCapability data
 * in step, and the entity death handler credits each kill to the player whose mission spawned the
 * victim. After each wave, the spawned entity UUIDs are mirrored into the capability as packed
 * longs, so that login can find and remove leftovers. syncToClient gathers mission, directive,
 * seat and promotion state into one packet and, for navigators, also updates the pinpoint tracker.
 */
package net.Jalverix.zitoenpiece.events.revo;

import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.revo.RevoConvictionHelper;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRankHelper;
import net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionManager;
import net.Jalverix.zitoenpiece.network.revo.SRevoMissionSyncPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Forge event handler for the Revo conviction and mission system.
 *
 * Handles:
 * - Mission assignment for on-duty revolutionaries
 * - Mission kill tracking
 * - Player death, clone and respawn handling
 * - Entity death tracking for mission spawns
 * - Periodic mission checks
 * - Mission restore on login and cleanup on logout
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class RevoMissionEventHandler {
    /**
     * Counted in player ticks; at 20 ticks per second, 100 ticks gives the 5 seconds, and the
     * mission logic below runs only on ticks divisible by it.
     */
    private static final int MISSION_CHECK_INTERVAL = 100; // every 5 seconds
    /**
     * Always compared against squared block distances, so the effective test is distSq <= 400.
     */
    private static final int ARRIVAL_RADIUS = 20;           // 20 blocks = arrived
    private static final int PURGE_WAVE_INTERVAL = 600;

    // ========================================================================
    // PLAYER TICK — periodic mission maintenance
    // ========================================================================

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Forge fires the player tick in both START and END phases; keeping only END runs this
        // handler once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        IEntityStats stats = EntityStatsCapability.get(player);
        // Players without the stats capability, or not flagged revolutionary, get neither syncing
        // nor mission processing.
        if (stats == null || !stats.isRevolutionary()) return;

        // Sync mission state to client every 1 second
        if (player.field_70173_aa % 20 == 0) syncToClient(player);

        // Everything below runs once per 100 ticks; for example, ticks 100, 200 and 300 pass,
        // while tick 120 only got the sync above.
        if (player.field_70173_aa % MISSION_CHECK_INTERVAL != 0) return;

        RevoMissionManager manager = RevoMissionManager.getInstance();
        IConvictionData data = ConvictionCapability.get(player);

        // An off-duty player without a mission falls through to the lookup below, which ends the
        // pass when no mission is found.
        if (data.isOnDuty() && !manager.hasActiveMission(player.func_110124_au())) {
            // Player on duty but no mission — assign one
            manager.assignMission(player);
            manager.tickOffers(player);
            return; // Skip target checks until the next check interval
        }

            // Player has an active mission
            RevoMissionManager.ActiveMission active = manager.getActiveMission(player.func_110124_au());
            // Null when the player holds no mission, including the off-duty case; nothing below
            // runs then.
            if (active == null) return;

            // Check if any spawned entities have died
            if (!active.spawnedEntities.isEmpty()) {
                // Validate: remove dead entities from tracking
                java.util.List<java.util.UUID> dead = new java.util.ArrayList<>();
                // An entity that is found but not alive counts as dead; a UUID for which no entity
                // is found is kept, so absent or unloaded mobs stay tracked.
                for (java.util.UUID uuid : active.spawnedEntities) {
                    net.minecraft.entity.Entity e = player.func_71121_q().func_217461_a(uuid);
                    if (e != null && !e.func_70089_S()) {
                        dead.add(uuid);
                    }
                }
                // Dead UUIDs are gathered first, so that any change onMissionEntityKilled makes to
                // spawnedEntities cannot disturb the loop above; each one is then reported in
                // turn, and the pass stops as soon as a kill ends the mission.
                for (java.util.UUID uuid : dead) {
                    manager.onMissionEntityKilled(player, uuid);
                    // Mission might have been completed by this kill
                    if (!manager.hasActiveMission(player.func_110124_au())) return;
                }

                // Re-get active mission after potential completion
                active = manager.getActiveMission(player.func_110124_au());
                // The reference is refreshed because the kills reported above may have changed or
                // ended the mission.
                if (active == null) return;
            }

            // ============================================================
            // MOB FIGHT AI: drive spawned mobs at the player
            // Mobs without a live target are pointed at the player.
            // Mobs beyond 12 blocks are walked toward the player.
            // Mobs beyond 48 blocks are teleported back near the player.
            // ============================================================
            if (active.arrivedAtLocation && !active.spawnedEntities.isEmpty()) {
                // Only mobs found alive in the player's current world are steered; the rest are
                // left for the dead-entity sweep on a later pass.
                for (java.util.UUID uuid : active.spawnedEntities) {
                    net.minecraft.entity.Entity entity = player.func_71121_q().func_217461_a(uuid);
                    if (entity instanceof net.minecraft.entity.MobEntity && entity.func_70089_S()) {
                        net.minecraft.entity.MobEntity mob = (net.minecraft.entity.MobEntity) entity;

                        // Ensure mob is targeting player
                        if (mob.func_70638_az() == null || !mob.func_70638_az().func_70089_S()) {
                            // Runs on every check pass, so a mob whose target died or was cleared
                            // is re-aimed at the player within 100 ticks.
                            mob.func_70624_b(player);
                        }

                        // Safety: teleport back if too far
                        double distSq = mob.func_70068_e(player);
                        // The thresholds are squared: 48 blocks gives 2304 and 12 blocks gives
                        // 144, so a mob 30 blocks away (900) is walked toward the player, while
                        // one 50 blocks away (2500) is teleported.
                        if (distSq > 48.0 * 48.0) {
                            // The offset is (random - 0.5) * 16, so the mob lands up to 8 blocks
                            // to either side of the player on X and Z, at the player's own Y.
                            mob.func_70634_a(player.func_226277_ct_() + (player.func_70681_au().nextDouble() - 0.5) * 16,
                                           player.func_226278_cu_(),
                                           player.func_226281_cx_() + (player.func_70681_au().nextDouble() - 0.5) * 16);
                        } else if (distSq > 12.0 * 12.0) {
                            // Only force-follow while the mob is beyond 12 blocks;
                            // closer than that, rely on vanilla AI with the target set.
                            mob.func_70661_as().func_75497_a(player, 1.25D);
                        }
                    }
                }
            }

            // Check standing gather condition
            if (active.mission.getType() == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.STANDING_GATHER
                    && active.mission.hasGatherItem()) {
                // checkGather updates progress and may complete the mission, after which the stale
                // active reference must not be used; hence the check below.
                checkGather(player, active, manager);
                if (!manager.hasActiveMission(player.func_110124_au())) return;
            }

            // Check arrival at mission location
            if (!active.arrivedAtLocation && active.targetPos != null) {
                // For multi-point missions, check current sub-point
                net.minecraft.util.math.BlockPos checkPos = active.targetPos;
                // The index guard keeps the get inside the list; once currentPoint reaches the
                // list size, the main target is used instead.
                if (active.mission.getType() == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.FIELD_MULTI_POINT
                        && active.currentPoint < active.multiPointLocations.size()) {
                    checkPos = active.multiPointLocations.get(active.currentPoint);
                }

                // Fall back to the main target if the sub-point is missing
                if (checkPos == null) {
                    // Also covers a null entry inside multiPointLocations.
                    checkPos = active.targetPos;
                }

                // Squared distance between the player's block position and the check point; for
                // example, 15 blocks east and 12 south gives 225 + 144 = 369, which is within 400,
                // so the player has arrived.
                double distSq = player.func_233580_cy_().func_177951_i(checkPos);
                if (distSq <= ARRIVAL_RADIUS * ARRIVAL_RADIUS) {
                    // Special case: delivery missions trigger ambush on arrival
                    if (active.mission.getType() == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.FIELD_DELIVER) {
                        // tryAmbush receives the active mission and may fill spawnedEntities; an
                        // empty list afterwards is read as no ambush.
                        net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionSpawner.tryAmbush(
                                player.func_71121_q(), player, active);
                        active.arrivedAtLocation = true; // Prevent re-triggering
                        // Because arrival is marked before this test, the arrival branch never
                        // reruns, so an ambushed delivery is not completed by this branch.
                        if (active.spawnedEntities.isEmpty()) {
                            // No ambush this time — delivered safely
                            manager.completeMission(player);
                            return;
                        } else {
                            player.func_146105_b(
                                    new net.minecraft.util.text.StringTextComponent(
                                            net.minecraft.util.text.TextFormatting.RED
                                                    + "They were waiting. Clear them."), true);
                        }
                    } else {
                        // Arrival handling for every type other than delivery is left to the
                        // manager.
                        manager.onPlayerArrivedAtLocation(player);
                    }
                }
            }

            // Check time limit (if mission has one and hasn't arrived yet)
            if (active.mission.hasTimeLimit() && active.targetPos != null && !active.arrivedAtLocation) {
                // Elapsed time comes from the wall clock rather than from game ticks, so server
                // lag does not slow the count.
                long elapsedMs = System.currentTimeMillis() - active.startTime;
                // Converts to ticks at 50 ms each; for example, 90000 ms elapsed is 1800 ticks,
                // which fails any mission whose limit is 1800 ticks or less.
                long elapsedTicks = elapsedMs / 50;
                if (elapsedTicks >= active.mission.getTimeLimitTicks()) {
                    manager.failMission(player, "Too slow. They moved on.");
                    return;
                }
            }

            // Check if protect target is still alive (FIELD_PROTECT missions)
            // Only check BEFORE escort NPC spawns — after that, the escort check below applies
            if (active.protectTargetUUID != null && !active.escortNpcSpawned) {
                // A target that cannot be found is treated the same as a dead one, so an unloaded
                // protect target also fails the mission.
                net.minecraft.entity.Entity target = player.func_71121_q().func_217461_a(active.protectTargetUUID);
                if (target == null || !target.func_70089_S()) {
                    manager.failMission(player, "They killed the one you were sent to protect.");
                    return;
                }
            }

            // Check if second protect target is still alive
            if (active.protectTarget2UUID != null) {
                // Unlike the first target, this one is checked whether or not an escort has
                // spawned.
                net.minecraft.entity.Entity target2 = player.func_71121_q().func_217461_a(active.protectTarget2UUID);
                if (target2 == null || !target2.func_70089_S()) {
                    manager.failMission(player, "A delegate is dead. The summit is over.");
                    return;
                }
            }

            // PURGE Wave Spawning: If 0 alive but purge incomplete, spawn new wave
            if (active.mission.getType() == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.FIELD_PURGE
                    && active.arrivedAtLocation && active.spawnedEntities.isEmpty()
                    && active.killCount < active.mission.getTargetCount()) {

                // Purge timing uses lastWaveSpawnTime, the same field the timed-wave and chase
                // logic use, where 0 means that no wave has spawned yet.
                long now = System.currentTimeMillis();
                // First wave right away, then at most one every 30 seconds
                if (active.lastWaveSpawnTime == 0 || now - active.lastWaveSpawnTime >= 30000) {
                    active.lastWaveSpawnTime = now;
                    // The wave is centred on targetPos, and the packed UUID list is then written
                    // back so that onPlayerLogin can find these entities later.
                    net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionSpawner.spawnPurgeWave(
                            player.func_71121_q(), active.targetPos, active, player);

                    // Update capability after wave spawn
                    data.setMissionSpawnedEntities(
                            net.Jalverix.zitoenpiece.data.navy.mission.MissionEntityCodec.pack(active.spawnedEntities));
                }
            }

            // Check escort NPC is still alive
            if (active.escortNpcSpawned && active.protectTargetUUID != null) {
                // The escort phase reuses protectTargetUUID for the defector, which is why the
                // earlier protect check is skipped once escortNpcSpawned is set.
                net.minecraft.entity.Entity escort = player.func_71121_q().func_217461_a(active.protectTargetUUID);
                
                // A missing entity counts as dead here as well.
                if (escort == null || !escort.func_70089_S()) {
                    manager.failMission(player, "The defector is dead.");
                    return;
                }
                
                // Force walk NPC back to base
                if (escort instanceof net.minecraft.entity.MobEntity && active.returnPos != null) {
                    ((net.minecraft.entity.MobEntity) escort).func_70661_as().func_75492_a(
                        active.returnPos.func_177958_n(), active.returnPos.func_177956_o(), active.returnPos.func_177952_p(), 0.4D);
                }

                // Check if reached extraction point
                if (active.returnPos != null) {
                    // The extraction test measures the escort's position, not the player's,
                    // against the same 20-block radius; the walk order above is reissued at speed
                    // 0.4 on every pass.
                    double distSq = escort.func_233580_cy_().func_177951_i(active.returnPos);
                    if (distSq <= ARRIVAL_RADIUS * ARRIVAL_RADIUS) {
                        // Reached extraction — complete mission
                        manager.completeMission(player);
                        return;
                    }
                }
            }

            // Wave Spawning for Protect/Hold/Escort
            if (active.arrivedAtLocation && active.mission.hasWaves()) {
                net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type mType = active.mission.getType();
                // FIELD_PURGE is not in this list, so purge waves come only from the purge branch
                // above.
                boolean isTimedWave = (mType == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.FIELD_PROTECT
                        || mType == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.FIELD_HOLD
                        || mType == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.FIELD_ESCORT);
                
                if (isTimedWave) {
                    // currentWave indexes getWaves(); with 3 waves, the index advances from 0 to 1
                    // and then to 2, after which the else branch runs.
                    if (active.currentWave < active.mission.getWaves().length - 1) {
                        // Spawn next wave based on mission type timing
                        // HOLD = 75s (1500 ticks), others = 45s (900 ticks)
                        int intervalTicks = mType == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.FIELD_HOLD ? 1500 : 900;

                        long now = System.currentTimeMillis();
                        // Because the timer starts on the first pass after arrival, the next wave
                        // comes a full interval later rather than at once.
                        if (active.lastWaveSpawnTime == 0) {
                            active.lastWaveSpawnTime = now; // Start timer
                        }

                        long timeSinceLast = now - active.lastWaveSpawnTime;
                        // Ticks to milliseconds at 50 ms each: 1500 ticks gives 75000 ms for HOLD,
                        // and 900 ticks gives 45000 ms for the others.
                        long processingIntervalMs = intervalTicks * 50L;
                        if (timeSinceLast >= processingIntervalMs) {
                            // The index is advanced before spawning and stored in the capability;
                            // the message shows it one-based, so index 1 of 3 waves prints "Wave
                            // 2/3".
                            active.currentWave++;
                            active.lastWaveSpawnTime = now;
                            data.setCurrentWave(active.currentWave);
                            player.func_146105_b(new net.minecraft.util.text.StringTextComponent(
                                net.minecraft.util.text.TextFormatting.YELLOW + "Wave " + (active.currentWave + 1) + "/" + active.mission.getWaves().length), true);
                            
                            // For ESCORT: center waves on the defector, not the departure point
                            net.minecraft.util.math.BlockPos wavePos = active.targetPos;
                            // If the defector cannot be found or is dead, the wave falls back to
                            // targetPos.
                            if (mType == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.FIELD_ESCORT
                                    && active.protectTargetUUID != null) {
                                net.minecraft.entity.Entity escort = player.func_71121_q().func_217461_a(active.protectTargetUUID);
                                if (escort != null && escort.func_70089_S()) {
                                    wavePos = escort.func_233580_cy_();
                                }
                            }

                            net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionSpawner.spawnWave(
                                player.func_71121_q(), wavePos,
                                active.mission.getWaves()[active.currentWave], active, player
                            );
                            
                            // Update capability after wave spawn
                            data.setMissionSpawnedEntities(net.Jalverix.zitoenpiece.data.navy.mission.MissionEntityCodec.pack(active.spawnedEntities));
                        }
                    } else {
                        // Last wave reached. For PROTECT and HOLD, success once cleared.
                        // For ESCORT, success if they reach the extraction point (which is checked above)
                        if (mType != net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.FIELD_ESCORT) {
                            // Completion waits until spawnedEntities is empty; in this file,
                            // deaths reach the manager through onMissionEntityKilled, from both
                            // the death handler and the sweep at the top of the pass.
                            if (active.spawnedEntities.isEmpty()) {
                                manager.completeMission(player);
                                return;
                            }
                        }
                    }
                }
            }

            // FIELD_HOLD: Fail if player moves >30 blocks from target
            if (active.mission.getType() == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.FIELD_HOLD
                    && active.arrivedAtLocation) {
                // Checked only after arrival, so the player may approach from any distance;
                // afterwards, more than 900 in squared blocks fails the mission.
                double distFromTarget = player.func_233580_cy_().func_177951_i(active.targetPos);
                if (distFromTarget > 30.0 * 30.0) {
                    manager.failMission(player, "You abandoned the square.");
                    return;
                }
            }

            // FIELD_CHASE: the first spawned entity is the fugitive
            if (active.mission.getType() == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.FIELD_CHASE
                    && active.arrivedAtLocation && !active.spawnedEntities.isEmpty()) {
                
                // Index 0 of spawnedEntities is taken as the fugitive, so the order in which
                // entities enter that list matters.
                net.minecraft.entity.Entity fugitive = player.func_71121_q().func_217461_a(active.spawnedEntities.get(0));
                // If the fugitive cannot be found or is dead, neither the escape check nor
                // harasser spawning runs on this pass.
                if (fugitive != null && fugitive.func_70089_S()) {
                    // Fail if fugitive is more than 200 blocks from the mission departure point
                    if (fugitive.func_233580_cy_().func_177951_i(active.targetPos) > 200.0 * 200.0) {
                        // The 200-block limit is 40000 squared, measured from targetPos to the
                        // fugitive's block position rather than to the player.
                        manager.failMission(player, "They got away.");
                        return;
                    }
                    
                    // Harasser Wave Spawning
                    if (active.lastWaveSpawnTime == 0) {
                            active.lastWaveSpawnTime = System.currentTimeMillis();
                    }
                    
                    // At most 3 harasser waves, each at least 60000 ms after the previous one,
                    // with the first coming 60 s after the timer starts; each is a single-entry
                    // WaveData with that entity id and the value 3, spawned at the fugitive's
                    // position.
                    if (active.harassWaves < 3 && System.currentTimeMillis() - active.lastWaveSpawnTime >= 60000) {
                            active.lastWaveSpawnTime = System.currentTimeMillis();
                            active.harassWaves++;
                            
                            // NPCs joining the chase
                            net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.WaveData harasserWave = 
                                new net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.WaveData(
                                    new String[]{"mineminenomi:marine_captain"},
                                    new int[]{3}
                                );
                            net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionSpawner.spawnWave(
                                player.func_71121_q(), fugitive.func_233580_cy_(), harasserWave, active, player);
                            
                            // Persisted for the same reason as after purge waves, so that login
                            // cleanup can find these entities.
                            data.setMissionSpawnedEntities(net.Jalverix.zitoenpiece.data.navy.mission.MissionEntityCodec.pack(active.spawnedEntities));
                    }
                }
            }

            // ---- Client sync ----
            syncToClient(player);
    }

    /**
     * Progress is recounted from the live slots on each pass rather than accumulated, so items
     * dropped or moved away lower the shown progress again.
     */
    private static void checkGather(ServerPlayerEntity player,
                                    RevoMissionManager.ActiveMission active,
                                    RevoMissionManager manager) {
        // The mission's gather item id is parsed as a ResourceLocation and looked up in the Forge
        // item registry.
        Item gatherItem = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(
                new net.minecraft.util.ResourceLocation(active.mission.getGatherItem()));
        if (gatherItem == null) return;

        int required = active.mission.getTargetCount();
        int held = countInInventory(player, gatherItem);

        // Progress is clamped to the requirement; for example, 7 held of 5 required shows 5.
        active.killCount = Math.min(held, required); // progress for the HUD
        ConvictionCapability.get(player).setMissionProgress(active.killCount);

        // Items are removed only once the full count is held, so partial gathering never costs the
        // player anything.
        if (held < required) return;

        // Gathered enough — consume the items and complete.
        consumeFromInventory(player, gatherItem, required);
        // Consumption comes first, so the items are already removed when the manager ends the
        // mission.
        manager.completeMission(player);
    }

    /**
     * Sums the stack counts of every slot whose item matches, across all slot indices the player's
     * container reports.
     */
    private static int countInInventory(ServerPlayerEntity player, Item item) {
        int total = 0;
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            net.minecraft.item.ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == item) total += stack.func_190916_E();
        }
        return total;
    }

    /**
     * Walks slots in index order and takes from each matching stack until amount is met; for
     * example, stacks of 3 and 4 with an amount of 5 lose 3 and 2. If fewer items exist, every
     * matching item is taken and the shortfall is ignored.
     */
    private static void consumeFromInventory(ServerPlayerEntity player, Item item, int amount) {
        int remaining = amount;
        // The remaining > 0 condition stops the walk once exactly amount is taken, leaving later
        // stacks untouched.
        for (int i = 0; i < player.field_71071_by.func_70302_i_() && remaining > 0; i++) {
            net.minecraft.item.ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == item) {
                int take = Math.min(remaining, stack.func_190916_E());
                stack.func_190918_g(take);
                remaining -= take;
            }
        }
    }

    /**
     * Send current mission state to the client's mission HUD.
     */
    public static void syncToClient(ServerPlayerEntity player) {
        // Called from the tick, respawn and login handlers; it reads the manager's live mission
        // first and falls back to a directive stored in the capability.
        IConvictionData data = ConvictionCapability.get(player);
        RevoMissionManager manager = RevoMissionManager.getInstance();
        RevoMissionManager.ActiveMission active = manager.getActiveMission(player.func_110124_au());

        net.Jalverix.zitoenpiece.data.world.RevoData wd =
                net.Jalverix.zitoenpiece.data.world.RevoData.get(player.func_71121_q());
        java.util.UUID pUuid = player.func_110124_au();

        // These defaults are what is sent when there is neither a mission nor a directive: empty
        // strings, zero counts and no target.
        String missionName = "";
        String missionDesc = "";
        int progress = 0;
        int target = 0;
        int currentWave = 0;
        int totalWaves = 0;
        boolean hasMission = active != null;
        boolean hasTarget = false;
        int tx = 0, tz = 0;
        // A live mission takes precedence, and a directive is reported only when the manager holds
        // no mission for this player.
        boolean isOnDirective = RevoDirectiveHandler
                .hasActiveDirective(player.func_71121_q(), pUuid);

        if (active != null) {
            missionName = active.mission.getName();
            missionDesc = active.mission.getDescription();
            progress = active.killCount;
            // Wave missions report totalKillTarget as the HUD's denominator, and other missions
            // report the mission's target count.
            target = active.mission.hasWaves() ? active.totalKillTarget : active.mission.getTargetCount();
            currentWave = active.currentWave;
            totalWaves = active.mission.hasWaves() ? active.mission.getWaves().length : 0;

            if (active.targetPos != null) {
                hasTarget = true;
                // Pin priority: the extraction point once the escort has spawned, then the current
                // multi-point sub-point, then targetPos.
                if (active.mission.getType() == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.FIELD_MULTI_POINT
                        && active.currentPoint < active.multiPointLocations.size()) {
                    net.minecraft.util.math.BlockPos cur = active.multiPointLocations.get(active.currentPoint);
                    tx = cur.func_177958_n();
                    tz = cur.func_177952_p();
                } else {
                    tx = active.targetPos.func_177958_n();
                    tz = active.targetPos.func_177952_p();
                }
                
                // If escort NPC spawned, point to extraction point instead
                if (active.escortNpcSpawned && active.returnPos != null) {
                    tx = active.returnPos.func_177958_n();
                    tz = active.returnPos.func_177952_p();
                }
            }
        } else if (isOnDirective && data.hasMissionTarget()) {
            // Active directive: report it as the current mission so the target pin appears.
            net.minecraft.util.math.BlockPos dp =
                    net.minecraft.util.math.BlockPos.func_218283_e(data.getMissionTargetPos());
            // hasMission is forced true so that the client shows the directive like a mission.
            hasMission = true;
            hasTarget = true;
            tx = dp.func_177958_n();
            tz = dp.func_177952_p();
            net.Jalverix.zitoenpiece.data.revo.RevoDirective dType = null;
            // The stored id carries a "directive:" prefix; stripping it leaves an enum constant
            // name, so "directive:SABOTAGE" becomes SABOTAGE. An id that matches no constant
            // leaves dType null.
            String id = data.getActiveMissionId().replace("directive:", "");
            for (net.Jalverix.zitoenpiece.data.revo.RevoDirective d
                    : net.Jalverix.zitoenpiece.data.revo.RevoDirective.values()) {
                if (d.name().equals(id)) { dType = d; break; }
            }
            // A null dType falls back to a generic title and an empty description.
            missionName = dType == null ? "Directive" : directiveTitle(dType);
            missionDesc = dType == null ? "" : dType.description;
            progress = data.getMissionProgress();
        }

        // ---- Field assignments (seat / region / strikes / promotion ready) ----
        net.Jalverix.zitoenpiece.data.revo.RevoRank held = wd.getHeldSeatRank(pUuid);
        // Seat, region and strikes are read from the world-level RevoData keyed by the player's
        // UUID; a null seat or region is sent as -1 below.
        net.Jalverix.zitoenpiece.data.revo.RevoRegion reg = wd.getRegion(pUuid);
        net.Jalverix.zitoenpiece.data.revo.RevoRank currentRank =
                net.Jalverix.zitoenpiece.data.revo.RevoRankHelper.getRank(data);
        net.Jalverix.zitoenpiece.data.revo.RevoRank nextPost =
                net.Jalverix.zitoenpiece.data.revo.RevoPromotionHelper.nextClaimable(currentRank);
        // Three conditions must hold: a next claimable rank exists, the player's conviction meets
        // its requirement, and a seat is open. Headquarters ranks are checked with a null region,
        // and other ranks in the player's region.
        boolean promotionReady = nextPost != null
                && data.getConviction() >= nextPost.getConvictionRequired()
                && wd.hasOpenSeat(nextPost, nextPost.isHeadquarters() ? null : reg);

        // Java passes these by position, so their order must follow the packet constructor's
        // parameters; rank, seat, region and ideology travel as raw enum ordinals.
        SRevoMissionSyncPacket packet = new SRevoMissionSyncPacket(
                data.getConviction(),
                data.getConvictionCeiling(),
                data.getTotalMissionsCompleted(),
                data.isOnDuty(),
                data.isRankUpReady(),
                data.getRevoRankOrdinal(),
                missionName,
                missionDesc,
                progress,
                target,
                currentWave,
                totalWaves,
                hasMission,
                hasTarget,
                tx, tz,
                held == null ? -1 : held.ordinal(),
                reg == null ? -1 : reg.ordinal(),
                data.getIdeology().ordinal(),
                wd.getStrikes(pUuid),
                promotionReady,
                isOnDirective
        );
        net.Jalverix.zitoenpiece.network.ModNetwork.sendToPlayer(packet, player);

        // Sync tracking coordinates to the pinpoint tracker if the player is a navigator
        net.Jalverix.zitoenpiece.data.profession.data.IProfessionData profData =
                net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability.getNow(player);

        // Pinpoint updates go only to players whose profession data marks them as navigators; a
        // null result from getNow skips them.
        if (profData != null && profData.isNavigator()) {
            // The pin uses the player's current Y, since only X and Z come from the mission.
            if (hasTarget) {
                net.Jalverix.zitoenpiece.network.ModNetwork.sendToPlayer(
                        new net.Jalverix.zitoenpiece.network.profession.SPinpointSyncTrackingPacket(
                                new net.minecraft.util.ResourceLocation("zitoenpiece", "revo_target"),
                                new net.minecraft.util.math.BlockPos(tx, player.func_226278_cu_(), tz),
                                true
                        ), player);
            } else if (!net.Jalverix.zitoenpiece.data.profession.navigator.PinpointTrackingData.isTracking(pUuid)) {
                // Sending false with the origin position clears the tracker, unless Pinpoint tracks a biome.
                net.Jalverix.zitoenpiece.network.ModNetwork.sendToPlayer(
                        new net.Jalverix.zitoenpiece.network.profession.SPinpointSyncTrackingPacket(
                                new net.minecraft.util.ResourceLocation("zitoenpiece", "revo_target"),
                                net.minecraft.util.math.BlockPos.field_177992_a,
                                false
                        ), player);
            }
        }
    }

    /**
     * Display titles for four directives; any other constant gets the generic "Directive".
     */
    private static String directiveTitle(
            net.Jalverix.zitoenpiece.data.revo.RevoDirective d) {
        switch (d) {
            case SUPPLY_RUN:  return "Supply Run";
            case LIBERATION:  return "Break the Chain";
            case SABOTAGE:    return "Blind the Post";
            case EXTRACTION:  return "Extraction";
            default:          return "Directive";
        }
    }

    // ========================================================================
    // ENTITY DEATH — track mission kills
    // ========================================================================

    @SubscribeEvent
    public static void onEntityDeath(LivingDeathEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        // Player deaths are handled by onPlayerDeath, which listens to the same event.
        if (event.getEntity() instanceof ServerPlayerEntity) return;

        RevoMissionManager manager = RevoMissionManager.getInstance();
        // Tracked means the manager knows the entity as mission-spawned, whoever killed it.
        boolean tracked = manager.isTrackedEntity(event.getEntity().func_110124_au());

        net.minecraft.entity.player.ServerPlayerEntity killer = null;

        // The first source entity is preferred, and the second is used only when the first is not
        // a ServerPlayerEntity.
        if (event.getSource().func_76346_g() instanceof net.minecraft.entity.player.ServerPlayerEntity) {
            killer = (net.minecraft.entity.player.ServerPlayerEntity) event.getSource().func_76346_g();
        } else if (event.getSource().func_76364_f() instanceof net.minecraft.entity.player.ServerPlayerEntity) {
            killer = (net.minecraft.entity.player.ServerPlayerEntity) event.getSource().func_76364_f();
        }

        // If it's a tracked mission entity but wasn't killed by a player (e.g., environment),
        // we still need to notify the manager so the mission doesn't get stuck.
        if (killer == null && !tracked) return;

        // Ownership is resolved when a tracked entity died without a player killer, or the killer
        // has no mission, or the killer's mission did not spawn it; the kill is then credited to
        // the owning player instead.
        if (tracked && (killer == null || manager.getActiveMission(killer.func_110124_au()) == null
                || !manager.getActiveMission(killer.func_110124_au()).spawnedEntities.contains(event.getEntity().func_110124_au()))) {
            // Find which player owns this tracked entity
            for (java.util.Map.Entry<java.util.UUID, net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionManager.ActiveMission> entry : manager.getAllActiveMissions().entrySet()) {
                // The first mission whose list holds the UUID wins; if its owner is not found in
                // this world, killer keeps its earlier value.
                if (entry.getValue().spawnedEntities.contains(event.getEntity().func_110124_au())) {
                    // The owner is looked up only in the dying entity's world. An owner elsewhere
                    // or offline is not found, and the death is not credited to that mission.
                    net.minecraft.entity.Entity pEntity = event.getEntity().field_70170_p.func_217371_b(entry.getKey());
                    if (pEntity instanceof net.minecraft.entity.player.ServerPlayerEntity) {
                        killer = (net.minecraft.entity.player.ServerPlayerEntity) pEntity;
                        break;
                    }
                }
            }
        }

        // Reached with null only when no player killed the entity and no owner was found.
        if (killer == null) return;
        if (!manager.hasActiveMission(killer.func_110124_au())) return;

        // Both hasActiveMission and this null check guard the lookup.
        RevoMissionManager.ActiveMission active = manager.getActiveMission(killer.func_110124_au());
        if (active == null) return;

        // Is this one of our mission's spawned entities?
        if (active.spawnedEntities.contains(event.getEntity().func_110124_au())) {
            manager.onMissionEntityKilled(killer, event.getEntity().func_110124_au());
            return;
        }

        // Standing counter for the mem_road mission — counts monster kills.
        net.Jalverix.zitoenpiece.data.revo.mission.RevoMission m = active.mission;
        // Only kills outside the mission's own spawned set reach this point; the standing counter
        // applies only to the mission with id "mem_road", and only to MonsterEntity victims.
        if (m.getType() == net.Jalverix.zitoenpiece.data.revo.mission.RevoMission.Type.STANDING_KILL
                && m.getId().equals("mem_road") && event.getEntity() instanceof net.minecraft.entity.monster.MonsterEntity) {
            manager.onStandingProgress(killer);
        }
    }

    // ========================================================================
    // PLAYER DEATH — notify mission manager
    // ========================================================================

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity().field_70170_p.field_72995_K) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntity();
        // The manager decides what a death does to the mission; this handler only forwards
        // server-side player deaths.
        RevoMissionManager.getInstance().onPlayerDeath(player);
    }

    // ========================================================================
    // PLAYER CLONE — transfer revo data on death/respawn
    // ========================================================================

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        // Only death clones are handled; any other clone leaves the new player's conviction data
        // as it is.
        if (!event.isWasDeath()) return;

        // Revive the old player entity so its capabilities aren't invalidated
        event.getOriginal().revive();

        // Both capabilities are read after the revive; if either is null, nothing is copied.
        IConvictionData oldData = ConvictionCapability.get(event.getOriginal());
        IConvictionData newData = ConvictionCapability.get(event.getPlayer());

        // Fields not set below, such as the active mission id and the spawned entity list, are not
        // carried over by this handler.
        if (oldData != null && newData != null) {
            // Copy all conviction data (but NOT active mission, off-duty)
            newData.setRevoRankOrdinal(oldData.getRevoRankOrdinal());
            newData.setConviction(oldData.getConviction());
            newData.setConvictionCeiling(oldData.getConvictionCeiling());
            newData.setTotalMissionsCompleted(oldData.getTotalMissionsCompleted());
            newData.setIdeology(oldData.getIdeology());
            newData.setRankUpReady(oldData.isRankUpReady());
            newData.setOpportunist(oldData.isOpportunist());
            newData.setBetrayalCount(oldData.getBetrayalCount());
            newData.setMissionCooldownUntil(oldData.getMissionCooldownUntil());
            // Mission state reset — fresh start
            newData.setOnDuty(false);
        }
    }

    // ========================================================================
    // PLAYER RESPAWN — sync loyalty value after respawn
    // ========================================================================

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isRevolutionary()) return;

        IConvictionData data = ConvictionCapability.get(player);
        RevoRank rank = RevoRankHelper.getRank(data);
        // Runs on every respawn of a revolutionary and overwrites loyalty with the exact amount
        // the current rank requires, discarding the earlier value.
        stats.setLoyalty(rank.getRequiredLoyalty());

        // Sync entity stats to client
        WyNetwork.sendTo(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);

        // The mission state is sent after the stats packet, so that the HUD is refreshed as well.
        syncToClient(player);
    }

    // ========================================================================
    // PLAYER LOGIN — restore active mission
    // ========================================================================

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isRevolutionary()) return;

        // Read before restoreMission, so that leftovers from a mission that has already ended are
        // removed before any restore runs.
        IConvictionData preData = ConvictionCapability.get(player);

        // Clean up lingering mission entities when no mission is active anymore.
        if (preData.getActiveMissionId() == null || preData.getActiveMissionId().isEmpty()) {
            // Only entities found in the player's current world are removed, but the stored list
            // is cleared regardless, so any others are no longer tracked.
            java.util.List<java.util.UUID> toRemove =
                net.Jalverix.zitoenpiece.data.navy.mission.MissionEntityCodec.unpack(preData.getMissionSpawnedEntities());
            for (java.util.UUID uuid : toRemove) {
                net.minecraft.entity.Entity e = player.func_71121_q().func_217461_a(uuid);
                if (e != null) e.func_70106_y();
            }
            preData.setMissionSpawnedEntities(new long[0]);
        }

        // Restore mission from capability data
        RevoMissionManager.getInstance().restoreMission(player);

        // Refresh conviction state
        RevoConvictionHelper.refresh(player);

        // The sync comes last, so that the packet reflects the restored mission and the refreshed
        // conviction.
        syncToClient(player);
    }

    // ========================================================================
    // PLAYER LOGOUT — clean up tracked state
    // ========================================================================

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        // The manager owns the per-player mission state, so this handler only forwards server-side
        // logouts to it.
        RevoMissionManager.getInstance().onPlayerLogout(player);
    }
}
