/*
 * Hands out and runs one directive at a time per jailer, keyed by player UUID in one shared
 * manager. tryAssign walks a shuffled list of candidates and asks begin to set up the world side
 * (reserving anchors, cells or prisoners, or spawning mobs); the first non-null result becomes the
 * live directive. tick then advances that directive by type, ends it through complete or fail,
 * checks the deadline, and copies its state into the devotion capability through persist.
 * complete, fail, abandon and onLogout each remove the entry and call cleanup, which removes
 * tracked mobs and frees reservations so later directives can claim them again.
 */
package net.Jalverix.zitoenpiece.data.impeldown.directive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.impeldown.Anchor;
import net.Jalverix.zitoenpiece.data.impeldown.AnchorType;
import net.Jalverix.zitoenpiece.data.impeldown.Cell;
import net.Jalverix.zitoenpiece.data.impeldown.IPrisonerData;
import net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability;
import net.Jalverix.zitoenpiece.data.navy.mission.MissionEntityCodec;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.JailerDevotion;
import net.Jalverix.zitoenpiece.data.wg.WGJailerPromotionHelper;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.entities.PrisonerNpcEntity;
import net.Jalverix.zitoenpiece.events.impeldown.PrisonPopulation;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.STitlePacket;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Issues and drives directives for jailers. One live directive per jailer;
 * its state is mirrored into the devotion capability every tick.
 */
public final class DirectiveManager {

    /** Cooldown after a completed directive. */
    public static final int COOLDOWN_TICKS = 2400;

    /**
     * Single shared instance, so the reservation sets below are checked across every jailer's
     * directive at once.
     */
    private static final DirectiveManager INSTANCE = new DirectiveManager();

    /**
     * Block radius for checking off a waypoint. It is squared (144) before comparing with a
     * squared distance.
     */
    private static final int WAYPOINT_REACH = 12;
    /**
     * Squared distance, so a fugitive within 3 blocks of its exit counts as escaped.
     */
    private static final double EXIT_REACH_SQ = 9.0;

    /** One live directive. */
    public static class ActiveDirective {
        /**
         * Definition whose type decides which of the fields below begin fills and tick reads.
         */
        public final Directive directive;
        /** Concrete waypoints drawn for ROUNDS. */
        public final List<BlockPos> waypoints = new ArrayList<>();
        /** Mob UUIDs spawned for this directive (SUPPRESSION, TRANSFER ambush). */
        public final List<UUID> spawnedEntities = new ArrayList<>();
        /** The prisoner a RECAPTURE hunts / a TRANSFER escorts. */
        public UUID targetNpcId;
        /** Cell id a WATCH holds / a TRANSFER targets. */
        public UUID targetCellId;
        /** Where the directive happens (gate, exit, cell, level origin). */
        public BlockPos targetPos;
        /** Level a DRILL runs on. */
        public int targetLevel = -1;
        /**
         * Meaning depends on type: waypoints reached for ROUNDS, accumulated steps of 20 for
         * WATCH, CONTAINMENT and DRILL, mobs killed for SUPPRESSION, and 0 or 1 for the TRANSFER
         * ambush flag.
         */
        public int progress = 0;
        /**
         * Index of the next waypoint a ROUNDS still has to reach.
         */
        public int point = 0;
        /**
         * Absolute world time. tick fails the directive once the current time reaches it.
         */
        public long deadline = 0L;
        /** CONTAINMENT: set by onContainmentBroken. */
        public boolean containmentBroken = false;

        public ActiveDirective(Directive directive) {
            this.directive = directive;
        }
    }

    /**
     * Keyed by jailer UUID. tryAssign refuses a player who already has a key, so each jailer holds
     * at most one directive.
     */
    private final Map<UUID, ActiveDirective> active = new HashMap<>();
    /** Cells claimed by a directive (WATCH / TRANSFER). */
    private final Set<UUID> reservedCells = new HashSet<>();
    /** NPCs claimed by RECAPTURE / TRANSFER. */
    private final Set<UUID> reservedNpcs = new HashSet<>();
    /**
     * Waypoint anchors in their packed long form, so two ROUNDS never draw the same waypoint.
     * cleanup removes them again.
     */
    private final Set<Long> reservedAnchors = new HashSet<>();
    private final Random random = new Random();

    /**
     * Private, so INSTANCE is the only manager and all reservations live in one place.
     */
    private DirectiveManager() {}

    public static DirectiveManager get() {
        return INSTANCE;
    }

    public ActiveDirective getActive(UUID playerId) {
        return active.get(playerId);
    }

    public boolean hasActive(UUID playerId) {
        return active.containsKey(playerId);
    }

    public Map<UUID, ActiveDirective> getAll() {
        // Returns the live map itself, so changes made through it act on the manager's state.
        return active;
    }

    /**
     * Assign one jailer a directive. Tried in shuffled order so a
     * blocked type (no spare prisoner for RECAPTURE, no cell for WATCH)
     * falls through to another instead of failing the assignment.
     */
    public boolean tryAssign(ServerPlayerEntity player) {
        // Each guard below returns false without side effects, so a refused call can simply be
        // retried later.
        UUID id = player.func_110124_au();
        if (active.containsKey(id)) return false;
        if (!JailerDevotion.isJailer(player)) return false;
        IDevotionData data = DevotionCapability.get(player);
        if (data == null) return false;
        ServerWorld world = player.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        if (!config.isEnabled() || !config.hasPrisonRegion()) return false;
        if (!config.isShiryuEventConsumed()) return false;
        // Cooldown set by the last ending: now plus 2400 after complete, now plus 1200 after fail
        // or abandon.
        if (world.func_82737_E() < data.getDirectiveCooldownUntil()) return false;
        // The first candidate whose begin returns non-null wins. A null result moves on to the
        // next type instead of failing the assignment.
        for (Directive candidate : DirectiveRegistry.shuffledFor(data.getRank(), random)) {
            ActiveDirective started = begin(player, world, config, candidate);
            if (started != null) {
                active.put(id, started);
                // Written at once so the capability shows the directive before its first tick.
                persist(data, started);
                announce(player, candidate);
                return true;
            }
        }
        return false; // no directive could start
    }

    /**
     * Set up the world side of a directive. Returns null when the type has
     * no valid target this run (too few free anchors, no free prisoner, ...).
     */
    private ActiveDirective begin(ServerPlayerEntity player, ServerWorld world,
                                  ImpelDownConfig config, Directive directive) {
        ActiveDirective ad = new ActiveDirective(directive);
        // Example: at time 10000 with 6000 deadline ticks, the directive fails at 16000 unless it
        // ends first.
        ad.deadline = world.func_82737_E() + directive.getDeadlineTicks();
        switch (directive.getType()) {
            case ROUNDS: {
                List<Anchor> pool = new ArrayList<>(
                        config.getAnchorsOfType(AnchorType.CORRIDOR_WAYPOINT));
                // Drops waypoints already held by another jailer's ROUNDS.
                pool.removeIf(a -> reservedAnchors.contains(a.getPos().func_218275_a()));
                // Example: a target count of 4 with only 3 free anchors returns null before
                // anything is reserved.
                if (pool.size() < directive.getTargetCount()) return null;
                Collections.shuffle(pool, random);
                for (int i = 0; i < directive.getTargetCount(); i++) {
                    BlockPos pos = pool.get(i).getPos();
                    ad.waypoints.add(pos);
                    reservedAnchors.add(pos.func_218275_a());
                }
                // Only the first waypoint becomes the persisted target position.
                ad.targetPos = ad.waypoints.get(0);
                return ad;
            }
            case WATCH: {
                // Only cells with at least one occupant that no other directive has claimed.
                Cell cell = pickOccupiedCell(config);
                if (cell == null) return null;
                ad.targetCellId = cell.getId();
                ad.targetPos = cell.getSpawnPos();
                reservedCells.add(cell.getId());
                return ad;
            }
            case RECAPTURE: {
                PrisonerNpcEntity npc = pickFreeNpc(world);
                if (npc == null) return null;
                // Picks the exit anchor closest to the prisoner. If there is none, null is
                // returned before the NPC is changed.
                BlockPos exit = nearestAnchor(config, AnchorType.EXIT_THRESHOLD,
                        npc.func_233580_cy_());
                if (exit == null) return null;
                // The NPC now heads for the exit. tick fails the jailer if it comes within 3
                // blocks of it.
                npc.setEscaping(true);
                npc.setEscapeTarget(exit);
                ad.targetNpcId = npc.func_110124_au();
                ad.targetPos = exit;
                reservedNpcs.add(npc.func_110124_au());
                return ad;
            }
            case SUPPRESSION: {
                BlockPos gate = pickGate(config, world);
                if (gate == null) return null;
                ad.targetPos = gate;
                spawnPack(world, gate, directive.getSpawnTypes(),
                        directive.getSpawnCounts(), ad, player);
                // spawnPack skips unregistered type ids and non-mob entities, so an empty list
                // means nothing was spawned.
                if (ad.spawnedEntities.isEmpty()) {
                    return null; // no registered mob types: nothing to suppress
                }
                return ad;
            }
            case TRANSFER: {
                List<Anchor> interiors = config.getAnchorsOfType(AnchorType.ENTRANCE_INTERIOR);
                if (interiors.isEmpty()) return null;
                Cell destination = pickVacantDeepCell(config);
                if (destination == null) return null;
                BlockPos from = interiors.get(random.nextInt(interiors.size())).getPos();
                // A new prisoner is assigned to the destination cell, then moved to a random
                // entrance so the jailer must escort it in.
                PrisonerNpcEntity npc = PrisonPopulation.spawnInto(world, config, destination);
                if (npc == null) return null;
                npc.func_70634_a(from.func_177958_n() + 0.5D, from.func_177956_o(), from.func_177952_p() + 0.5D);
                npc.setEscaping(false);
                npc.setEscapeTarget(destination.getSpawnPos());
                ad.targetNpcId = npc.func_110124_au();
                ad.targetCellId = destination.getId();
                ad.targetPos = destination.getSpawnPos();
                reservedCells.add(destination.getId());
                reservedNpcs.add(npc.func_110124_au());
                return ad;
            }
            case CONTAINMENT: {
                // Only offered while some player is imprisoned. The jailer's own position at the
                // start becomes the target.
                if (!hasImprisonedPlayer(world)) return null;
                ad.targetPos = player.func_233580_cy_();
                return ad;
            }
            case DRILL: {
                int level = pickUnsealedLevel(config);
                if (level < 0) return null;
                ad.targetLevel = level;
                List<Cell> cells = config.getCellsOnLevel(level);
                // The first cell's spawn marks the drill level. A level without cells falls back
                // to the jailer's position.
                ad.targetPos = cells.isEmpty()
                        ? player.func_233580_cy_() : cells.get(0).getSpawnPos();
                return ad;
            }
        }
        // Any type not handled above yields null, so tryAssign moves on to the next candidate.
        return null;
    }

    // =====================================================================
    // Tick
    // =====================================================================

    public void tick(ServerPlayerEntity player) {
        UUID id = player.func_110124_au();
        ActiveDirective ad = active.get(id);
        // Players without a live directive cost only this map lookup.
        if (ad == null) return;

        ServerWorld world = player.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        long now = world.func_82737_E();

        switch (ad.directive.getType()) {
            case ROUNDS: {
                // Guards against an exhausted waypoint list before indexing into it.
                if (ad.point >= ad.waypoints.size()) {
                    complete(player);
                    return;
                }
                BlockPos next = ad.waypoints.get(ad.point);
                // Reached when within 12 blocks, since the squared distance is compared with 144.
                if (player.func_233580_cy_().func_177951_i(next) <= WAYPOINT_REACH * WAYPOINT_REACH) {
                    ad.point++;
                    // Example: after the second of four waypoints, point and progress are both 2.
                    ad.progress = ad.point;
                    if (ad.point >= ad.waypoints.size()) {
                        complete(player);
                        return;
                    }
                    // Only intermediate waypoints get this message; the last one completes the
                    // directive first.
                    player.func_146105_b(new StringTextComponent(
                            TextFormatting.AQUA + "Waypoint " + ad.point + "/"
                                    + ad.waypoints.size() + " checked."), true);
                }
                break;
            }
            case WATCH: {
                Cell cell = config.getCell(ad.targetCellId);
                if (cell == null) {
                    fail(player, "The cell you were watching no longer exists.");
                    return;
                }
                // Progress grows only while the jailer stands inside the hold radius. Stepping out
                // pauses it but does not reset it.
                int r = ad.directive.getHoldRadius();
                if (player.func_233580_cy_().func_177951_i(cell.getSpawnPos()) <= r * r) {
                    // Each call adds 20. With a duration of 1200, the jailer must be in range on
                    // 60 calls.
                    ad.progress += 20;
                    if (ad.progress >= ad.directive.getDurationTicks()) {
                        complete(player);
                        return;
                    }
                }
                break;
            }
            case RECAPTURE:
            case TRANSFER: {
                Entity npc = world.func_217461_a(ad.targetNpcId);
                // A missing or dead target fails a TRANSFER but counts as success for a RECAPTURE.
                if (npc == null || !npc.func_70089_S()) {
                    if (ad.directive.getType() == Directive.Type.TRANSFER) {
                        fail(player, "The prisoner in your custody is dead.");
                    } else {
                        // Dead or despawned fugitive: job done.
                        complete(player);
                    }
                    return;
                }
                if (ad.directive.getType() == Directive.Type.TRANSFER) {
                    Cell cell = config.getCell(ad.targetCellId);
                    if (cell == null) {
                        fail(player, "The destination cell no longer exists.");
                        return;
                    }
                    // The prisoner being inside the destination cell's bounds ends the escort.
                    // Clearing its escape target stops it walking on.
                    if (cell.containsPosition(npc.func_233580_cy_())) {
                        ((PrisonerNpcEntity) npc).setEscapeTarget(null);
                        complete(player);
                        return;
                    }
                    // The ambush: spawn once, mid-route; the mobs are tracked
                    // and removed in cleanup.
                    if (ad.spawnedEntities.isEmpty()) {
                        // Setting progress to 1 marks the ambush as used, so it fires at most once
                        // per transfer.
                        if (ad.progress == 0 && ad.directive.hasSpawns()) {
                            ad.progress = 1; // ambush fired
                            spawnPack(world, npc.func_233580_cy_(),
                                    ad.directive.getSpawnTypes(),
                                    ad.directive.getSpawnCounts(), ad, player);
                            player.func_146105_b(new StringTextComponent(
                                    TextFormatting.RED + "Ambush on the transfer route."),
                                    true);
                        }
                    } else {
                        // Live ambushers whose target is gone or dead are turned back onto the
                        // jailer.
                        for (UUID uuid : ad.spawnedEntities) {
                            Entity e = world.func_217461_a(uuid);
                            if (e instanceof MobEntity && e.func_70089_S()) {
                                MobEntity mob = (MobEntity) e;
                                if (mob.func_70638_az() == null || !mob.func_70638_az().func_70089_S()) {
                                    mob.func_70624_b(player); // hostile toward the guard
                                }
                            }
                        }
                    }
                } else if (ad.targetPos != null
                        && npc.func_233580_cy_().func_177951_i(ad.targetPos) <= EXIT_REACH_SQ) {
                    // The fugitive reached the exit.
                    npc.func_70106_y();
                    // The fugitive was removed from the world just above. fail then runs cleanup
                    // with failed set, which releases it from the population.
                    fail(player, "The prisoner reached the surface.");
                    return;
                }
                break;
            }
            case CONTAINMENT:
                if (ad.containmentBroken) {
                    fail(player, "A prisoner broke containment.");
                    return;
                }
                // Progress advances on every call unless onContainmentBroken has set the flag.
                ad.progress += 20;
                if (ad.progress >= ad.directive.getDurationTicks()) {
                    complete(player);
                    return;
                }
                break;
            case SUPPRESSION: {
                // Mobs that are dead, or not found in the world, leave the list.
                ad.spawnedEntities.removeIf(spawned -> {
                    Entity e = world.func_217461_a(spawned);
                    return e == null || !e.func_70089_S();
                });
                // Example: 6 spawned in total and 2 still alive gives a progress of 4.
                ad.progress = ad.directive.totalSpawnCount() - ad.spawnedEntities.size();
                if (ad.spawnedEntities.isEmpty()) {
                    complete(player);
                    return;
                }
                break;
            }
            case DRILL:
                // Drill time builds up only while the chosen level stays sealed.
                if (config.isLevelSealed(ad.targetLevel)) {
                    ad.progress += 20;
                    if (ad.progress >= ad.directive.getDurationTicks()) {
                        complete(player);
                        return;
                    }
                } else if (ad.progress > 0) {
                    // The progress check means the reset and its message happen once per broken
                    // seal, not on every call.
                    ad.progress = 0; // an unsealed level restarts the drill
                    player.func_146105_b(new StringTextComponent(
                            TextFormatting.YELLOW + "The seal broke. Re-seal Level "
                                    + ad.targetLevel + "."), true);
                }
                break;
        }

        // Checked after the type logic, so a directive that finishes on the same call as its
        // deadline still completes.
        if (now >= ad.deadline) {
            fail(player, "You ran out of time.");
            return;
        }

        // Only a directive that is still running reaches this point, so its snapshot is refreshed
        // after each call.
        IDevotionData data = DevotionCapability.get(player);
        if (data != null) persist(data, ad);
    }

    // =====================================================================
    // Hooks
    // =====================================================================

    /** Award the reward, start the cooldown and clear one strike. */
    public void complete(ServerPlayerEntity player) {
        // Removing the entry first makes a second call a no-op.
        ActiveDirective ad = active.remove(player.func_110124_au());
        if (ad == null) return;
        // failed is false here, so a RECAPTURE target is never released from the population. A
        // live target is sent back to its home cell.
        cleanup(player.func_71121_q(), ad, false);
        IDevotionData data = DevotionCapability.get(player);
        if (data != null) {
            data.setDirectiveCooldownUntil(
                    player.func_71121_q().func_82737_E() + COOLDOWN_TICKS);
            data.incrementDirectivesCompleted();
            clearData(data);
        }
        player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.TITLE,
                new StringTextComponent(TextFormatting.GREEN + "DIRECTIVE COMPLETE")));
        player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.SUBTITLE,
                new StringTextComponent(TextFormatting.AQUA + ad.directive.getName())));
        JailerDevotion.award(
                player,
                ad.directive.getDevotionReward(),
                "Directive carried out: " + ad.directive.getName() + "."
        );
        // Completing a directive takes away one strike.
        WGJailerPromotionHelper.removeStrike(player);
    }

    /** Failure feedback; adds a strike if the directive asks for one. */
    public void fail(ServerPlayerEntity player, String reason) {
        ActiveDirective ad = active.remove(player.func_110124_au());
        if (ad == null) return;
        // failed is true here, so a failed RECAPTURE closes the fugitive's population record.
        cleanup(player.func_71121_q(), ad, true);
        IDevotionData data = DevotionCapability.get(player);
        if (data != null) {
            // Half the completion cooldown: 1200 against 2400.
            data.setDirectiveCooldownUntil(
                    player.func_71121_q().func_82737_E() + 1200L);
            clearData(data);
        }
        player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.TITLE,
                new StringTextComponent(TextFormatting.RED + "DIRECTIVE FAILED")));
        player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.SUBTITLE,
                new StringTextComponent(TextFormatting.GRAY + reason)));
        // Whether a strike follows depends on the directive, not on the reason.
        if (ad.directive.strikesOnFailure()) {
            WGJailerPromotionHelper.addStrike(player, reason);
        }
    }

    /** Abandonment without a strike; the player gets a chat message. */
    public void abandon(ServerPlayerEntity player, String reason) {
        ActiveDirective ad = active.remove(player.func_110124_au());
        if (ad == null) return;
        // Cleaned up like a failure, including releasing a RECAPTURE fugitive, but with a chat
        // line instead of a title and no strike.
        cleanup(player.func_71121_q(), ad, true);
        IDevotionData data = DevotionCapability.get(player);
        if (data != null) {
            data.setDirectiveCooldownUntil(
                    player.func_71121_q().func_82737_E() + 1200L);
            clearData(data);
        }
        player.func_145747_a(new StringTextComponent(
                TextFormatting.GRAY + "[Impel Down] " + reason),
                player.func_110124_au());
    }

    /** Hook: flags running CONTAINMENT directives as broken. */
    public void onContainmentBroken() {
        // Only sets the flag. The fail happens on each jailer's next tick.
        for (ActiveDirective ad : active.values()) {
            if (ad.directive.getType() == Directive.Type.CONTAINMENT) {
                ad.containmentBroken = true;
            }
        }
    }

    /** Hook: a reserved NPC left the world. */
    public void onEntityRemoved(UUID entityId) {
        // Only frees the reservation. The directive itself ends when tick finds the entity gone.
        reservedNpcs.remove(entityId);
        // The owning jailer notices on its next tick (entity no longer alive).
    }

    // =====================================================================
    // Internals
    // =====================================================================

    /** Remove spawns and release reservations. A failed RECAPTURE or a
     *  vanished TRANSFER prisoner is released from the population; any
     *  other live target is sent back to its home cell. */
    private void cleanup(ServerWorld world, ActiveDirective ad, boolean failed) {
        // Only mobs the world can still find are removed. The list is cleared either way.
        for (UUID uuid : ad.spawnedEntities) {
            Entity e = world.func_217461_a(uuid);
            if (e != null) e.func_70106_y();
        }
        ad.spawnedEntities.clear();
        // For types other than ROUNDS the waypoint list is empty, so this loop does nothing.
        for (BlockPos pos : ad.waypoints) {
            reservedAnchors.remove(pos.func_218275_a());
        }
        if (ad.targetCellId != null) {
            reservedCells.remove(ad.targetCellId);
        }
        if (ad.targetNpcId != null) {
            reservedNpcs.remove(ad.targetNpcId);
            Entity e = world.func_217461_a(ad.targetNpcId);
            if (e instanceof PrisonerNpcEntity) {
                PrisonerNpcEntity npc = (PrisonerNpcEntity) e;
                // Only a failed RECAPTURE releases its prisoner. Every other ending with a live
                // prisoner keeps it serving.
                if (ad.directive.getType() == Directive.Type.RECAPTURE && failed) {
                    // Escaped: its record closes.
                    PrisonPopulation.release(world, npc.func_110124_au(), true);
                } else {
                    // Otherwise the prisoner serves on and goes back to its cell.
                    npc.setEscaping(false);
                    npc.setEscapeTarget(null);
                    ImpelDownConfig config = ImpelDownConfig.get(world);
                    // A prisoner with no assigned cell, or whose cell no longer exists, is left
                    // where it stands.
                    Cell home = npc.getAssignedCellId() == null ? null
                            : config.getCell(npc.getAssignedCellId());
                    if (home != null) {
                        npc.func_70634_a(home.getSpawnPos().func_177958_n() + 0.5D,
                                home.getSpawnPos().func_177956_o(),
                                home.getSpawnPos().func_177952_p() + 0.5D);
                    }
                }
            } else if (ad.directive.getType() == Directive.Type.TRANSFER) {
                // The transfer prisoner vanished: drop its record.
                PrisonPopulation.release(world, ad.targetNpcId, true);
            }
        }
    }

    private void announce(ServerPlayerEntity player, Directive directive) {
        player.func_145747_a(new StringTextComponent(
                        TextFormatting.AQUA + "[Impel Down] " + TextFormatting.WHITE
                                + "Directive issued: " + TextFormatting.GOLD
                                + directive.getName()),
                player.func_110124_au());
        player.func_145747_a(new StringTextComponent(
                        TextFormatting.GRAY + directive.getDescription()),
                player.func_110124_au());
    }

    /**
     * Writes a full snapshot each time. Waypoints and spawned UUIDs are re-encoded from the
     * in-memory lists.
     */
    private void persist(IDevotionData data, ActiveDirective ad) {
        data.setActiveDirectiveId(ad.directive.getId());
        data.setDirectiveProgress(ad.progress);
        data.setDirectivePoint(ad.point);
        data.setDirectiveDeadline(ad.deadline);
        if (ad.targetPos != null) {
            data.setHasDirectiveTarget(true);
            data.setDirectiveTargetPos(ad.targetPos.func_218275_a());
        } else {
            data.setHasDirectiveTarget(false);
        }
        long[] points = new long[ad.waypoints.size()];
        for (int i = 0; i < points.length; i++) {
            points[i] = ad.waypoints.get(i).func_218275_a();
        }
        data.setDirectiveWaypoints(points);
        // Spawned UUIDs are packed into longs so purgeStaleSpawns can find these mobs from the
        // capability alone.
        data.setDirectiveSpawnedEntities(MissionEntityCodec.pack(ad.spawnedEntities));
    }

    /**
     * Resets every field that persist writes back to an empty default.
     */
    public void clearData(IDevotionData data) {
        data.setActiveDirectiveId("");
        data.setDirectiveProgress(0);
        data.setDirectivePoint(0);
        data.setDirectiveDeadline(0L);
        data.setHasDirectiveTarget(false);
        data.setDirectiveTargetPos(0L);
        data.setDirectiveWaypoints(new long[0]);
        data.setDirectiveSpawnedEntities(new long[0]);
    }

    /**
     * Cleans up like a failure but sets no cooldown, adds no strike and sends no message.
     */
    public void onLogout(ServerPlayerEntity player) {
        ActiveDirective ad = active.remove(player.func_110124_au());
        if (ad != null) {
            cleanup(player.func_71121_q(), ad, true);
        }
        IDevotionData data = DevotionCapability.get(player);
        // The capability is cleared even when no live directive was found.
        if (data != null) clearData(data);
    }

    /** Remove entities whose UUIDs are still persisted, then clear the data. */
    public void purgeStaleSpawns(ServerPlayerEntity player) {
        // Works from the persisted UUID list instead of the in-memory map, so it can remove mobs
        // the capability still records when no live entry holds them.
        IDevotionData data = DevotionCapability.get(player);
        if (data == null) return;
        for (UUID id : MissionEntityCodec.unpack(data.getDirectiveSpawnedEntities())) {
            Entity stale = player.func_71121_q().func_217461_a(id);
            if (stale != null) {
                stale.func_70106_y();
            }
        }
        clearData(data);
    }

    /** Spawn a pack near the center, aimed at the player. Types with no
     *  registry entry are skipped. */
    private void spawnPack(ServerWorld world, BlockPos center, String[] types,
                           int[] counts, ActiveDirective ad, ServerPlayerEntity player) {
        ImpelDownConfig config = ImpelDownConfig.get(world);
        // types and counts are parallel arrays: counts[t] mobs of types[t].
        for (int t = 0; t < types.length; t++) {
            EntityType<?> type = ForgeRegistries.ENTITIES
                    .getValue(new ResourceLocation(types[t]));
            // An id with no registry entry skips its whole count.
            if (type == null) continue;
            for (int i = 0; i < counts[t]; i++) {
                BlockPos pos = scatter(world, config, center);
                Entity e = type.func_200721_a(world);
                // Created entities that are not mobs are neither placed nor tracked.
                if (e instanceof MobEntity) {
                    MobEntity mob = (MobEntity) e;
                    mob.func_70012_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D,
                            world.field_73012_v.nextFloat() * 360.0F, 0.0F);
                    mob.func_213386_a(world, world.func_175649_E(pos),
                            SpawnReason.EVENT, null, null);
                    mob.func_110163_bv();
                    world.func_217376_c(mob);
                    // Each mob starts with the jailer as its target.
                    mob.func_70624_b(player);
                    ad.spawnedEntities.add(mob.func_110124_au());
                }
            }
        }
    }

    /** Air block on solid ground inside the prison near the center; falls back to center. */
    private BlockPos scatter(ServerWorld world, ImpelDownConfig config, BlockPos center) {
        // Up to 8 random tries at offsets from -2 to 2 on x and z, at the center's own height.
        for (int attempt = 0; attempt < 8; attempt++) {
            BlockPos candidate = center.func_177982_a(
                    world.field_73012_v.nextInt(5) - 2, 0, world.field_73012_v.nextInt(5) - 2);
            if (!config.isInPrison(candidate)) continue;
            // Requires the spot itself to be air and the block below to be solid.
            if (world.func_180495_p(candidate).func_196958_f()
                    && world.func_180495_p(candidate.func_177977_b()).func_185904_a().func_76220_a()) {
                return candidate;
            }
        }
        // Falls back to the center even if it is not open air.
        return center;
    }

    private Cell pickOccupiedCell(ImpelDownConfig config) {
        List<Cell> pool = new ArrayList<>();
        for (Cell c : config.getAllCells()) {
            if (c.isEmpty() || reservedCells.contains(c.getId())) continue;
            pool.add(c);
        }
        if (pool.isEmpty()) return null;
        return pool.get(random.nextInt(pool.size()));
    }

    private Cell pickVacantDeepCell(ImpelDownConfig config) {
        List<Cell> pool = new ArrayList<>();
        for (Cell c : config.getAllCells()) {
            // Deep means level 3 or lower. The cell must not be full and must not be claimed.
            if (c.isFull() || c.getLevel() < 3 || reservedCells.contains(c.getId())) continue;
            pool.add(c);
        }
        if (pool.isEmpty()) return null;
        return pool.get(random.nextInt(pool.size()));
    }

    /** True when a directive already claimed this NPC. */
    public boolean isReserved(UUID id) {
        // Lets other code avoid touching a prisoner a directive is using.
        return reservedNpcs.contains(id);
    }

    private PrisonerNpcEntity pickFreeNpc(ServerWorld world) {
        List<PrisonerNpcEntity> pool = new ArrayList<>();
        for (UUID id : PrisonPopulation.getAll()) {
            // Notable prisoners and claimed ones are skipped. The rest must be loaded, alive and
            // not already escaping.
            if (PrisonPopulation.isNotable(id) || reservedNpcs.contains(id)) continue;
            Entity e = world.func_217461_a(id);
            if (e instanceof PrisonerNpcEntity && e.func_70089_S()
                    && !((PrisonerNpcEntity) e).isEscaping()) {
                pool.add((PrisonerNpcEntity) e);
            }
        }
        if (pool.isEmpty()) return null;
        return pool.get(random.nextInt(pool.size()));
    }

    private BlockPos pickGate(ImpelDownConfig config, ServerWorld world) {
        // Entrance and backdoor interiors both count as gates. The pick uses the world's random,
        // not the manager's.
        List<Anchor> gates = new ArrayList<>(config.getAnchorsOfType(AnchorType.ENTRANCE_INTERIOR));
        gates.addAll(config.getAnchorsOfType(AnchorType.BACKDOOR_INTERIOR));
        if (gates.isEmpty()) return null;
        return gates.get(world.field_73012_v.nextInt(gates.size())).getPos();
    }

    private BlockPos nearestAnchor(ImpelDownConfig config, AnchorType type, BlockPos from) {
        BlockPos best = null;
        // Starting at MAX_VALUE lets the first anchor win. On a tie the earlier anchor is kept,
        // and with no anchors the result is null.
        double bestSq = Double.MAX_VALUE;
        for (Anchor a : config.getAnchorsOfType(type)) {
            double d = a.getPos().func_177951_i(from);
            if (d < bestSq) {
                bestSq = d;
                best = a.getPos();
            }
        }
        return best;
    }

    private int pickUnsealedLevel(ImpelDownConfig config) {
        List<Integer> pool = new ArrayList<>();
        // Levels 1 to 6 that have cells and are not sealed. -1 tells begin that no drill is
        // possible.
        for (int level = 1; level <= 6; level++) {
            if (!config.getCellsOnLevel(level).isEmpty() && !config.isLevelSealed(level)) {
                pool.add(level);
            }
        }
        if (pool.isEmpty()) return -1;
        return pool.get(random.nextInt(pool.size()));
    }

    private boolean hasImprisonedPlayer(ServerWorld world) {
        // Returns true at the first player whose prisoner capability reports imprisonment. Players
        // without the capability are skipped.
        for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v()) {
            IPrisonerData d = PrisonerCapability.get(p);
            if (d != null && d.isImprisoned()) return true;
        }
        return false;
    }
}
