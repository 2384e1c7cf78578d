/*
 * Runs one-on-one duels between a player and a spawned Mihawk boss inside a claimed MIHAWK arena.
 * startMihawkDuel checks eligibility, claims an arena, loads its chunks, teleports the challenger
 * to the first corner, spawns Mihawk at the second, opens arena protection and only then records
 * the session under the challenger's UUID. Death outcomes arrive through onMihawkWins and
 * onMihawkDeath, while repeated calls to checkTimeouts enforce the time limit and retry a missing
 * spawn. Every registered session ends through endDuel, which drops the session, releases the
 * arena and protection, discards Mihawk and restores the player.
 */
package net.Jalverix.zitoenpiece.duels;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.duels.arena.ArenaProtection;
import net.Jalverix.zitoenpiece.duels.arena.DuelArena;
import net.Jalverix.zitoenpiece.duels.arena.DuelArenaRegistry;
import net.Jalverix.zitoenpiece.entities.bosses.MihawkEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.ChunkPos;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.server.TicketType;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class MihawkDuelManager {

    /**
     * Ten minutes (600,000 ms), measured from MihawkSession.startTime in checkTimeouts.
     */
    public static final long DUEL_TIME_LIMIT_MS = 10 * 60 * 1000L;
    private static final MihawkDuelManager INSTANCE = new MihawkDuelManager();
    /**
     * The check is strictly "less than", so a challenger with exactly 5000 Doriki may start a
     * duel.
     */
    private static final double REQUIRED_DORIKI = 5_000.0D;

    /** Radius of the region ticket that keeps the arena loaded. */
    private static final int CHUNK_TICKET_RADIUS = 2;
    /** Window after the duel starts during which a missing Mihawk is summoned again. */
    private static final long SPAWN_GRACE_MS = 5_000L;

    /**
     * One session per challenger UUID; lookups by Mihawk scan the values instead.
     */
    private final Map<UUID, MihawkSession> sessions = new ConcurrentHashMap<>();

    private MihawkDuelManager() {
    }

    public static MihawkDuelManager getInstance() {
        return INSTANCE;
    }

    @Nullable
    private static ServerPlayerEntity player(@Nullable UUID id) {
        // A null id gives null, and callers treat a null result as the challenger being offline.
        if (id == null) return null;
        return ServerLifecycleHooks.getCurrentServer().func_184103_al().func_177451_a(id);
    }

    private static void fail(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(TextFormatting.RED + message), player.func_110124_au());
    }

    public boolean isPlayerInMihawkDuel(UUID playerId) {
        return sessions.containsKey(playerId);
    }

    @Nullable
    public MihawkSession getSession(UUID playerId) {
        return playerId == null ? null : sessions.get(playerId);
    }

    /**
     * Linear scan by equals against each session's current Mihawk, so a replacement spawned by
     * verifySpawn is found once it is stored in the session.
     */
    @Nullable
    public MihawkSession getSessionFor(MihawkEntity mihawk) {
        if (mihawk == null) return null;
        for (MihawkSession s : sessions.values()) {
            if (mihawk.equals(s.mihawk)) return s;
        }
        return null;
    }

    public boolean isMihawkInDuel(MihawkEntity mihawk) {
        return getSessionFor(mihawk) != null;
    }

    public int getActiveDuelCount() {
        return sessions.size();
    }

    /**
     * The checks before the claim only read state, so any refusal up to that point leaves nothing
     * to undo.
     */
    public boolean startMihawkDuel(ServerPlayerEntity challenger) {
        if (!DuelArenaRegistry.isSystemEnabled()) {
            fail(challenger, "The duel system is disabled.");
            return false;
        }
        if (this.isPlayerInMihawkDuel(challenger.func_110124_au())) {
            fail(challenger, "You are already fighting Mihawk.");
            return false;
        }
        if (DuelManager.getInstance().isPlayerInDuel(challenger.func_110124_au())) {
            fail(challenger, "You are already in a duel.");
            return false;
        }
        if (FigureDuelManager.getInstance().isPlayerDuelling(challenger.func_110124_au())) {
            fail(challenger, "You are already hunting someone.");
            return false;
        }
        if (WyHelper.isInCombat(challenger)) {
            fail(challenger, "You cannot challenge Mihawk while in combat!");
            return false;
        }

        // Missing stats count as too little Doriki.
        IEntityStats stats = EntityStatsCapability.get(challenger);
        if (stats == null || stats.getDoriki() < REQUIRED_DORIKI) {
            fail(challenger, "You need at least 5000 Doriki to challenge Mihawk.");
            return false;
        }

        // Claim a free MIHAWK arena before any state is mutated.
        DuelArenaRegistry registry = DuelArenaRegistry.get();
        if (registry == null) {
            fail(challenger, "Arena registry unavailable.");
            return false;
        }
        // A free arena here can still be taken by another caller; the claim below decides.
        DuelArena arena = registry.findFreeArena(DuelArena.Type.MIHAWK);
        if (arena == null) {
            fail(challenger, "No free Mihawk arena is available right now.");
            return false;
        }

        // The world is resolved before claiming so an invalid dimension never leaves the arena
        // claimed.
        ServerWorld world = ServerLifecycleHooks.getCurrentServer().func_71218_a(arena.getDimension());
        if (world == null) {
            fail(challenger, "That arena's dimension is invalid.");
            return false;
        }

        // From here on every failure must release the arena, as the spawn failure branch does.
        if (!DuelArenaRegistry.claim(arena, challenger.func_110124_au())) {
            fail(challenger, "That arena was just taken. Try again.");
            return false;
        }

        BlockPos p1 = arena.getPos1();
        BlockPos p2 = arena.getPos2();

        // The return position is captured before the teleport, so it records where the challenger
        // stood when challenging.
        MihawkSession session = new MihawkSession(challenger.func_110124_au(), arena,
                DuelPosition.fromPlayer(challenger));

        // Keep the arena loaded, then move the challenger in.
        forceLoadArena(world, p1, p2);
        // Centres the challenger on the first corner block (+0.5 on x and z) and keeps their
        // current facing.
        challenger.func_200619_a(world, p1.func_177958_n() + 0.5, p1.func_177956_o(), p1.func_177952_p() + 0.5,
                challenger.field_70177_z, challenger.field_70125_A);

        // Summon Mihawk. If it fails the fight cannot begin — undo the claim.
        MihawkEntity mihawk = spawnMihawk(world, p2, challenger);
        // No protection is open and no session is registered yet, so undoing means only releasing
        // the arena and sending the challenger back.
        if (mihawk == null) {
            DuelArenaRegistry.release(arena);
            DuelPosition back = session.returnPos;
            ServerWorld backWorld = ServerLifecycleHooks.getCurrentServer().func_71218_a(back.dimension);
            if (backWorld != null) {
                challenger.func_200619_a(backWorld, back.x, back.y, back.z, back.yaw, back.pitch);
            }
            fail(challenger, "Failed to spawn Mihawk. Tell an admin.");
            return false;
        }
        // Stored before registration, so getSessionFor can match this Mihawk as soon as the
        // session is visible.
        session.mihawk = mihawk;

        // Protect the arena for the duration of the fight.
        session.protectionLabel = ArenaProtection.open(world, arena);

        // The session is registered last, after Mihawk and the protection exist.
        sessions.put(challenger.func_110124_au(), session);

        challenger.func_145747_a(new StringTextComponent(TextFormatting.GRAY
                + "Defeat Mihawk to win. If your health drops too low, you lose."),
                challenger.func_110124_au());
        return true;
    }

    /**
     * Loads the chunks at both arena corners and adds a region ticket around
     * the second corner.
     */
    private void forceLoadArena(ServerWorld world, BlockPos p1, BlockPos p2) {
        // Shifting right by 4 turns block coordinates into chunk coordinates with floor rounding,
        // e.g. x = -17 gives chunk -2 and x = 31 gives chunk 1.
        int cx1 = p1.func_177958_n() >> 4, cz1 = p1.func_177952_p() >> 4;
        int cx2 = p2.func_177958_n() >> 4, cz2 = p2.func_177952_p() >> 4;
        world.func_212866_a_(cx1, cz1);
        world.func_212866_a_(cx2, cz2);
        // Adds a region ticket of radius CHUNK_TICKET_RADIUS centred on the second corner's chunk,
        // where Mihawk spawns.
        world.func_72863_F().func_217228_a(TicketType.field_223185_g, new ChunkPos(p2),
                CHUNK_TICKET_RADIUS, 0);
    }

    /** Builds and spawns a fresh, duel-bound Mihawk at the given position. */
    @Nullable
    private MihawkEntity spawnMihawk(ServerWorld world, BlockPos pos, ServerPlayerEntity challenger) {
        // Entity creation can yield null, which is passed back as a spawn failure.
        MihawkEntity mihawk = ModEntities.MIHAWK.get().func_200721_a(world);
        if (mihawk == null) return null;
        mihawk.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o(), pos.func_177952_p() + 0.5, 0.0F, 0.0F);
        // Duel mode is bound to the challenger before the entity joins the world.
        mihawk.setDuelMode(true, challenger);
        // If the world refuses to add the entity, null is returned and callers treat it as a
        // failed summon.
        if (!world.func_217376_c(mihawk)) return null;
        return mihawk;
    }

    /**
     * Reached from the death handler after the player's death was cancelled; does nothing when the
     * player has no session.
     */
    public void onMihawkWins(ServerPlayerEntity player) {
        MihawkSession session = getSession(player.func_110124_au());
        if (session == null) return;
        player.func_145747_a(new StringTextComponent(TextFormatting.DARK_RED
                + "\"You're not ready yet. Train harder and come back when you can entertain me.\""),
                player.func_110124_au());
        endDuel(session);
    }

    public void onPlayerWins(ServerPlayerEntity player) {
        MihawkSession session = getSession(player.func_110124_au());
        if (session == null) return;
        player.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "\"Impressive... You have surpassed my expectations.\""), player.func_110124_au());
        endDuel(session);
    }

    /** A duelling Mihawk died. */
    public void onMihawkDeath(MihawkEntity mihawk) {
        // An offline challenger still gets the duel torn down, only without the victory message.
        MihawkSession session = getSessionFor(mihawk);
        if (session == null) return;
        ServerPlayerEntity player = player(session.challenger);
        if (player != null) {
            onPlayerWins(player);
        } else {
            endDuel(session);
        }
    }

    /** Enforces the time limit and verifies Mihawk survived his spawn. */
    public void checkTimeouts() {
        long now = System.currentTimeMillis();
        // Iterates a copy because endDuel removes entries from the live map.
        for (MihawkSession session : new ArrayList<>(sessions.values())) {
            if (!sessions.containsKey(session.challenger)) continue; // already ended

            // Uses >=, so a duel started at t = 0 ends on the first check at or after t = 600,000
            // ms.
            if (now - session.startTime >= DUEL_TIME_LIMIT_MS) {
                ServerPlayerEntity player = player(session.challenger);
                if (player != null) {
                    player.func_145747_a(new StringTextComponent(TextFormatting.DARK_RED
                            + "\"You couldn't finish the fight in time. Pathetic.\""),
                            player.func_110124_au());
                }
                endDuel(session);
                continue;
            }

            // Only sessions still inside the time limit are checked for a missing Mihawk.
            verifySpawn(session, now);
        }
    }

    /**
     * If Mihawk is missing within the spawn grace window, retries the summon up
     * to three times. If the last try fails, ends the duel cleanly so the player
     * is never trapped fighting a phantom.
     */
    private void verifySpawn(MihawkSession session, long now) {
        // A present, living Mihawk needs nothing.
        if (session.mihawk != null && session.mihawk.func_70089_S()) return;   // exists
        // Strictly greater, so a check at exactly 5,000 ms after the start can still retry.
        if (now - session.startTime > SPAWN_GRACE_MS) return;                 // window passed
        // Once three tries are used, a missing Mihawk is left to the time limit.
        if (session.respawnAttempts >= 3) return;                             // already exhausted

        ServerPlayerEntity player = player(session.challenger);
        // Does not count as an attempt, so the retry can happen on a later check if the player
        // returns in time.
        if (player == null) return; // will resume if they rejoin within the grace window

        ServerWorld world = ServerLifecycleHooks.getCurrentServer().func_71218_a(session.arena.getDimension());
        if (world == null) return;

        // Counted before spawning, so failed tries use up the budget: failures at attempts 1 and 2
        // wait for the next check, the third failure cancels the duel.
        session.respawnAttempts++;
        BlockPos p2 = session.arena.getPos2();
        // Re-force the chunks in case they unloaded while Mihawk was missing.
        forceLoadArena(world, session.arena.getPos1(), p2);

        MihawkEntity replacement = spawnMihawk(world, p2, player);
        if (replacement != null) {
            session.mihawk = replacement;
            return;
        }

        if (session.respawnAttempts >= 3) {
            fail(player, "Mihawk could not be summoned. The duel has been cancelled.");
            endDuel(session);
        }
    }

    /** Clean up a duel whose player logged out, so the lock and Mihawk are not orphaned. */
    public void onPlayerDisconnect(UUID playerId) {
        MihawkSession session = getSession(playerId);
        if (session == null) return;
        endDuel(session);
    }

    /** Cancels every active Mihawk duel. */
    public void cancelAll() {
        for (MihawkSession session : new ArrayList<>(sessions.values())) {
            endDuel(session);
        }
    }

    /**
     * The single teardown path: releases the arena lock, drops Mihawk, restores the
     * player's health / effects / position. Every win and loss condition funnels here.
     */
    private void endDuel(MihawkSession session) {
        // Removing the session first makes getSession return null afterwards, so later win or loss
        // calls for this duel do nothing.
        sessions.remove(session.challenger);
        DuelArenaRegistry.release(session.arena);

        // Lift the arena protection.
        ServerWorld arenaWorld = ServerLifecycleHooks.getCurrentServer()
                .func_71218_a(session.arena.getDimension());
        // An empty label means protection was never opened for this session.
        if (arenaWorld != null && !session.protectionLabel.isEmpty()) {
            ArenaProtection.close(arenaWorld, session.protectionLabel);
        }

        // Mihawk is removed only while still alive; a dead one is left as it is.
        if (session.mihawk != null && session.mihawk.func_70089_S()) {
            session.mihawk.func_70106_y();
        }

        ServerPlayerEntity player = player(session.challenger);
        // Past this point everything acts on the player, so an offline challenger is skipped after
        // the arena and Mihawk are released.
        if (player == null) return;

        // Restores full health and clears effects before sending the player back.
        player.func_70606_j(player.func_110138_aP());
        player.func_195061_cb();

        DuelPosition pos = session.returnPos;
        ServerWorld world = ServerLifecycleHooks.getCurrentServer().func_71218_a(pos.dimension);
        if (world != null) {
            player.func_200619_a(world, pos.x, pos.y, pos.z, pos.yaw, pos.pitch);
        } else {
            // Falls back to the overworld spawn point, centred on the block, when the saved
            // dimension cannot be resolved.
            ServerWorld overworld = ServerLifecycleHooks.getCurrentServer().func_241755_D_();
            BlockPos spawn = overworld.func_241135_u_();
            player.func_200619_a(overworld, spawn.func_177958_n() + 0.5, spawn.func_177956_o(),
                    spawn.func_177952_p() + 0.5, 0.0F, 0.0F);
        }
    }

    /**
     * Sends the message to every online player as a system chat message.
     */
    public void broadcastDuelMessage(String message) {
        ServerLifecycleHooks.getCurrentServer().func_184103_al().func_232641_a_(
                new StringTextComponent(message), ChatType.SYSTEM, Util.field_240973_b_);
    }

    // ==================== Data Model ====================

    public static final class MihawkSession {
        public final UUID challenger;
        public final DuelArena arena;
        public final DuelPosition returnPos;
        /**
         * Set at construction, before the teleport and spawn, and used for both the time limit and
         * the spawn grace window.
         */
        public final long startTime;
        /**
         * Replaced by verifySpawn when a retry succeeds.
         */
        public MihawkEntity mihawk;
        /**
         * Number of re-summon tries made by verifySpawn, capped at three.
         */
        public int respawnAttempts;
        /** Label passed to {@link ArenaProtection} for later removal. */
        public String protectionLabel = "";

        MihawkSession(UUID challenger, DuelArena arena, DuelPosition returnPos) {
            this.challenger = challenger;
            this.arena = arena;
            this.returnPos = returnPos;
            this.startTime = System.currentTimeMillis();
            this.respawnAttempts = 0;
        }
    }
}
