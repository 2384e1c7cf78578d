/*
 * Runs the server-side lifecycle of Navy duty missions for each player: offering or assigning a
 * mission, starting it at a generated location, reacting to kills, standing progress and arrival,
 * and ending it with rewards or penalties. One shared instance keeps three in-memory stores keyed
 * by UUID: active missions, pending choice offers, and the set of mission-spawned entity UUIDs.
 * Each active mission's id, progress, wave, target, return point, route and spawned-entity list is
 * mirrored into the player's contribution capability so restoreMission can rebuild it after a
 * relog. The usual path is an assign method (or createOffer, then selectMission or tickOffers)
 * into startMission; onPlayerArrivedAtLocation spawns the objective, the kill and progress
 * handlers advance it, and completeMission or failMission remove it and clear the saved data.
 */
package net.Jalverix.zitoenpiece.data.navy.mission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.data.fame.FameSyncPacket;
import net.Jalverix.zitoenpiece.data.fame.IFameData;
import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.navy.MarineCapeHelper;
import net.Jalverix.zitoenpiece.data.navy.NavyRankHelper;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.entities.MarineInstructorEntity;
import net.Jalverix.zitoenpiece.events.navy.NavyMissionEventHandler;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.init.ModSounds;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.navy.SMissionOfferPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.STitlePacket;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public class NavyMissionManager {

    /**
     * The only instance; every caller shares the maps below through getInstance, so a player's
     * mission, offer and tracked entities are seen the same way by every handler.
     */
    private static final NavyMissionManager INSTANCE = new NavyMissionManager();

    /**
     * Keyed by player UUID and holding at most one mission per player. Every assign path refuses a
     * player already present here, and completeMission, failMission and onPlayerLogout remove the
     * entry.
     */
    private final Map<UUID, ActiveMission> activeMissions = new HashMap<>();
    /**
     * UUIDs of entities spawned for any player's mission, pooled across all players. A kill
     * removes its UUID here as well as from the mission's own spawnedEntities list.
     */
    private final Set<UUID> trackedEntityUUIDs = new HashSet<>();
    /**
     * Mission choices waiting for the player to pick, keyed by player UUID. createOffer adds them;
     * selectMission, tickOffers on expiry, and logout remove them.
     */
    private final Map<UUID, MissionOffer> pendingOffers = new HashMap<>();

    private NavyMissionManager() {}

    public static NavyMissionManager getInstance() { return INSTANCE; }

    public MissionOffer getPendingOffer(UUID playerUUID) {
        return pendingOffers.get(playerUUID);
    }

    public boolean hasPendingOffer(UUID playerUUID) {
        return pendingOffers.containsKey(playerUUID);
    }

    public void clearOffer(UUID playerUUID) {
        pendingOffers.remove(playerUUID);
    }

    public boolean isTrackedEntity(UUID uuid) {
        return trackedEntityUUIDs.contains(uuid);
    }

    public void trackEntity(UUID uuid) {
        trackedEntityUUIDs.add(uuid);
    }

    public void untrackEntity(UUID uuid) {
        trackedEntityUUIDs.remove(uuid);
    }

    /**
     * Returns the live map itself, so any change a caller makes alters the manager's state
     * directly.
     */
    public Map<UUID, ActiveMission> getAllActiveMissions() {
        return activeMissions;
    }

    /**
     * Returns true only if a mission was started or an offer was created. Checks run in order: no
     * active mission, on duty, not already waiting on a rank-up, mission cooldown passed, and the
     * player is a Marine. A player who meets the rank-up threshold is flagged and told to see an
     * instructor instead of receiving a mission.
     */
    public boolean assignMission(ServerPlayerEntity player) {
        UUID uuid = player.func_110124_au();
        if (activeMissions.containsKey(uuid)) return false;

        IContributionData data = ContributionCapability.get(player);
        if (!data.isOnDuty()) return false;
        if (data.isRankUpReady()) return false;

        // World game time in ticks, compared with the absolute tick stored as the cooldown end;
        // while it is lower the player gets nothing.
        long gameTime = player.func_71121_q().func_82737_E();
        if (gameTime < data.getMissionCooldownUntil()) return false;

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isMarine()) return false;

        FactionHelper.MarineRank[] allRanks = FactionHelper.MarineRank.values();
        IContributionData contData = ContributionCapability.get(player);
        // The saved ordinal is clamped to the last rank so a stored value beyond the enum cannot
        // index past the array.
        int rankOrd = Math.min(contData.getMarineRankOrdinal(), allRanks.length - 1);
        FactionHelper.MarineRank rank = allRanks[rankOrd];
        if (rank == null) rank = FactionHelper.MarineRank.CHORE_BOY;

        // Reaching the threshold blocks normal missions: the flag set here makes later calls stop
        // at the isRankUpReady check until a rank-up trial completes.
        if (NavyRankHelper.isReadyForRankUp(rank, data.getContribution())) {
            data.setRankUpReady(true);
            player.func_145747_a(
                new StringTextComponent(
                    TextFormatting.GOLD + "" + TextFormatting.BOLD + "[Navy HQ] " +
                    TextFormatting.RESET + TextFormatting.YELLOW +
                    "You have earned enough contribution to rank up! " +
                    TextFormatting.WHITE + "Report to a " +
                    TextFormatting.GOLD + "Marine Instructor" +
                    TextFormatting.WHITE + " at any Marine Base to begin your rank-up trial."
                ),
                player.func_110124_au()
            );
            NavyMissionEventHandler.syncToClient(player);
            return false;
        }

        // Lieutenant and higher ranks choose from up to three options; lower ranks get one random
        // mission started at once.
        if (rank.ordinal() >= FactionHelper.MarineRank.LIEUTENANT.ordinal()) {
            return createOffer(player, rank);
        }

        // A null result means the registry has nothing for this rank, and no mission starts.
        NavyMission mission = NavyMissionRegistry.getRandomMission(rank, new Random());
        if (mission == null) return false;

        boolean started = startMission(player, mission);
        // The call sound plays only once the mission has started, so a failed location search
        // stays silent.
        if (started) playMissionCall(player);
        return started;
    }

    /**
     * Starts the rank-up trial for the player's current rank and skips the duty, cooldown and
     * ready-flag checks that assignMission applies. No call sound is played on this path.
     */
    public boolean assignRankUpMission(ServerPlayerEntity player) {
        UUID uuid = player.func_110124_au();
        if (activeMissions.containsKey(uuid)) return false;

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isMarine()) return false;

        IContributionData contData = ContributionCapability.get(player);
        FactionHelper.MarineRank[] allRanks = FactionHelper.MarineRank.values();
        FactionHelper.MarineRank rank = allRanks[Math.min(contData.getMarineRankOrdinal(), allRanks.length - 1)];

        NavyMission rankUpMission = NavyMissionRegistry.getRankUpMission(rank);
        if (rankUpMission == null) return false;

        return startMission(player, rankUpMission);
    }

    /**
     * Intelligence-branch variant: the player must be in the organisation tracked by the devotion
     * capability and in the INTELLIGENCE branch. It also refuses while an offer is pending, which
     * assignMission does not check here. The mission is rolled from the devotion rank, not the
     * Marine rank.
     */
    public boolean assignWGMission(ServerPlayerEntity player) {
        UUID uuid = player.func_110124_au();
        if (activeMissions.containsKey(uuid)) return false;
        if (pendingOffers.containsKey(uuid)) return false;

        IDevotionData devotion = DevotionCapability.get(player);
        if (devotion == null) return false;
        if (!devotion.isInWG()) return false;
        if (devotion.getBranch() != WGBranch.INTELLIGENCE) return false;

        IContributionData data = ContributionCapability.get(player);
        if (!data.isOnDuty()) return false;
        if (data.isRankUpReady()) return false;

        long gameTime = player.func_71121_q().func_82737_E();
        if (gameTime < data.getMissionCooldownUntil()) return false;

        NavyMission mission = IntelligenceMissionRegistry.rollFor(devotion.getRank());
        if (mission == null) return false;

        boolean started = startMission(player, mission);
        if (started) playMissionCall(player);
        return started;
    }

    private void playMissionCall(ServerPlayerEntity player) {
        // Played at the player's block position in the PLAYERS category with volume and pitch 1.0;
        // the null first argument leaves no player excluded from hearing it.
        player.func_71121_q().func_184133_a(
            null,
            player.func_233580_cy_(),
            ModSounds.MISSION_CALL.get(),
            SoundCategory.PLAYERS,
            1.0f, 1.0f
        );
    }

    /**
     * Builds an offer of up to three distinct missions by shuffling a copy of the rank's pool and
     * taking the first min(3, size). A pool of 5 yields 3 options; a pool of 2 yields both. It
     * returns false if an offer already exists or the pool is empty.
     */
    private boolean createOffer(ServerPlayerEntity player, FactionHelper.MarineRank rank) {
        if (pendingOffers.containsKey(player.func_110124_au())) return false;
        List<NavyMission> pool = new ArrayList<>(NavyMissionRegistry.getMissionsForRank(rank));
        if (pool.isEmpty()) return false;
        Collections.shuffle(pool, new Random());
        List<NavyMission> options = new ArrayList<>(pool.subList(0, Math.min(3, pool.size())));
        // 20 ticks per second times 60 gives a 1200-tick lifetime, matching the 60 seconds shown
        // in the chat message.
        int TTL_TICKS = 20 * 60;
        long expiresAt = player.func_71121_q().func_82737_E() + TTL_TICKS;
        pendingOffers.put(player.func_110124_au(), new MissionOffer(options, expiresAt));
        playMissionCall(player);
        player.func_145747_a(
            new StringTextComponent(
                TextFormatting.GOLD + "" + TextFormatting.BOLD + "[Navy HQ] " +
                TextFormatting.RESET + TextFormatting.WHITE +
                "New orders available. Choose your mission in the Duties screen. " +
                TextFormatting.YELLOW + "(60 seconds)"
            ),
            player.func_110124_au()
        );
        // The offer is stored before this call because sendOfferToClient reads it back from
        // pendingOffers.
        sendOfferToClient(player);
        return true;
    }

    /**
     * Applies the player's choice by index into the stored options. An invalid index or a missing
     * offer is ignored. If a mission is already active, the offer is dropped without starting
     * another.
     */
    public void selectMission(ServerPlayerEntity player, int index) {
        MissionOffer offer = pendingOffers.get(player.func_110124_au());
        if (offer == null) return;
        if (index < 0 || index >= offer.options.size()) return;
        if (hasActiveMission(player.func_110124_au())) {
            pendingOffers.remove(player.func_110124_au());
            return;
        }
        NavyMission mission = offer.options.get(index);
        boolean started = startMission(player, mission);
        if (started) {
            pendingOffers.remove(player.func_110124_au());
            sendOfferToClient(player);
            NavyMissionEventHandler.syncToClient(player);
        } else {
            player.func_146105_b(
                new StringTextComponent(TextFormatting.RED + "Couldn't secure that mission location. Pick another."),
                true
            );
            sendOfferToClient(player);
        }
    }

    /**
     * Expected to run repeatedly for each player; it does nothing until game time reaches
     * expiresAt. After expiry the options are tried in random order and the first one startMission
     * accepts is assigned. If none can find a location, none starts, and the removed offer is
     * still cleared on the client.
     */
    public void tickOffers(ServerPlayerEntity player) {
        MissionOffer offer = pendingOffers.get(player.func_110124_au());
        if (offer == null) return;
        if (player.func_71121_q().func_82737_E() < offer.expiresAt) return;
        pendingOffers.remove(player.func_110124_au());
        // A mission started by another path keeps running; the expired offer is simply dropped.
        if (hasActiveMission(player.func_110124_au())) {
            sendOfferToClient(player);
            return;
        }
        List<NavyMission> shuffled = new ArrayList<>(offer.options);
        Collections.shuffle(shuffled, new Random());
        for (NavyMission mission : shuffled) {
            if (startMission(player, mission)) {
                player.func_145747_a(
                    new StringTextComponent(
                        TextFormatting.YELLOW + "[Navy HQ] No selection received. HQ has assigned: " +
                        TextFormatting.GOLD + mission.getName()
                    ),
                    player.func_110124_au()
                );
                break;
            }
        }
        // Clear offer from client screen
        sendOfferToClient(player);
        NavyMissionEventHandler.syncToClient(player);
    }

    /**
     * Always sends exactly three name and affinity slots, padding unused slots with empty strings.
     * Without an offer the count and remaining time are 0, which is how the client screen is told
     * to clear. Example: an offer expiring at tick 5000 read at tick 4400 reports 600 remaining;
     * past expiry the value is clamped to 0.
     */
    private void sendOfferToClient(ServerPlayerEntity player) {
        MissionOffer offer = pendingOffers.get(player.func_110124_au());
        String[] names = new String[3];
        String[] affinities = new String[3];
        int count = 0;
        long remaining = 0;
        if (offer != null) {
            count = offer.options.size();
            remaining = Math.max(0, offer.expiresAt - player.func_71121_q().func_82737_E());
            for (int i = 0; i < count; i++) {
                NavyMission m = offer.options.get(i);
                names[i] = m.getName();
                // A mission with no justice affinity sends an empty string rather than null.
                affinities[i] = m.getJusticeAffinity() != null ? m.getJusticeAffinity().name() : "";
            }
        }
        for (int i = count; i < 3; i++) { names[i] = ""; affinities[i] = ""; }
        ModNetwork.sendToPlayer(
            new SMissionOfferPacket(count, names, affinities, remaining),
            player
        );
    }

    /**
     * Returns false only when a field mission finds no valid target location; that case sets a
     * 200-tick retry cooldown and stores nothing. Standing kill, gather and fish missions have no
     * target or return position. On success the mission is put in activeMissions before the
     * multi-point route is built, and every saved mission field in the capability is overwritten,
     * so progress left from a previous mission cannot carry over.
     */
    public boolean startMission(ServerPlayerEntity player, NavyMission mission) {
        UUID uuid = player.func_110124_au();
        ServerWorld world = player.func_71121_q();
        IContributionData data = ContributionCapability.get(player);

        BlockPos targetPos = null;
        BlockPos returnPos = null;

        if (mission.getType() != NavyMission.Type.STANDING_KILL &&
            mission.getType() != NavyMission.Type.STANDING_GATHER &&
            mission.getType() != NavyMission.Type.STANDING_FISH) {

            // Target distance is measured from where the player stands when the mission starts.
            targetPos = NavyMissionSpawner.findValidLocation(
                world, player.func_233580_cy_(), mission.getDistanceMin(), mission.getDistanceMax());
            if (targetPos == null) {
                // Short retry cooldown before the next assignment attempt
                long gt = player.func_71121_q().func_82737_E();
                data.setMissionCooldownUntil(gt + 200L); // ~10 sec retry
                return false;
            }

            // These three types record the start position as the return point the player must come
            // back to.
            if (mission.getType() == NavyMission.Type.FIELD_DELIVER
                    || mission.getType() == NavyMission.Type.FIELD_CAT_RESCUE
                    || mission.getType() == NavyMission.Type.FIELD_ESCORT) {
                returnPos = player.func_233580_cy_();
            }
        }

        ActiveMission active = new ActiveMission(mission, targetPos, returnPos);
        // The kill target is the sum of every wave's entity counts. Example: waves with counts {3,
        // 2} and {4} give 9.
        if (mission.hasWaves()) {
            int total = 0;
            for (NavyMission.WaveData wave : mission.getWaves()) {
                for (int count : wave.entityCounts) {
                    total += count;
                }
            }
            active.totalKillTarget = total;
        }
        activeMissions.put(uuid, active);

        // Field multi-point needs one location per wave, or 3 without waves. targetPos is non-null
        // here because any non-standing type returned earlier if no location was found. Each later
        // point is searched 150–250 blocks from the previous point, then 100–200, and otherwise
        // set by a fixed diagonal offset at surface height.
        if (mission.getType() == NavyMission.Type.FIELD_MULTI_POINT) {
            int points = mission.hasWaves() ? mission.getWaves().length : 3;
            BlockPos basePos = targetPos;
            active.multiPointLocations.add(basePos);
            for (int p = 1; p < points; p++) {
                BlockPos nextPos = NavyMissionSpawner.findValidLocation(
                    world, basePos, 150, 250);
                if (nextPos == null) {
                    nextPos = NavyMissionSpawner.findValidLocation(
                        world, basePos, 100, 200);
                }
                if (nextPos == null) {
                    // Fallback: offset directly from the previous point,
                    // not from the player's position
                    nextPos = basePos.func_177982_a(150 * p, 0, 150 * p);
                    int y = world.func_201676_a(
                        Heightmap.Type.MOTION_BLOCKING_NO_LEAVES,
                        nextPos.func_177958_n(), nextPos.func_177952_p());
                    nextPos = new BlockPos(nextPos.func_177958_n(), y, nextPos.func_177952_p());
                }
                active.multiPointLocations.add(nextPos);
                basePos = nextPos; // chain from previous
            }
            // Tops the route up to the required count with points 150 blocks further along x and z
            // from the last one, again at surface height.
            while (active.multiPointLocations.size() < points) {
                BlockPos last = active.multiPointLocations.get(active.multiPointLocations.size() - 1);
                BlockPos filler = last.func_177982_a(150, 0, 150);
                int y = world.func_201676_a(
                    Heightmap.Type.MOTION_BLOCKING_NO_LEAVES,
                    filler.func_177958_n(), filler.func_177952_p());
                active.multiPointLocations.add(
                    new BlockPos(filler.func_177958_n(), y, filler.func_177952_p()));
            }
        }

        // The list is still empty at this point, so this writes an empty encoding and wipes any
        // entity list saved by an earlier mission.
        saveSpawnedEntities(data, active);

        data.setActiveMissionId(mission.getId());
        data.setMissionProgress(0);
        data.setCurrentWave(0);
        data.setMissionCurrentPoint(0);

        if (targetPos != null) {
            data.setHasMissionTarget(true);
            // Positions are stored as packed longs; restoreMission decodes them with the matching
            // BlockPos method.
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

        // An empty array is written for non-route missions so restoreMission rebuilds no stale
        // points.
        if (!active.multiPointLocations.isEmpty()) {
            long[] points = new long[active.multiPointLocations.size()];
            for (int i = 0; i < points.length; i++) {
                points[i] = active.multiPointLocations.get(i).func_218275_a();
            }
            data.setMissionMultiPoints(points);
        } else {
            data.setMissionMultiPoints(new long[0]);
        }

        // The true flag sends this as an action-bar message rather than a chat line.
        player.func_146105_b(
            new StringTextComponent(
                TextFormatting.BLUE + "[Navy HQ] " +
                TextFormatting.WHITE + "New mission: " +
                TextFormatting.GOLD + mission.getName() +
                TextFormatting.WHITE + " — Check Duties for details"
            ),
            true
        );

        return true;
    }

    /**
     * Writes the mission's current spawned-entity UUIDs to the capability through
     * MissionEntityCodec.pack. Every path that changes that list calls this so a relog restores
     * the same entities.
     */
    private void saveSpawnedEntities(IContributionData data, ActiveMission active) {
        data.setMissionSpawnedEntities(MissionEntityCodec.pack(active.spawnedEntities));
    }

    public ActiveMission getActiveMission(UUID playerUUID) {
        return activeMissions.get(playerUUID);
    }

    public boolean hasActiveMission(UUID playerUUID) {
        return activeMissions.containsKey(playerUUID);
    }

    /**
     * Called when a tracked entity dies. Only UUIDs in this player's spawnedEntities count;
     * anything else just resyncs the client. Checks run in order: purge kill target, rank-up trial
     * without waves, wave or route advance, then chase and deliver clearance. The first match that
     * completes the mission returns early.
     */
    public void onMissionEntityKilled(ServerPlayerEntity player, UUID killedEntityUUID) {
        ActiveMission active = activeMissions.get(player.func_110124_au());
        if (active == null) return;
        // Use spawnedEntities directly as the source of truth
        if (!active.spawnedEntities.remove(killedEntityUUID)) {
            // Entity wasn't tracked for this mission — only resync the client
            NavyMissionEventHandler.syncToClient(player);
            return;
        }

        trackedEntityUUIDs.remove(killedEntityUUID);
        active.killCount++;

        IContributionData data = ContributionCapability.get(player);
        saveSpawnedEntities(data, active);
        data.incrementMissionProgress();

        // FIELD_PURGE completes once the kill count reaches the mission's target count
        if (active.mission.getType() == NavyMission.Type.FIELD_PURGE
                && active.killCount >= active.mission.getTargetCount()) {
            completeMission(player);
            return;
        }

        // A rank-up trial without waves, such as the single instructor spawned on arrival, ends
        // when its last spawned entity dies.
        if (active.spawnedEntities.isEmpty() && active.mission.isRankUp() && !active.mission.hasWaves()) {
            completeMission(player);
            return;
        }

        // Check wave completion — all spawned entities dead
        NavyMission.Type type = active.mission.getType();

        // Only these types advance waves on a full clear; FIELD_HOLD and FIELD_PROTECT are not
        // listed, so clearing their wave does not advance it here.
        boolean isKillBasedWave = (
            type == NavyMission.Type.FIELD_WAVES ||
            type == NavyMission.Type.FIELD_INTERCEPT ||
            type == NavyMission.Type.FIELD_RESCUE ||
            type == NavyMission.Type.FIELD_MULTI_POINT ||
            type == NavyMission.Type.RANK_UP
        );

        if (active.spawnedEntities.isEmpty() &&
            active.mission.hasWaves() &&
            isKillBasedWave) {
            // Waves are counted from 0. Example: with 3 waves, clearing wave index 2 raises
            // currentWave to 3, which is at least the length, so the mission completes; clearing
            // index 0 announces "Wave 2/3" and spawns index 1.
            active.currentWave++;
            data.setCurrentWave(active.currentWave);

            // For route missions each cleared wave also moves to the next point. Clearing the last
            // point completes the mission. Otherwise arrivedAtLocation is reset so the next
            // arrival spawns that point's wave instead of spawning it here.
            if (active.mission.getType() == NavyMission.Type.FIELD_MULTI_POINT) {
                active.currentPoint++;
                data.setMissionCurrentPoint(active.currentPoint);
                if (active.currentPoint >= active.multiPointLocations.size()) {
                    completeMission(player);
                    return;
                }
                // Only navigate to next location if we haven't finished all points
                if (active.currentPoint < active.multiPointLocations.size()) {
                    active.arrivedAtLocation = false;
                    BlockPos nextPos = active.multiPointLocations.get(active.currentPoint);
                    player.func_146105_b(
                        new StringTextComponent(
                            TextFormatting.AQUA + "[Navy HQ] " +
                            TextFormatting.WHITE + "Proceed to next location: X:" + nextPos.func_177958_n() +
                            " Z:" + nextPos.func_177952_p()
                        ),
                        true
                    );
                }
            } else {
                if (active.currentWave >= active.mission.getWaves().length) {
                    completeMission(player);
                } else {
                    player.func_146105_b(
                        new StringTextComponent(
                            TextFormatting.YELLOW + "Wave " + (active.currentWave + 1) +
                            "/" + active.mission.getWaves().length + " incoming!"
                        ),
                        true
                    );
                    // The next wave spawns at the original target position, not at a route point.
                    NavyMissionSpawner.spawnWave(
                        player.func_71121_q(),
                        active.targetPos,
                        active.mission.getWaves()[active.currentWave],
                        active,
                        player
                    );
                }
            }
        }

        // FIELD_CHASE / FIELD_DELIVER: objective complete when all spawned targets are dead
        if (active.spawnedEntities.isEmpty() &&
            (type == NavyMission.Type.FIELD_CHASE ||
             type == NavyMission.Type.FIELD_DELIVER)) {
            completeMission(player);
            return;
        }

        NavyMissionEventHandler.syncToClient(player);
    }

    /**
     * Advances standing missions, where the player's actions rather than spawned entities count
     * toward getTargetCount. A chat update appears every fifth step below the target. Example:
     * with a target of 12, steps 5 and 10 post a message and step 12 completes the mission.
     */
    public void onStandingProgress(ServerPlayerEntity player) {
        ActiveMission active = activeMissions.get(player.func_110124_au());
        if (active == null) return;

        active.killCount++;
        IContributionData data = ContributionCapability.get(player);
        data.incrementMissionProgress();

        if (active.killCount >= active.mission.getTargetCount()) {
            completeMission(player);
        } else if (active.killCount % 5 == 0) {
            player.func_145747_a(
                new StringTextComponent(
                    TextFormatting.GRAY + "Mission progress: " + active.killCount +
                    "/" + active.mission.getTargetCount()
                ),
                player.func_110124_au()
            );
        }

        // This also runs after completion, so the client sees the cleared state.
        NavyMissionEventHandler.syncToClient(player);
    }

    /**
     * Spawns the objective for the mission type the first time the player reaches the area. The
     * arrivedAtLocation flag blocks repeats until a handler or restoreMission resets it. Types not
     * listed, including the standing ones, spawn nothing. The spawned list is saved afterwards
     * whatever the branch.
     */
    public void onPlayerArrivedAtLocation(ServerPlayerEntity player) {
        ActiveMission active = activeMissions.get(player.func_110124_au());
        if (active == null) return;

        // Only handle arrival once per location
        if (active.arrivedAtLocation) return;
        active.arrivedAtLocation = true;

        player.func_146105_b(
            new StringTextComponent(
                TextFormatting.YELLOW + "[Navy HQ] You've reached the mission area!"
            ),
            true
        );

        NavyMission mission = active.mission;

        switch (mission.getType()) {
            case FIELD_WAVES:
            case FIELD_HOLD:
                // Only spawn entities here — never complete based on arrival alone
                if (mission.hasWaves()) {
                    // The wave index is clamped to the last wave, so a stale currentWave after a
                    // restore still indexes a valid wave.
                    int waveIdx = Math.min(active.currentWave, mission.getWaves().length - 1);
                    player.func_146105_b(
                        new StringTextComponent(
                            TextFormatting.RED + "Wave " + (waveIdx + 1) + "/" +
                            mission.getWaves().length + " incoming!"
                        ),
                        true
                    );
                    NavyMissionSpawner.spawnWave(
                        player.func_71121_q(),
                        active.targetPos,
                        mission.getWaves()[waveIdx],
                        active,
                        player
                    );
                }
                break;

            // Without waves, each arrival counts as reaching the current point: the index moves on
            // and the flag resets for the next point. Example: a 3-point route completes on the
            // third arrival.
            case FIELD_MULTI_POINT:
                // Without waves, reaching a point advances to the next one
                if (!mission.hasWaves()) {
                    active.currentPoint++;
                    IContributionData pointData = ContributionCapability.get(player);
                    pointData.setMissionCurrentPoint(active.currentPoint);
                    if (active.currentPoint >= active.multiPointLocations.size()) {
                        completeMission(player);
                        break;
                    }
                    active.arrivedAtLocation = false;
                    break;
                }
                // With waves, the wave for the current point spawns at that point's saved
                // location, or at targetPos if the route list is shorter than the wave list.
                if (active.currentPoint < mission.getWaves().length) {
                    BlockPos spawnPos = active.currentPoint < active.multiPointLocations.size()
                        ? active.multiPointLocations.get(active.currentPoint) : active.targetPos;
                    player.func_146105_b(
                        new StringTextComponent(
                            TextFormatting.RED + "Location " + (active.currentPoint + 1) + "/" +
                            mission.getWaves().length + " — Clear all enemies!"
                        ),
                        true
                    );
                    NavyMissionSpawner.spawnWave(
                        player.func_71121_q(), spawnPos,
                        mission.getWaves()[active.currentPoint], active, player);
                }
                break;

            case FIELD_INTERCEPT:
                if (mission.hasWaves()) {
                    int waveIdx = Math.min(active.currentWave, mission.getWaves().length - 1);
                    NavyMissionSpawner.spawnWave(
                        player.func_71121_q(),
                        active.targetPos,
                        mission.getWaves()[waveIdx],
                        active,
                        player
                    );
                }
                break;

            case FIELD_PROTECT:
                // Mission ids select special protect setups; any other protect mission gets a
                // single target. Each variant also spawns wave 0 when the mission has waves.
                if (mission.getId().equals("va_summit")) {
                    // Spawn two protect targets
                    NavyMissionSpawner.spawnDualProtectTargets(
                        player.func_71121_q(), active.targetPos, active);
                } else if (mission.getId().equals("cmd_celestial")) {
                    NavyMissionSpawner.spawnCelestialDragonTarget(
                        player.func_71121_q(), active.targetPos, active);
                } else {
                    NavyMissionSpawner.spawnProtectTarget(
                        player.func_71121_q(), active.targetPos, active);
                }
                if (mission.hasWaves()) {
                    NavyMissionSpawner.spawnWave(
                        player.func_71121_q(), active.targetPos,
                        mission.getWaves()[0], active, player);
                }
                break;

            case FIELD_ESCORT:
                // The escort target is spawned whether or not the mission has waves.
                NavyMissionSpawner.spawnEscortTarget(
                    player.func_71121_q(), active.targetPos, active);
                if (mission.hasWaves()) {
                    NavyMissionSpawner.spawnWave(
                        player.func_71121_q(), active.targetPos,
                        mission.getWaves()[0], active, player);
                }
                break;

            case FIELD_RESCUE:
                // Rescue setups spawn only for missions that define waves; without waves nothing
                // appears on arrival.
                if (mission.hasWaves()) {
                    NavyMissionSpawner.spawnRescueSetup(
                        player.func_71121_q(), active.targetPos, active, player);
                }
                break;

            case FIELD_CAT_RESCUE:
                NavyMissionSpawner.spawnCat(
                    player.func_71121_q(), active.targetPos, active);
                break;

            case FIELD_PURGE:
                NavyMissionSpawner.spawnPurgeWave(
                    player.func_71121_q(), active.targetPos, active, player);
                break;

            case FIELD_CHASE:
                NavyMissionSpawner.spawnFugitive(
                    player.func_71121_q(), active.targetPos, active, player);
                break;

            case RANK_UP:
                // The "cb_rankup" trial spawns one Marine Instructor at the centre of the target
                // block. It is set to the bandit faction and marked rogue, targets the player, and
                // is tracked like any other mission entity, so its death completes the trial in
                // onMissionEntityKilled.
                if (mission.getId().equals("cb_rankup")) {
                    // Spawn a hostile Marine Instructor
                    MarineInstructorEntity instructor =
                        ModEntities.MARINE_INSTRUCTOR.get()
                            .func_200721_a(player.func_71121_q());
                    if (instructor != null) {
                        instructor.func_70107_b(
                            active.targetPos.func_177958_n() + 0.5,
                            active.targetPos.func_177956_o(),
                            active.targetPos.func_177952_p() + 0.5
                        );
                        // Make him a rogue of the Bandit faction
                        IEntityStats instructorStats = EntityStatsCapability.get(instructor);
                        if (instructorStats != null) {
                            instructorStats.setFaction(ModValues.BANDIT);
                            instructorStats.setRogue(true);
                        }
                        player.func_71121_q().func_217376_c(instructor);
                        instructor.func_70624_b(player);
                        active.spawnedEntities.add(instructor.func_110124_au());
                        trackEntity(instructor.func_110124_au());
                    }
                } else {
                    // Other rank-up trials spawn their current wave
                    if (mission.hasWaves()) {
                        int waveIdx = Math.min(active.currentWave,
                            mission.getWaves().length - 1);
                        NavyMissionSpawner.spawnWave(
                            player.func_71121_q(), active.targetPos,
                            mission.getWaves()[waveIdx], active, player);
                    }
                }
                break;

            default:
                break;
        }

        // Save entity UUIDs after spawning
        IContributionData arrivalData = ContributionCapability.get(player);
        saveSpawnedEntities(arrivalData, active);
    }

    /**
     * Removing the entry first makes a second call a no-op and keeps the kill handler from
     * treating the mission as active afterward. Celestial missions hand off to
     * CelestialMissionManager with a fixed 12000-tick cooldown and skip every reward here. Other
     * missions grant doriki, fame and contribution, set the cooldown, clear the saved data, then
     * either promote or show completion titles.
     */
    public void completeMission(ServerPlayerEntity player) {
        UUID uuid = player.func_110124_au();
        ActiveMission active = activeMissions.remove(uuid);
        if (active == null) return;

        // Clean up any surviving entities
        NavyMissionSpawner.cleanupMissionEntities(player.func_71121_q(), active);

        NavyMission mission = active.mission;
        IContributionData data = ContributionCapability.get(player);

        if (mission.isCelestial()) {
            CelestialMissionManager.onComplete(player, mission);
            data.setMissionCooldownUntil(
                player.func_71121_q().func_82737_E() + 12000L);
            clearMissionData(data);
            return;
        }

        JusticeType justice = data.getJusticeType();
        // The affinity bonus applies only when the mission names an affinity and it equals the
        // player's justice type. Example: doriki 10 and contribution 40 become 20 and 80.
        boolean affinityMatch = mission.getJusticeAffinity() != null
            && mission.getJusticeAffinity() == justice;

        int dorikiReward = mission.getDorikiReward();
        int contributionReward = mission.getContributionReward();

        if (affinityMatch) {
            dorikiReward *= 2;
            contributionReward *= 2;
        }

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null && dorikiReward > 0) {
            stats.alterDoriki(dorikiReward, StatChangeSource.QUEST);
        }
        // Fame uses the mission's base contribution reward, not the doubled value, times 100: a
        // base of 40 gives 4000 fame. Rank-up trials always give 5000 fame.
        if (stats != null && mission.getContributionReward() > 0) {
            IFameData fameData = FameCapability.get(player);
            if (fameData != null) {
                long fameReward = (long) mission.getContributionReward() * 100L;
                if (mission.isRankUp()) fameReward = 5000L;
                fameData.alterFame(fameReward, StatChangeSource.QUEST);
                FameSyncPacket.sendTo(player);
            }
        }

        // Rank-up trials add no contribution; they only raise the rank below.
        if (!mission.isRankUp()) {
            data.addContribution(contributionReward);
        }
        data.incrementMissionsCompleted();

        // Cooldown — shorter for lazy
        long gameTime = player.func_71121_q().func_82737_E();
        // 12000 ticks at 20 per second is 10 minutes; LAZY justice halves it to 6000.
        long cooldown = 12000L; // 10 minutes
        if (justice == JusticeType.LAZY) cooldown /= 2;
        data.setMissionCooldownUntil(gameTime + cooldown);

        clearMissionData(data);

        if (mission.isRankUp()) {
            data.setRankUpReady(false);
            FactionHelper.MarineRank[] ranks = FactionHelper.MarineRank.values();
            // The rank goes up one step, clamped so the highest rank stays highest. Loyalty is
            // then set to the new rank's required value.
            int newOrdinal = Math.min(data.getMarineRankOrdinal() + 1, ranks.length - 1);
            data.setMarineRankOrdinal(newOrdinal);
            FactionHelper.MarineRank newRank = ranks[newOrdinal];
            stats.setLoyalty(newRank.getRequiredLoyalty());

            // Give cape if newly promoted to Commander
            if (newRank == FactionHelper.MarineRank.COMMANDER) {
                MarineCapeHelper.giveCape(player);
            }

            // Update cape if promoted to Commander or above
            if (newRank.ordinal() >= FactionHelper.MarineRank.COMMANDER.ordinal()) {
                MarineCapeHelper.updateCapeOnRankUp(player, newRank);
            }

            // Update contribution ceiling for next rank
            FactionHelper.MarineRank nextAfterNew = NavyRankHelper.getNextRank(newRank);
            data.setContributionCeiling(NavyRankHelper.getContributionRequired(nextAfterNew));

            // Stats are sent to the client after the loyalty change so the client shows the new
            // value.
            SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(player.func_145782_y(), stats);
            WyNetwork.sendTo(syncPacket, player);

            player.field_71135_a.func_147359_a(new STitlePacket(
                STitlePacket.Type.TITLE,
                new StringTextComponent(TextFormatting.GOLD + "RANK UP!")
            ));
            player.field_71135_a.func_147359_a(new STitlePacket(
                STitlePacket.Type.SUBTITLE,
                new StringTextComponent(
                    TextFormatting.GREEN + "Congratulations, you've been promoted!"
                )
            ));
        } else {
            player.field_71135_a.func_147359_a(new STitlePacket(
                STitlePacket.Type.TITLE,
                new StringTextComponent(TextFormatting.GREEN + "MISSION COMPLETE")
            ));
            player.field_71135_a.func_147359_a(new STitlePacket(
                STitlePacket.Type.SUBTITLE,
                new StringTextComponent(
                    TextFormatting.AQUA + "+" + contributionReward + " Contribution" +
                    (affinityMatch ? TextFormatting.GOLD + " (Justice x2)" : "")
                )
            ));
        }

        // Check if ready for next rank up
        FactionHelper.MarineRank[] allRanks = FactionHelper.MarineRank.values();
        int rankOrd = Math.min(data.getMarineRankOrdinal(), allRanks.length - 1);
        FactionHelper.MarineRank rank = allRanks[rankOrd];
        if (NavyRankHelper.isReadyForRankUp(rank, data.getContribution())) {
            data.setRankUpReady(true);
            player.func_145747_a(
                new StringTextComponent(
                    TextFormatting.GOLD + "" + TextFormatting.BOLD + "[Navy HQ] " +
                    TextFormatting.RESET + TextFormatting.YELLOW +
                    "You have earned enough contribution to rank up! " +
                    TextFormatting.WHITE + "Report to a " +
                    TextFormatting.GOLD + "Marine Instructor" +
                    TextFormatting.WHITE + " at any Marine Base to begin your rank-up trial."
                ),
                player.func_110124_au()
            );
            NavyMissionEventHandler.syncToClient(player);
        }
    }

    /**
     * Ends the mission with a penalty; the reason becomes the subtitle. Celestial missions hand
     * off to CelestialMissionManager with a 6000-tick cooldown. Others lose contribution unless
     * the mission is a rank-up trial, get a 6000-tick cooldown halved for LAZY, and have their
     * saved data cleared.
     */
    public void failMission(ServerPlayerEntity player, String reason) {
        UUID uuid = player.func_110124_au();
        ActiveMission active = activeMissions.remove(uuid);
        if (active == null) return;

        NavyMissionSpawner.cleanupMissionEntities(player.func_71121_q(), active);

        IContributionData data = ContributionCapability.get(player);

        if (active.mission.isCelestial()) {
            CelestialMissionManager.onFail(player, active.mission);
            data.setMissionCooldownUntil(
                player.func_71121_q().func_82737_E() + (long)(20 * 60 * 5));
            clearMissionData(data);
            return;
        }

        if (!active.mission.isRankUp()) {
            // The penalty is the reward divided by 2 for ABSOLUTE justice, otherwise by 4, using
            // integer division. Example: a reward of 40 costs 20 or 10; a reward of 3 costs 0 with
            // divisor 4.
            int divisor = data.getJusticeType() == JusticeType.ABSOLUTE ? 2 : 4;
            int penalty = active.mission.getContributionReward() / divisor;
            data.addContribution(-penalty);
        }

        long gameTime = player.func_71121_q().func_82737_E();
        long cooldown = 6000L; // 5 minutes
        if (data.getJusticeType() == JusticeType.LAZY) cooldown /= 2;
        data.setMissionCooldownUntil(gameTime + cooldown);

        clearMissionData(data);

        // A failed trial sets the ready flag again, so the player can retry through an instructor
        // while normal missions stay blocked.
        if (active.mission.isRankUp()) {
            data.setRankUpReady(true);
            player.func_145747_a(
                new StringTextComponent(
                    TextFormatting.RED + "" + TextFormatting.BOLD + "[Navy HQ] " +
                    TextFormatting.RESET + TextFormatting.RED +
                    "You failed your rank-up trial. " +
                    TextFormatting.WHITE + "Report to a Marine Instructor to try again."
                ),
                player.func_110124_au()
            );
        }

        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.TITLE,
            new StringTextComponent(TextFormatting.RED + "MISSION FAILED")
        ));
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.SUBTITLE,
            new StringTextComponent(TextFormatting.GRAY + reason)
        ));

        NavyMissionEventHandler.syncToClient(player);
    }

    /**
     * Drops any pending offer, removes the in-memory mission and despawns its entities, but leaves
     * the saved mission id, progress and positions in the capability so restoreMission can resume
     * later. The player is taken off duty whether or not a mission was active.
     */
    public void onPlayerLogout(ServerPlayerEntity player) {
        pendingOffers.remove(player.func_110124_au());

        ActiveMission active = activeMissions.remove(player.func_110124_au());
        if (active != null) {
            NavyMissionSpawner.cleanupMissionEntities(
                player.func_71121_q(), active);
            // The entities just removed are forgotten; those in unloaded chunks, which cleanup
            // could not reach, stay saved for restoreMission.
            active.spawnedEntities.removeIf(id -> player.func_71121_q().func_217461_a(id) != null);
            saveSpawnedEntities(ContributionCapability.get(player), active);
            // A mission that grants a seat has its reservation for this player released on logout.
            if (active.mission.getGrantsSeat() != null) {
                WGData.get(player.func_71121_q())
                    .releaseReservation(
                        player.func_110124_au(),
                        active.mission.getGrantsSeat());
            }
        }

        IContributionData data = ContributionCapability.get(player);
        data.setOnDuty(false);
    }

    /**
     * Resets every mission field startMission writes, using an empty id to mean no mission. This
     * is what makes restoreMission return early.
     */
    public void clearMissionData(IContributionData data) {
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
     * Standing kill, gather and fish missions survive death; every other type fails with "You
     * died."
     */
    public void onPlayerDeath(ServerPlayerEntity player) {
        if (hasActiveMission(player.func_110124_au())) {
            ActiveMission active = activeMissions.get(player.func_110124_au());
            if (active != null && active.mission.getType() != NavyMission.Type.STANDING_KILL
                && active.mission.getType() != NavyMission.Type.STANDING_GATHER
                && active.mission.getType() != NavyMission.Type.STANDING_FISH) {
                failMission(player, "You died.");
            }
        }
    }

    /**
     * Rebuilds the in-memory mission from the capability after login; it does nothing if one is
     * already loaded or no id is saved. An id the registry no longer knows clears the saved data.
     * Positions, route, progress and entity UUIDs are decoded and re-tracked, and the kill target
     * is recomputed from the waves.
     */
    public void restoreMission(ServerPlayerEntity player) {
        UUID uuid = player.func_110124_au();

        // Already in memory
        if (activeMissions.containsKey(uuid)) return;

        IContributionData data = ContributionCapability.get(player);
        String missionId = data.getActiveMissionId();
        if (missionId == null || missionId.isEmpty()) return;

        NavyMission mission = NavyMissionRegistry.getMission(missionId);
        if (mission == null) {
            clearMissionData(data);
            return;
        }

        BlockPos targetPos = data.hasMissionTarget()
            ? BlockPos.func_218283_e(data.getMissionTargetPos()) : null;
        BlockPos returnPos = data.hasMissionReturn()
            ? BlockPos.func_218283_e(data.getMissionReturnPos()) : null;

        ActiveMission active = new ActiveMission(mission, targetPos, returnPos);
        active.killCount = data.getMissionProgress();
        active.currentWave = data.getCurrentWave();
        active.currentPoint = data.getMissionCurrentPoint();
        // Mark as arrived if the save had progress — won't re-spawn wave 0
        active.arrivedAtLocation = (active.currentWave > 0 || active.killCount > 0);

        // Restore multi-point locations
        for (long point : data.getMissionMultiPoints()) {
            active.multiPointLocations.add(BlockPos.func_218283_e(point));
        }

        // Restore spawned entity tracking
        for (UUID id : MissionEntityCodec.unpack(data.getMissionSpawnedEntities())) {
            active.spawnedEntities.add(id);
            trackedEntityUUIDs.add(id);
        }
        // With none of its entities left, arriving again respawns the current objective.
        if (active.spawnedEntities.isEmpty()) active.arrivedAtLocation = false;

        if (mission.hasWaves()) {
            int total = 0;
            for (NavyMission.WaveData wave : mission.getWaves()) {
                for (int count : wave.entityCounts) {
                    total += count;
                }
            }
            active.totalKillTarget = total;
        }

        activeMissions.put(uuid, active);

        player.func_145747_a(
            new StringTextComponent(
                TextFormatting.BLUE + "[Navy HQ] " +
                TextFormatting.WHITE + "Mission resumed: " +
                TextFormatting.GOLD + mission.getName() +
                TextFormatting.WHITE + " — Return to the mission area."
            ),
            player.func_110124_au()
        );

        NavyMissionEventHandler.syncToClient(player);
    }

    /**
     * Immutable pairing of up to three mission choices with the game tick at which the offer
     * lapses.
     */
    public static class MissionOffer {
        public final List<NavyMission> options;
        public final long expiresAt; // game time in ticks

        public MissionOffer(List<NavyMission> options, long expiresAt) {
            this.options = options;
            this.expiresAt = expiresAt;
        }
    }

    /**
     * Per-player runtime state for one mission. Only some fields are mirrored into the capability:
     * target, return, route, progress, wave, point and spawned entities. The others revert to
     * defaults when restoreMission rebuilds the object.
     */
    public static class ActiveMission {
        public final NavyMission mission;
        /**
         * Null for standing missions, which have no location.
         */
        public final BlockPos targetPos;
        /**
         * Set only for deliver, cat-rescue and escort missions, from the player's position at
         * start.
         */
        public final BlockPos returnPos;
        /**
         * UUIDs of this mission's live spawned entities; an empty list after a kill is what
         * triggers wave and objective completion.
         */
        public final List<UUID> spawnedEntities = new ArrayList<>();
        public final List<BlockPos> multiPointLocations = new ArrayList<>();
        /**
         * Guards onPlayerArrivedAtLocation so each location's objective spawns once.
         */
        public boolean arrivedAtLocation = false;
        public int currentWave = 0;
        /**
         * Counts mission kills and also standing-mission steps; stored as the mission progress
         * value.
         */
        public int killCount = 0;
        public int totalKillTarget = 0;
        public long startTime = 0;
        public boolean escortNpcSpawned = false;
        public boolean catTamed = false;
        public UUID protectTargetUUID = null;
        public UUID protectTarget2UUID = null;
        public UUID catUUID = null;
        public long lastWaveSpawnTime = 0L;
        /**
         * Index into multiPointLocations of the point the player is currently working on.
         */
        public int currentPoint = 0;

        public ActiveMission(NavyMission mission, BlockPos targetPos, BlockPos returnPos) {
            this.mission = mission;
            this.targetPos = targetPos;
            this.returnPos = returnPos;
            // Wall-clock milliseconds, unlike the game-tick values used for cooldowns and offers.
            this.startTime = System.currentTimeMillis();
        }
    }
}
