/*
 * Runs revolutionary patrol missions for each player, from handing out a mission through its
 * progress to its reward, failure or restore after a relog. assignMission checks duty, cooldown
 * and rank. Players at OFFICER rank or above get a timed offer of up to three options, which
 * selectMission or tickOffers turns into a mission. Everyone else goes straight to startMission.
 * Kill, standing-progress and arrival callbacks then move the ActiveMission on until
 * completeMission or failMission removes it. Each change is mirrored into the player's conviction
 * capability, so restoreMission can rebuild the in-memory entry from those fields alone.
 */
package net.Jalverix.zitoenpiece.data.revo.mission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.navy.mission.MissionEntityCodec;
import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.revo.Ideology;
import net.Jalverix.zitoenpiece.data.revo.RevoConvictionHelper;
import net.Jalverix.zitoenpiece.data.revo.RevoPromotionHelper;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRankHelper;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.events.revo.RevoDirectiveHandler;
import net.Jalverix.zitoenpiece.events.revo.RevoMissionEventHandler;
import net.Jalverix.zitoenpiece.init.ModSounds;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.revo.SRevoMissionOfferPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.STitlePacket;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class RevoMissionManager {

    /**
     * The single shared instance. All of its state lives in plain in-memory maps and sets keyed by
     * player or entity UUID, so only what was written to the capability survives once the process
     * ends.
     */
    private static final RevoMissionManager INSTANCE = new RevoMissionManager();
    
    /**
     * Holds at most one entry per player. Having an entry is what blocks assignMission and what
     * makes selectMission drop a pending offer.
     */
    private final Map<UUID, ActiveMission> activeMissions = new HashMap<>();
    /**
     * Entity UUIDs from every player's missions pooled in one set. Kills add nothing here; only
     * trackEntity and restoreMission add, and onMissionEntityKilled and untrackEntity remove.
     */
    private final Set<UUID> trackedEntityUUIDs = new HashSet<>();
    
    // Officer offers
    private final Map<UUID, MissionOffer> pendingOffers = new HashMap<>();
    // Once-per-state gate for the promotion-ceiling warning.
    private final Set<UUID> ceilingWarned = new HashSet<>();

    private RevoMissionManager() {}
    public static RevoMissionManager getInstance() { return INSTANCE; }

    // === OFFER + TRACKING QUERIES ===

    public Map<UUID, ActiveMission> getAllActiveMissions() {
        return activeMissions;
    }
    
    /**
     * Returns null when the player has no offer waiting.
     */
    public MissionOffer getPendingOffer(UUID playerUUID) {
        return pendingOffers.get(playerUUID);
    }

    public boolean hasPendingOffer(UUID playerUUID) {
        return pendingOffers.containsKey(playerUUID);
    }
    public void clearOffer(UUID playerUUID) {
        pendingOffers.remove(playerUUID);
    }
    public boolean isTrackedEntity(UUID entityUUID) {
        return trackedEntityUUIDs.contains(entityUUID);
    }

    public void trackEntity(UUID uuid) {
        trackedEntityUUIDs.add(uuid);
    }
    
    public void untrackEntity(UUID uuid) {
        trackedEntityUUIDs.remove(uuid);
    }
    
    /**
     * Returns null when the player has no mission in memory, including before restoreMission has
     * run after a login.
     */
    public ActiveMission getActiveMission(UUID playerUUID) {
        return activeMissions.get(playerUUID);
    }

    public boolean hasActiveMission(UUID playerUUID) {
        return activeMissions.containsKey(playerUUID);
    }

    // === ASSIGN MISSION ===
    public boolean assignMission(ServerPlayerEntity player) {
        // Each guard below returns false without side effects, except the ceiling warning, which
        // may send a chat message before the offer or mission step.
        UUID uuid = player.func_110124_au();
        ServerWorld world = player.func_71121_q();

        if (activeMissions.containsKey(uuid)) return false;

        // A player is either on a patrol mission or a daily directive, never both.
        if (RevoDirectiveHandler.hasActiveDirective(world, uuid)) return false;

        IConvictionData data = ConvictionCapability.get(player);
        if (!data.isOnDuty()) return false;
        // The cooldown is an absolute world time. It is set to now plus 200 when startMission
        // finds no ground, plus 12000 on completion, and plus 6000 on failure.
        if (world.func_82737_E() < data.getMissionCooldownUntil()) return false;

        IEntityStats stats = EntityStatsCapability.get(player);
        // A missing stats capability is treated the same as a non-revolutionary player.
        if (stats == null || !stats.isRevolutionary()) return false;

        RevoData revoData = RevoData.get(world);
        RevoRank rank = RevoRankHelper.getRank(data);
        RevoRegion region = revoData.getRegion(uuid);

        // Ceiling warning, once per state: when the player becomes rank-up ready,
        // tell them there is a higher post to stand for. Dropping back to
        // !isRankUpReady clears the latch, so each qualification cycle warns once.
        if (data.isRankUpReady() && ceilingWarned.add(uuid)) {
            // nextClaimable can return null, for example at the top rank, so the message falls
            // back to generic wording.
            RevoRank target = RevoPromotionHelper.nextClaimable(rank);
            String post = (target == null) ? "a higher post" : target.getDisplayName();
            player.func_145747_a(new StringTextComponent(
                TextFormatting.GOLD + "" + TextFormatting.BOLD + "[Revolutionary HQ] " +
                TextFormatting.RESET + TextFormatting.YELLOW +
                "You have the conviction to stand for " + post + ". " +
                TextFormatting.WHITE + "Claim the post when one opens. Until then you gain nothing further."),
                player.func_110124_au());
        }
        // This runs on every call, even one that later returns false, so the latch clears as soon
        // as the player is seen below the rank-up threshold.
        if (!data.isRankUpReady()) {
            ceilingWarned.remove(uuid);
        }


        // Officer+: present mission options
        if (rank.ordinal() >= RevoRank.OFFICER.ordinal()) {
            return createOffer(player, rank, region);
        }

        // Below Officer: normal single mission
        RevoMission mission = RevoMissionRegistry.getRandomMission(rank, region, new Random());
        // No eligible mission for this rank and region means a plain false, with no cooldown set,
        // so the next call can try again at once.
        if (mission == null) return false;
        boolean started = startMission(player, mission);
        // The call sound plays only when the mission actually started. A failed start has already
        // set the 200 cooldown inside startMission.
        if (started) playMissionCall(player);
        return started;
    }
 // === PLAY MISSION CALL SOUND ===
    private void playMissionCall(ServerPlayerEntity player) {
        player.func_71121_q().func_184133_a(null, player.func_233580_cy_(),
            ModSounds.MISSION_CALL.get(),
            SoundCategory.PLAYERS, 1.0F, 1.0F);
    }
    // === CREATE MISSION OFFER FOR OFFICERS ===
    private boolean createOffer(ServerPlayerEntity player, RevoRank rank, RevoRegion region) {
        UUID uuid = player.func_110124_au();

        // Don't create a new offer if they already have one
        if (pendingOffers.containsKey(uuid)) return false;

        // Get all eligible missions
        List<RevoMission> pool = new ArrayList<>(
            RevoMissionRegistry.getMissionsFor(rank, region));
        if (pool.isEmpty()) return false;

        // Pick up to 3 random different missions
        Collections.shuffle(pool, new Random());
        // Copies the sublist so the offer does not keep a view into the shuffled pool. A pool of 5
        // gives 3 options, and a pool of 2 gives 2.
        List<RevoMission> options = new ArrayList<>(
            pool.subList(0, Math.min(3, pool.size())));

        // Expires in 60 seconds (1200 ticks)
        long expiresAt = player.func_71121_q().func_82737_E() + 1200;

        pendingOffers.put(uuid, new MissionOffer(options, expiresAt));
        playMissionCall(player);
        player.func_145747_a(new StringTextComponent(
            TextFormatting.DARK_GREEN + "" + TextFormatting.BOLD +
            "[Revolutionary HQ] " + TextFormatting.RESET +
            TextFormatting.WHITE + "Options came down the line. Pick one in the Duties screen. " +
            TextFormatting.YELLOW + "(60 seconds)"),
            player.func_110124_au());

        // Send the offer to the client
        sendOfferToClient(player);
        return true;
    }

    // === OFFICER SELECTED A MISSION ===
    public void selectMission(ServerPlayerEntity player, int index) {
        MissionOffer offer = pendingOffers.get(player.func_110124_au());
        if (offer == null) return;
        if (index < 0 || index >= offer.options.size()) return;

        // Don't start a mission if they already have one
        if (hasActiveMission(player.func_110124_au())) {
            // Already on a mission, so the offer is thrown away and an empty packet is sent to
            // close the choice screen.
            pendingOffers.remove(player.func_110124_au());
            sendOfferToClient(player);
            return;
        }

        RevoMission mission = offer.options.get(index);

        // Try to start first: if no usable ground was found, keep the same
        // options and ask for another pick.
        if (startMission(player, mission)) {
            pendingOffers.remove(player.func_110124_au());
            sendOfferToClient(player); // hide the GUI
            sync(player);
        } else {
            player.func_146105_b(new StringTextComponent(
                TextFormatting.RED + "No usable ground there. Pick another."), true);
        }
    }

    // === TICK: CHECK EXPIRED OFFERS (60 seconds) ===
    public void tickOffers(ServerPlayerEntity player) {
        MissionOffer offer = pendingOffers.get(player.func_110124_au());
        if (offer == null) return;
        if (player.func_71121_q().func_82737_E() < offer.expiresAt) return;

        // Expired—clear offer and assign a random one
        pendingOffers.remove(player.func_110124_au());
        // Try each option in random order until one can start.
        List<RevoMission> shuffled = new ArrayList<>(offer.options);
        Collections.shuffle(shuffled, new Random());
        for (RevoMission mission : shuffled) {
            if (startMission(player, mission)) {
                player.func_145747_a(new StringTextComponent(
                    TextFormatting.YELLOW + "[Revolutionary HQ] No answer. Someone chose for you: " +
                    TextFormatting.GOLD + mission.getName()),
                    player.func_110124_au());
                break;
            }
        }
        // The offer is gone by now, so this sends a count of 0, which closes the client's choice
        // screen.
        sendOfferToClient(player);
        sync(player);
    }

    // === START MISSION ===
    public boolean startMission(ServerPlayerEntity player, RevoMission mission) {
        UUID uuid = player.func_110124_au();
        ServerWorld world = player.func_71121_q();
        IConvictionData data = ConvictionCapability.get(player);
        
        BlockPos targetPos = null;
        BlockPos returnPos = null;
        
        // Standing missions skip the location search and keep both positions null, which later
        // clears the target and return flags in the capability.
        if (!mission.isStanding()) {
            targetPos = RevoMissionSpawner.findValidLocation(world,
                player.func_233580_cy_(), mission.getDistanceMin(), mission.getDistanceMax());
            // No usable location means nothing is stored for the mission. Only the short 200
            // cooldown is written, which keeps assignMission from retrying right away.
            if (targetPos == null) {
                data.setMissionCooldownUntil(world.func_82737_E() + 200);
                return false;
            }
            
            if (mission.getType() == RevoMission.Type.FIELD_DELIVER ||
                mission.getType() == RevoMission.Type.FIELD_ESCORT) {
                // Deliver and escort missions record where the player stood at the start as the
                // place to come back to.
                returnPos = player.func_233580_cy_();
            }
        }
        
        ActiveMission active = new ActiveMission(mission, targetPos, returnPos);
        
        // Set total kill target for wave missions
        if (mission.hasWaves()) {
            // Sums every count in every wave. For example, waves with counts {3, 2} and {4} give a
            // totalKillTarget of 9.
            int total = 0;
            for (RevoMission.WaveData wave : mission.getWaves()) {
                for (int c : wave.entityCounts) total += c;
            }
            active.totalKillTarget = total;
        }
        
        activeMissions.put(uuid, active);
        
        // For FIELD_MULTI_POINT, chain each point off the previous one.
        if (mission.getType() == RevoMission.Type.FIELD_MULTI_POINT) {
            // Uses one point per wave, or 3 points when the mission has no waves. The first point
            // is the targetPos found above.
            int points = mission.hasWaves() ? mission.getWaves().length : 3;
            BlockPos lastPos = targetPos;
            active.multiPointLocations.add(lastPos);
            // Each point is searched around the previous one, not around the player, so the route
            // chains outward. The search tries 150 to 250 blocks first, then 100 to 200.
            for (int p = 1; p < points; p++) {
                // Find position close to the last point (150-250 blocks away)
                BlockPos nextPos = RevoMissionSpawner.findValidLocation(
                    world, lastPos, 150, 250);
                if (nextPos == null) {
                    // Fallback: try closer
                    nextPos = RevoMissionSpawner.findValidLocation(
                        world, lastPos, 100, 200);
                }
                if (nextPos == null) {
                    // Last resort: offset from last point
                    nextPos = lastPos.func_177982_a(150 * p, 0, 150 * p);
                    int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES,
                        nextPos.func_177958_n(), nextPos.func_177952_p());
                    nextPos = new BlockPos(nextPos.func_177958_n(), y, nextPos.func_177952_p());
                }
                active.multiPointLocations.add(nextPos);
                lastPos = nextPos;
            }
            // Ensure we have enough locations
            while (active.multiPointLocations.size() < points) {
                BlockPos last = active.multiPointLocations.get(active.multiPointLocations.size() - 1);
                BlockPos filler = last.func_177982_a(150, 0, 150);
                int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES,
                    filler.func_177958_n(), filler.func_177952_p());
                active.multiPointLocations.add(new BlockPos(filler.func_177958_n(), y, filler.func_177952_p()));
            }
        }
        
        // Save to capability for persistence
        saveSpawnedEntities(data, active);
        data.setActiveMissionId(mission.getId());
        data.setMissionProgress(0);
        data.setCurrentWave(0);
        data.setMissionCurrentPoint(0);
        if (targetPos != null) {
            data.setHasMissionTarget(true);
            // Stored in the long form that restoreMission turns back into a BlockPos with
            // func_218283_e.
            data.setMissionTargetPos(targetPos.func_218275_a());
        } else {
            data.setHasMissionTarget(false);
        }
        if (returnPos != null) {
            data.setHasMissionReturn(true);
            data.setMissionReturnPos(returnPos.func_218275_a());
        } else {
            data.setHasMissionReturn(false);
        }
        // Save multi-point locations
        if (!active.multiPointLocations.isEmpty()) {
            long[] points = new long[active.multiPointLocations.size()];
            for (int i = 0; i < points.length; i++) {
                points[i] = active.multiPointLocations.get(i).func_218275_a();
            }
            data.setMissionMultiPoints(points);
        } else {
            data.setMissionMultiPoints(new long[0]);
        }
        
        player.func_146105_b(new StringTextComponent(
            TextFormatting.DARK_GREEN + "[Revolutionary HQ] " + TextFormatting.WHITE +
            "New orders: " + TextFormatting.GOLD + mission.getName()), true);
        
        return true;
    }

    // === ENTITY KILLED ===
    public void onMissionEntityKilled(ServerPlayerEntity player, UUID killedEntityUUID) {
        ActiveMission active = activeMissions.get(player.func_110124_au());
        if (active == null) return;
        
        if (!active.spawnedEntities.remove(killedEntityUUID)) return;
        trackedEntityUUIDs.remove(killedEntityUUID);
        active.killCount++;
        
        IConvictionData data = ConvictionCapability.get(player);
        // Saved on every kill so that a logout or crash restores the list as it now stands.
        saveSpawnedEntities(data, active);
        data.incrementMissionProgress();
        
        RevoMission mission = active.mission;
        RevoMission.Type type = mission.getType();
        
        // Purge: check total kills
        if (type == RevoMission.Type.FIELD_PURGE) {
            // Purge ends on the total kill count, whatever the wave, so reaching getTargetCount
            // completes the mission even while purge enemies are still alive.
            if (active.killCount >= mission.getTargetCount()) {
                completeMission(player);
                return;
            }
            // Purge waves are spawned upon arrival.
        }
        
        // Wave-based / Intercept / Rescue / Multi-point: check if wave is clear
        boolean waveDriven = type == RevoMission.Type.FIELD_WAVES
            || type == RevoMission.Type.FIELD_INTERCEPT
            || type == RevoMission.Type.FIELD_RESCUE
            || type == RevoMission.Type.FIELD_MULTI_POINT;
        
        // A wave is clear when the spawned list is empty. With 3 waves: clearing wave 0 sets
        // currentWave to 1, shows "Wave 2/3" and spawns waves[1]; clearing the last wave sets
        // currentWave to 3 and completes.
        if (active.spawnedEntities.isEmpty() && mission.hasWaves() && waveDriven) {
            active.currentWave++;
            data.setCurrentWave(active.currentWave);
            
            if (type == RevoMission.Type.FIELD_MULTI_POINT) {
                // Multi-point: move to next point
                active.currentPoint++;
                data.setMissionCurrentPoint(active.currentPoint);
                
                if (active.currentPoint >= active.multiPointLocations.size()) {
                    completeMission(player);
                    return;
                }
                
                // Next point: tell player to go there
                if (active.currentPoint < active.multiPointLocations.size()) {
                    // Reset arrival state so next point triggers spawn
                    active.arrivedAtLocation = false;
                    BlockPos nextPoint = active.multiPointLocations.get(active.currentPoint);
                    player.func_146105_b(new StringTextComponent(
                        TextFormatting.AQUA + "[Revolutionary HQ] " + TextFormatting.WHITE +
                        "Next one: X:" + nextPoint.func_177958_n() +
                        " Z:" + nextPoint.func_177952_p()), true);
                }
            } else {
                // Wave-based: spawn next wave at SAME point
                if (active.currentWave >= mission.getWaves().length) {
                    completeMission(player);
                    return;
                }
                
                player.func_146105_b(new StringTextComponent(
                    TextFormatting.YELLOW + "Wave " + (active.currentWave + 1) +
                    "/" + mission.getWaves().length), true);
                
                // The next wave spawns at the original targetPos, not at the player's current
                // position.
                RevoMissionSpawner.spawnWave(player.func_71121_q(),
                    active.targetPos, mission.getWaves()[active.currentWave], active, player);
            }
        }
        
        // Deliver / Chase: kill all = complete
        if (active.spawnedEntities.isEmpty() &&
            (type == RevoMission.Type.FIELD_DELIVER || type == RevoMission.Type.FIELD_CHASE)) {
            completeMission(player);
            return;
        }
        
        // Reached only when the mission did not complete; completeMission does its own sync.
        sync(player);
    }

    private void saveSpawnedEntities(IConvictionData data, ActiveMission active) {
        data.setMissionSpawnedEntities(MissionEntityCodec.pack(active.spawnedEntities));
    }

    // === STANDING PROGRESS ===
    public void onStandingProgress(ServerPlayerEntity player) {
        ActiveMission active = activeMissions.get(player.func_110124_au());
        if (active == null) return;
        
        active.killCount++;
        IConvictionData data = ConvictionCapability.get(player);
        data.incrementMissionProgress();
        
        if (active.killCount >= active.mission.getTargetCount()) {
            completeMission(player);
        } else if (active.killCount % 5 == 0) {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.GRAY + "Progress: " + active.killCount + "/" + active.mission.getTargetCount()),
                player.func_110124_au());
        }
        sync(player);
    }

    // === ARRIVED AT LOCATION ===
    public void onPlayerArrivedAtLocation(ServerPlayerEntity player) {
        ActiveMission active = activeMissions.get(player.func_110124_au());
        // The latch makes spawning happen once per location. Only multi-point clears it again, to
        // allow the next arrival.
        if (active == null || active.arrivedAtLocation) return;
        active.arrivedAtLocation = true;
        
        RevoMission mission = active.mission;
        ServerWorld world = player.func_71121_q();

        player.func_146105_b(new StringTextComponent(TextFormatting.YELLOW +
            "[Revolutionary HQ] You're in position."), true);

        switch (mission.getType()) {
            case FIELD_WAVES:
            case FIELD_HOLD:
            case FIELD_INTERCEPT:
                // Spawn current wave
                if (mission.hasWaves()) {
                    // Clamps the wave index, so a currentWave past the end (for example after a
                    // restore) reuses the last wave instead of going out of bounds.
                    int idx = Math.min(active.currentWave, mission.getWaves().length - 1);
                    RevoMissionSpawner.spawnWave(world, active.targetPos, mission.getWaves()[idx], active, player);
                }
                break;
            case FIELD_MULTI_POINT:
                // Spawn wave at current point
                if (mission.hasWaves()) {
                    // The point index doubles as the wave index. When there is no stored location
                    // for that point, the wave spawns at targetPos instead.
                    if (active.currentPoint < mission.getWaves().length) {
                        // Use per-location BlockPos if available, otherwise fallback to targetPos
                        BlockPos spawnPos = active.currentPoint < active.multiPointLocations.size()
                            ? active.multiPointLocations.get(active.currentPoint)
                            : active.targetPos;
                        RevoMissionSpawner.spawnWave(world, spawnPos,
                            mission.getWaves()[active.currentPoint], active, player);
                    }
                } else {
                    // No waves: just reaching the point counts
                    active.currentPoint++;
                    IConvictionData pointData = ConvictionCapability.get(player);
                    pointData.setMissionCurrentPoint(active.currentPoint);
                    if (active.currentPoint >= active.multiPointLocations.size()) {
                        completeMission(player);
                    } else {
                        active.arrivedAtLocation = false;
                    }
                }
                break;
            case FIELD_PROTECT:
                // Spawn protect target(s)
                if (mission.getId().equals("cos_summit")) {
                    RevoMissionSpawner.spawnDualProtectTargets(world, active.targetPos, active);
                } else {
                    RevoMissionSpawner.spawnProtectTarget(world, active.targetPos, active);
                }
                // Also spawn first wave of enemies
                if (mission.hasWaves()) {
                    RevoMissionSpawner.spawnWave(world, active.targetPos, mission.getWaves()[0], active, player);
                }
                break;
            case FIELD_ESCORT:
                RevoMissionSpawner.spawnEscortTarget(world, active.targetPos, active);
                // Spawn first wave
                if (mission.hasWaves()) {
                    RevoMissionSpawner.spawnWave(world, active.targetPos, mission.getWaves()[0], active, player);
                }
                break;
            case FIELD_RESCUE:
                // Rescue missions without waves spawn nothing on arrival.
                if (mission.hasWaves()) {
                    RevoMissionSpawner.spawnRescueSetup(world, active.targetPos, active, player);
                }
                break;
            case FIELD_PURGE:
                RevoMissionSpawner.spawnPurgeWave(world, active.targetPos, active, player);
                break;
            case FIELD_CHASE:
                RevoMissionSpawner.spawnFugitive(world, active.targetPos, active, player);
                break;
            default:
                break;
        }
        // Saved after spawning so the new enemy ids survive a logout.
        IConvictionData data = ConvictionCapability.get(player);
        saveSpawnedEntities(data, active);
    }

    // === COMPLETE MISSION ===
    public void completeMission(ServerPlayerEntity player) {
        UUID uuid = player.func_110124_au();
        ActiveMission active = activeMissions.remove(uuid);
        if (active == null) return;
        
        ServerWorld world = player.func_71121_q();
        RevoMissionSpawner.cleanupMissionEntities(world, active);
        RevoMission mission = active.mission;
        
        IConvictionData data = ConvictionCapability.get(player);
        Ideology ideology = data.getIdeology();

        // A mission with a null affinity never matches, whatever the player's ideology.
        boolean affinityMatch = mission.getIdeologyAffinity() != null
                && mission.getIdeologyAffinity() == ideology;

        int convictionReward = mission.getConvictionReward();
        int dorikiReward = mission.getDorikiReward();
        int bountyReward = mission.getBountyReward();

        // Ideology affinity doubles conviction and Doriki rewards.
        if (affinityMatch) {
            convictionReward *= 2;
            dorikiReward *= 2;
        }

        // Opportunists receive conviction at a fixed 60%.
        if (data.isOpportunist()) {
            convictionReward = (int)(convictionReward * 0.6);
        }

        // Grant Doriki/Bounty through the entity stats
        IEntityStats stats = EntityStatsCapability.get(player);
        // Zero or negative rewards are skipped, so a mission cannot lower Doriki or bounty through
        // this path.
        if (stats != null && dorikiReward > 0) {
            stats.alterDoriki(dorikiReward, StatChangeSource.QUEST);
        }
        if (stats != null && bountyReward > 0) {
            stats.alterBounty(bountyReward, StatChangeSource.QUEST);
        }

        // Grant conviction.
        RevoConvictionHelper.award(player, convictionReward);
        
        // Update data
        data.incrementMissionsCompleted();
        // Cooldown of 12000, ten times the 1200 offer window, counted from the moment of
        // completion.
        data.setMissionCooldownUntil(world.func_82737_E() + 12000);
        // Cleared only after the rewards are granted. The mission object read above came from the
        // removed in-memory entry, not from the capability.
        clearMissionData(data);
        
        // Title
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.TITLE, new StringTextComponent(TextFormatting.GREEN + "DONE")));
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.SUBTITLE, new StringTextComponent(
                TextFormatting.AQUA + "+" + convictionReward + " Conviction" +
                (affinityMatch ? TextFormatting.GOLD + " (Conviction x2)" : ""))));
        
        sync(player);
    }

    // === FAIL MISSION ===
    public void failMission(ServerPlayerEntity player, String reason) {
        UUID uuid = player.func_110124_au();
        ActiveMission active = activeMissions.remove(uuid);
        if (active == null) return;
        
        ServerWorld world = player.func_71121_q();
        RevoMissionSpawner.cleanupMissionEntities(world, active);

        IConvictionData data = ConvictionCapability.get(player);
        RevoConvictionHelper.penalize(player, 25, reason);  // Fixed penalty for mission failure
        data.setMissionCooldownUntil(world.func_82737_E() + 6000);
        clearMissionData(data);
        
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.TITLE, new StringTextComponent(TextFormatting.RED + "FAILED")));
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.SUBTITLE, new StringTextComponent(TextFormatting.GRAY + reason)));
        
        sync(player);
    }

    // === DEATH ===
    public void onPlayerDeath(ServerPlayerEntity player) {
        ActiveMission active = activeMissions.get(player.func_110124_au());
        if (active == null) return;
        // Standing missions survive death; only field missions fail.
        if (active.mission.isStanding()) return;
        failMission(player, "You died.");
    }

    // === LOGOUT ===
    public void onPlayerLogout(ServerPlayerEntity player) {
        UUID uuid = player.func_110124_au();
        // In-memory state is dropped here, and so are the saved ids of the enemies removed below.
        // The other capability fields stay as they are, so restoreMission can rebuild the mission
        // on the next login.
        pendingOffers.remove(uuid);
        ceilingWarned.remove(uuid);
        ActiveMission active = activeMissions.remove(uuid);
        if (active != null) {
            RevoMissionSpawner.cleanupMissionEntities(player.func_71121_q(), active);
            // Those in unloaded chunks, which cleanup could not reach, stay saved for restoreMission.
            active.spawnedEntities.removeIf(id -> player.func_71121_q().func_217461_a(id) != null);
            saveSpawnedEntities(ConvictionCapability.get(player), active);
        }
        // The player logs back in off duty, so assignMission refuses until duty is turned on
        // again. A restored mission does not depend on this flag.
        ConvictionCapability.get(player).setOnDuty(false);
    }

    // === HELPERS ===
    public void clearMissionData(IConvictionData data) {
        data.setActiveMissionId("");
        data.setMissionProgress(0);
        data.setCurrentWave(0);
        data.setHasMissionTarget(false);
        data.setMissionTargetPos(0);
        data.setHasMissionReturn(false);
        data.setMissionReturnPos(0);
        data.setMissionCurrentPoint(0);
        data.setMissionMultiPoints(new long[0]);
        data.setMissionSpawnedEntities(new long[0]);
    }

    /**
     * Rebuilds the in-memory mission from the capability fields after a login. It does nothing if
     * an entry already exists or no mission id is saved.
     */
    public void restoreMission(ServerPlayerEntity player) {
        UUID uuid = player.func_110124_au();
        if (activeMissions.containsKey(uuid)) return;

        IConvictionData data = ConvictionCapability.get(player);
        String missionId = data.getActiveMissionId();
        if (missionId == null || missionId.isEmpty()) return;

        // Daily directives share this field; leave their data untouched.
        if (missionId.startsWith("directive:")) return;

        RevoMission mission = RevoMissionRegistry.getMission(missionId);
        if (mission == null) {
            // An id the registry no longer knows has its saved data wiped, so it is not tried
            // again on every login.
            clearMissionData(data);
            return;
        }

        BlockPos targetPos = data.hasMissionTarget()
            ? BlockPos.func_218283_e(data.getMissionTargetPos()) : null;
        BlockPos returnPos = data.hasMissionReturn()
            ? BlockPos.func_218283_e(data.getMissionReturnPos()) : null;

        ActiveMission active = new ActiveMission(mission, targetPos, returnPos);
        // Progress, wave and point indices come back as saved. Only the ids of enemies still alive
        // are restored; no new enemies are spawned.
        active.killCount = data.getMissionProgress();
        active.currentWave = data.getCurrentWave();
        active.currentPoint = data.getMissionCurrentPoint();
        // Restore multi-point locations
        for (long pt : data.getMissionMultiPoints()) {
            active.multiPointLocations.add(BlockPos.func_218283_e(pt));
        }

        for (UUID id : MissionEntityCodec.unpack(data.getMissionSpawnedEntities())) {
                active.spawnedEntities.add(id);
                // Re-tracked so that kills of these restored enemies are counted by
                // onMissionEntityKilled.
                trackedEntityUUIDs.add(id);
        }
        // The player counts as arrived only while restored enemies remain to be cleared.
        active.arrivedAtLocation = !active.spawnedEntities.isEmpty();

        // Set totalKillTarget for wave missions
        if (mission.hasWaves()) {
            int total = 0;
            for (RevoMission.WaveData wave : mission.getWaves()) {
                for (int c : wave.entityCounts) total += c;
            }
            active.totalKillTarget = total;
        }

        activeMissions.put(uuid, active);
        // Targets are not re-spawned here; the restored entities are tracked above.
        player.func_145747_a(new StringTextComponent(
            TextFormatting.DARK_GREEN + "[Revolutionary HQ] " + TextFormatting.WHITE +
            "Orders still stand: " + TextFormatting.GOLD + mission.getName()),
            player.func_110124_au());
        sync(player);
    }

    private void sync(ServerPlayerEntity player) {
        RevoMissionEventHandler.syncToClient(player);
    }

    // === SEND OFFER TO CLIENT ===
    public void sendOfferToClient(ServerPlayerEntity player) {
        MissionOffer offer = pendingOffers.get(player.func_110124_au());

        String[] names = new String[3];
        String[] affinities = new String[3];
        int count = 0;
        long remaining = 0;

        if (offer != null) {
            count = offer.options.size();
            // Clamped so an offer that has expired but has not yet been removed by tickOffers
            // reports 0 instead of a negative time.
            remaining = Math.max(0,
                offer.expiresAt - player.func_71121_q().func_82737_E());

            for (int i = 0; i < count; i++) {
                RevoMission m = offer.options.get(i);
                names[i] = m.getName();
                affinities[i] = m.getIdeologyAffinity() != null
                    ? m.getIdeologyAffinity().name() : "";
            }
        }

        // Pad arrays
        for (int i = count; i < 3; i++) {
            names[i] = "";
            affinities[i] = "";
        }

        ModNetwork.sendToPlayer(
            new SRevoMissionOfferPacket(count, names, affinities, remaining),
            player);
    }

    /**
     * A pending officer choice: up to three missions plus the absolute world time at which
     * tickOffers picks one for the player.
     */
    public static class MissionOffer {
        public final List<RevoMission> options;
        public final long expiresAt;

        public MissionOffer(List<RevoMission> options, long expiresAt) {
            this.options = options;
            this.expiresAt = expiresAt;
        }
    }

    // === ACTIVE MISSION DATA ===
    public static class ActiveMission {
        public final RevoMission mission;
        public final BlockPos targetPos;
        public final BlockPos returnPos;
        /**
         * Ids of the current mission enemies still alive. It becoming empty is the signal that a
         * wave, delivery or chase is finished.
         */
        public final List<UUID> spawnedEntities = new ArrayList<>();
        /**
         * Filled only for FIELD_MULTI_POINT, with index 0 being targetPos; currentPoint indexes
         * into it.
         */
        public final List<BlockPos> multiPointLocations = new ArrayList<>(); // Multi-point targets
        /**
         * Set on the first arrival so spawning happens once per location.
         */
        public boolean arrivedAtLocation = false;
        public int currentWave = 0;
        /**
         * Counts counted kills, or progress units for standing missions, and is saved as the
         * capability's mission progress.
         */
        public int killCount = 0;
        /**
         * Sum of all wave entity counts, set in both startMission and restoreMission.
         */
        public int totalKillTarget = 0; // Waves: total enemies to kill across all waves
        public int harassWaves = 0;
        public long startTime = 0;
        public boolean escortNpcSpawned = false;
        public UUID protectTargetUUID = null; // For protect missions
        public UUID protectTarget2UUID = null; // Second protect target
        public long lastWaveSpawnTime = 0; // For hold missions: tracks when last wave was spawned
        public int currentPoint = 0; // For multi-point: which point player is at
        
        public ActiveMission(RevoMission mission, BlockPos targetPos, BlockPos returnPos) {
            this.mission = mission;
            this.targetPos = targetPos;
            this.returnPos = returnPos;
            // Wall-clock milliseconds, not world time. restoreMission builds a new instance, so
            // this restarts at each login.
            this.startTime = System.currentTimeMillis();
        }
    }
}
