package net.Jalverix.zitoenpiece.duels;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.biography.BiographyCapability;
import net.Jalverix.zitoenpiece.data.biography.IBiographyData;
import net.Jalverix.zitoenpiece.duels.arena.ArenaProtection;
import net.Jalverix.zitoenpiece.duels.arena.DuelArena;
import net.Jalverix.zitoenpiece.duels.arena.DuelArenaRegistry;
import net.Jalverix.zitoenpiece.duels.arena.TemporaryArenas;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Player-versus-player duel system.
 *
 * <p>A challenger issues a challenge to a target, the target accepts, both players
 * are moved to a free arena and the fight begins. Afterwards both fighters are
 * healed and sent back to where they came from.
 */
public class DuelManager
{
    /** Vanilla health at which a fighter counts as defeated. */
    public static final float DEFEAT_HEALTH = 4F;

    /**
     * The single shared instance; all duel state lives in its maps, so every caller sees the same
     * duels and challenges.
     */
    private static final DuelManager INSTANCE = new DuelManager();

    /**
     * A challenge lives for 60 000 ms, which the chat messages show as 60 seconds after dividing
     * by 1000.
     */
    private static final long CHALLENGE_TIMEOUT_MS = 60_000L;

    /**
     * Hard ceiling on how long a single duel may run. After this long the duel is
     * aborted automatically.
     */
    public static final long DUEL_TIME_LIMIT_MS = 600_000L; // 10 minutes

    /** player UUID -> session (both fighters map to the same session) */
    private final Map<UUID, DuelSession> sessions = new ConcurrentHashMap<>();
    /** target UUID -> pending challenge */
    private final Map<UUID, PendingChallenge> pending = new ConcurrentHashMap<>();

    /** arenaName -> token returned by {@link ArenaProtection#open} so it can be closed exactly once. */
    private final Map<String, String> arenaProtections = new ConcurrentHashMap<>();

    private DuelManager()
    {
    }

    public static DuelManager getInstance()
    {
        return INSTANCE;
    }

    // ------------------------------------------------------------------
    // State queries
    // ------------------------------------------------------------------

    @Nullable
    private static ServerPlayerEntity player(@Nullable UUID id)
    {
        // A null id, such as one from getOpponent for a non-member, returns null before the
        // lookup.
        if(id == null) return null;
        return ServerLifecycleHooks.getCurrentServer().func_184103_al().func_177451_a(id);
    }

    private static void fail(ServerPlayerEntity player, String message)
    {
        player.func_145747_a(new StringTextComponent(TextFormatting.RED + message), player.func_110124_au());
    }

    @Nullable
    public DuelSession getSession(UUID playerId)
    {
        // A null id returns null, because ConcurrentHashMap.get throws NullPointerException on a
        // null key.
        return playerId == null ? null : this.sessions.get(playerId);
    }

    public boolean isPlayerInDuel(UUID playerId)
    {
        // The caller must pass a non-null id, because ConcurrentHashMap.containsKey throws on a
        // null key.
        return this.sessions.containsKey(playerId);
    }

    public boolean areOpponents(UUID a, UUID b)
    {
        DuelSession s = this.getSession(a);
        return s != null && s.contains(b);
    }

    /** Number of duels currently in progress (each duel occupies two sessions). */
    public int getActiveDuelCount()
    {
        // Both fighters map to one session, so the entry count is twice the duel count. For
        // example, 6 entries means 3 duels.
        return this.sessions.size() / 2;
    }

    /** @return true if {@code targetId} has a pending, non-expired challenge waiting. */
    public boolean hasPendingFor(UUID targetId)
    {
        PendingChallenge c = this.pending.get(targetId);
        // An expired entry still in the map counts as no challenge, so a new challenge may replace
        // it before the timeout sweep removes it.
        return c != null && !c.expired();
    }

    // ------------------------------------------------------------------
    // Challenge lifecycle
    // ------------------------------------------------------------------

    /** Challenge using a casual arena. */
    public boolean initiateDuel(ServerPlayerEntity challenger, ServerPlayerEntity target)
    {
        return this.initiateDuel(challenger, target, DuelArena.Type.CASUAL);
    }

    /** Challenge using the given arena type. */
    public boolean initiateDuel(ServerPlayerEntity challenger, ServerPlayerEntity target, DuelArena.Type type)
    {
        // Each failed check messages only the challenger and leaves no state behind.
        if(!DuelArenaRegistry.isSystemEnabled())
        {
            fail(challenger, "The duel system is disabled.");
            return false;
        }
        if(challenger.func_110124_au().equals(target.func_110124_au()))
        {
            fail(challenger, "You cannot duel yourself!");
            return false;
        }
        if(this.isPlayerInDuel(challenger.func_110124_au()))
        {
            fail(challenger, "You are already in a duel.");
            return false;
        }
        if(this.isPlayerInDuel(target.func_110124_au()))
        {
            fail(challenger, target.func_200200_C_().getString() + " is already in a duel.");
            return false;
        }
        if(MihawkDuelManager.getInstance().isPlayerInMihawkDuel(challenger.func_110124_au())
                || MihawkDuelManager.getInstance().isPlayerInMihawkDuel(target.func_110124_au()))
        {
            fail(challenger, "One of you is already fighting Mihawk.");
            return false;
        }
        // Pending challenges are keyed by target, so a target holds at most one invitation. A
        // challenger may still have several outstanding to different targets.
        if(this.hasPendingFor(target.func_110124_au()))
        {
            fail(challenger, target.func_200200_C_().getString() + " already has a pending challenge.");
            return false;
        }

        // Only allow a challenge when a free arena of the requested type exists, so
        // we never "ask" someone to fight in nowhere.
        DuelArenaRegistry reg = DuelArenaRegistry.get();
        // This only checks that an arena is free now. Nothing is claimed until startDuel, so the
        // arena may be gone by the time the target accepts.
        if(reg == null || reg.findFreeArena(type) == null)
        {
            fail(challenger, "No free " + type.display().toLowerCase() + " arena is available right now.");
            return false;
        }

        // Refuse to start a duel while either side is in combat.
        if(WyHelper.isInCombat(challenger))
        {
            fail(challenger, "You cannot start a duel while in combat!");
            return false;
        }
        if(WyHelper.isInCombat(target))
        {
            fail(challenger, target.func_200200_C_().getString() + " is currently in combat!");
            return false;
        }

        // The challenge is recorded only after every check passes. put replaces an expired entry
        // for the same target.
        this.pending.put(target.func_110124_au(), new PendingChallenge(challenger.func_110124_au(), target.func_110124_au(), type));

        challenger.func_241151_a_(new StringTextComponent(TextFormatting.LIGHT_PURPLE
                + "Duel invitation sent to " + target.func_200200_C_().getString() + ". Expires in "
                + (CHALLENGE_TIMEOUT_MS / 1000) + " seconds."),
            ChatType.SYSTEM, challenger.func_110124_au());
        target.func_241151_a_(new StringTextComponent(TextFormatting.LIGHT_PURPLE
                + challenger.func_200200_C_().getString() + " has challenged you to a duel! Type "
                + TextFormatting.YELLOW + "/duel accept " + challenger.func_200200_C_().getString()
                + TextFormatting.LIGHT_PURPLE + " within " + (CHALLENGE_TIMEOUT_MS / 1000) + " seconds."),
            ChatType.SYSTEM, target.func_110124_au());
        return true;
    }

    /**
     * The target accepts the challenger's invitation. {@code expectedChallenger}, if
     * supplied, restricts the accepted invitation to one specific challenger, so
     * {@code /duel accept <name>} cannot accidentally accept a different challenge.
     *
     * @return true if the duel actually started.
     */
    public boolean acceptChallenge(ServerPlayerEntity target, @Nullable ServerPlayerEntity expectedChallenger)
    {
        PendingChallenge p = this.pending.get(target.func_110124_au());
        if(p == null)
        {
            fail(target, "You have no pending duel challenge.");
            return false;
        }
        // An expired challenge is removed on sight, so a repeated accept reports that no challenge
        // is pending.
        if(p.expired())
        {
            this.pending.remove(target.func_110124_au());
            fail(target, "The duel challenge has expired.");
            return false;
        }

        // On a mismatch the challenge stays in place, so the target can still accept with the
        // correct name.
        if(expectedChallenger != null && !p.challenger.equals(expectedChallenger.func_110124_au()))
        {
            fail(target, "You have no pending challenge from " + expectedChallenger.func_200200_C_().getString() + ".");
            return false;
        }

        ServerPlayerEntity challenger = player(p.challenger);
        if(challenger == null)
        {
            this.pending.remove(target.func_110124_au());
            fail(target, "The challenger is no longer online.");
            return false;
        }
        if(this.isPlayerInDuel(challenger.func_110124_au()) || this.isPlayerInDuel(target.func_110124_au()))
        {
            fail(target, "One of you is already in a duel.");
            return false;
        }

        // The challenge is consumed before startDuel runs, so if no arena is free the challenger
        // must send a new one.
        this.pending.remove(target.func_110124_au());
        return this.startDuel(challenger, target, p.type);
    }

    public void declineChallenge(ServerPlayerEntity target)
    {
        // remove both fetches and drops the challenge. Declining with nothing pending does
        // nothing.
        PendingChallenge p = this.pending.remove(target.func_110124_au());
        if(p == null) return;

        ServerPlayerEntity challenger = player(p.challenger);
        if(challenger != null)
        {
            fail(challenger, target.func_200200_C_().getString() + " has declined your duel challenge.");
        }
        target.func_145747_a(new StringTextComponent(TextFormatting.YELLOW + "You have declined the duel challenge."), target.func_110124_au());
    }

    public void checkChallengeTimeout()
    {
        // ConcurrentHashMap iterators support remove and tolerate concurrent changes, so expired
        // entries can be dropped while iterating.
        Iterator<Map.Entry<UUID, PendingChallenge>> it = this.pending.entrySet().iterator();
        while(it.hasNext())
        {
            PendingChallenge p = it.next().getValue();
            if(!p.expired()) continue;

            // The challenge is removed first, so it is gone even when neither player is online to
            // be told.
            it.remove();
            ServerPlayerEntity challenger = player(p.challenger);
            ServerPlayerEntity target = player(p.target);

            if(challenger != null) fail(challenger, "Your duel challenge has expired.");
            if(target != null) target.func_145747_a(new StringTextComponent(TextFormatting.YELLOW + "The duel challenge has expired."), target.func_110124_au());
        }

        // Auto-cancel duels that have run past the time limit.
        for(DuelSession s : new ArrayList<>(this.sessions.values()))
        {
            // The values are copied because endDuel removes entries from sessions. Each duel
            // appears twice in the copy. A duel is cut off once the elapsed time reaches 600 000
            // ms.
            if(System.currentTimeMillis() - s.startTime < DUEL_TIME_LIMIT_MS) continue;
            if(!this.sessions.containsKey(s.challenger)) continue; // already ended this tick

            this.broadcast(TextFormatting.RED + "A duel has ended due to the time limit.");
            // A null winner and loser record no result. The arena is still released and non-bounty
            // fighters are restored.
            this.endDuel(s, null, null);
        }
    }

    // ------------------------------------------------------------------
    // Duel start / end
    // ------------------------------------------------------------------

    /** Starts a casual duel using any free casual arena. */
    public boolean startDuel(ServerPlayerEntity challenger, ServerPlayerEntity target)
    {
        return this.startDuel(challenger, target, DuelArena.Type.CASUAL);
    }

    public boolean startDuel(ServerPlayerEntity challenger, ServerPlayerEntity target, DuelArena.Type type)
    {
        DuelArenaRegistry reg = DuelArenaRegistry.get();
        if(reg == null)
        {
            fail(challenger, "Arena registry unavailable.");
            return false;
        }

        DuelArena arena = reg.findFreeArena(type);
        if(arena == null)
        {
            fail(challenger, "No free " + type.display().toLowerCase() + " arena is available.");
            return false;
        }

        // The arena's dimension must resolve to a loaded world before anything is claimed.
        ServerWorld world = ServerLifecycleHooks.getCurrentServer().func_71218_a(arena.getDimension());
        if(world == null)
        {
            fail(challenger, "That arena's dimension is invalid.");
            return false;
        }

        // Claim the arena before teleporting so a concurrent duel can't take it.
        if(!DuelArenaRegistry.claim(arena, challenger.func_110124_au()))
        {
            fail(challenger, "That arena was just taken. Try again.");
            return false;
        }

        // Return positions are captured before the teleports below, so they hold where each
        // fighter stood when the duel began.
        DuelSession session = new DuelSession(challenger.func_110124_au(), target.func_110124_au(), arena, type,
                DuelPosition.fromPlayer(challenger), DuelPosition.fromPlayer(target));

        // Both fighters point to the same session object. endDuel removes both keys from that one
        // object.
        this.sessions.put(challenger.func_110124_au(), session);
        this.sessions.put(target.func_110124_au(), session);

        // The challenger goes to pos1 and the target to pos2, each centred on the block and
        // keeping their current facing.
        teleportTo(challenger, world, arena.getPos1());
        teleportTo(target, world, arena.getPos2());

        this.broadcast(TextFormatting.GREEN + challenger.func_200200_C_().getString() + " and "
                + target.func_200200_C_().getString() + " have started their duel!");

        // Seal the arena against outsiders for the duration of the duel.
        ServerWorld arenaWorld = ServerLifecycleHooks.getCurrentServer().func_71218_a(arena.getDimension());
        // If the world lookup fails, no token is stored and endDuel has nothing to close.
        if(arenaWorld != null)
        {
            // The token is keyed by arena name so endDuel can find it and remove it.
            arenaProtections.put(arena.getName(), ArenaProtection.open(arenaWorld, arena));
        }
        return true;
    }

    /**
     * Starts a bounty duel in a temporary arena around the target.
     * Neither fighter is teleported, and nobody is sent back when the duel ends.
     */
    public boolean startBountyDuel(ServerPlayerEntity challenger, ServerPlayerEntity target)
    {
        // This path skips the challenge flow entirely. There is no invitation, no arena registry
        // lookup or claim, and no combat check.
        if(this.isPlayerInDuel(challenger.func_110124_au()) || this.isPlayerInDuel(target.func_110124_au()))
        {
            return false;
        }

        if(MihawkDuelManager.getInstance().isPlayerInMihawkDuel(challenger.func_110124_au())
                || MihawkDuelManager.getInstance().isPlayerInMihawkDuel(target.func_110124_au()))
        {
            return false;
        }

        // Figure duels are checked here as well as normal duels and Mihawk duels.
        if(FigureDuelManager.getInstance().isPlayerDuelling(challenger.func_110124_au())
                || FigureDuelManager.getInstance().isPlayerDuelling(target.func_110124_au()))
        {
            return false;
        }

        // The temporary arena is built around the target's current location.
        DuelArena arena = TemporaryArenas.around(DuelArena.Type.BOUNTY, target, challenger);

        // Seal the temporary arena so outsiders can't interfere with the duel.
        if(challenger.field_70170_p instanceof ServerWorld)
        {
            // The arena is sealed only when the challenger's world is a ServerWorld. Otherwise no
            // token exists to close later.
            arenaProtections.put(arena.getName(),
                ArenaProtection.open((ServerWorld) challenger.field_70170_p, arena));
        }

        // Don't teleport the target. The duel happens wherever they are in the world.

        DuelSession session = new DuelSession(challenger.func_110124_au(), target.func_110124_au(), arena,
            DuelArena.Type.BOUNTY, DuelPosition.fromPlayer(challenger), DuelPosition.fromPlayer(target));

        this.sessions.put(challenger.func_110124_au(), session);
        this.sessions.put(target.func_110124_au(), session);

        this.broadcast(TextFormatting.DARK_RED + challenger.func_200200_C_().getString() + " has cornered "
            + target.func_200200_C_().getString() + "!");
        return true;
    }

    /** Ends the duel that {@code winner}/{@code loser} are in, if any. May be called with either as the loser. */
    public void endDuel(@Nullable ServerPlayerEntity winner, @Nullable ServerPlayerEntity loser)
    {
        DuelSession session = null;
        // The winner is tried first, then the loser, so either player alone is enough to find the
        // session.
        if(winner != null) session = this.getSession(winner.func_110124_au());
        if(session == null && loser != null) session = this.getSession(loser.func_110124_au());
        if(session == null) return;

        this.endDuel(session, winner, loser);
    }

    public void endDuel(DuelSession session, @Nullable ServerPlayerEntity winner, @Nullable ServerPlayerEntity loser)
    {
        if(session == null) return;

        // Both keys are removed first, so neither fighter counts as duelling during the result
        // handling and teleports below.
        this.sessions.remove(session.challenger);
        this.sessions.remove(session.target);
        DuelArenaRegistry.release(session.arena);

        // Close the arena seal once the duel is over so the next duel starts with a clean arena.
        String label = arenaProtections.remove(session.arena.getName());
        // Closing is skipped when there is no current server. The token leaves the map either way.
        if(label != null && ServerLifecycleHooks.getCurrentServer() != null)
        {
            ArenaProtection.close(
                ServerLifecycleHooks.getCurrentServer().func_71218_a(session.arena.getDimension()),
                label);
        }

        // A win or loss is recorded only when both players are known. Cancels, timeouts and
        // disconnects pass at least one null and record nothing.
        if(winner != null && loser != null)
        {
            this.broadcast(TextFormatting.YELLOW + winner.func_200200_C_().getString()
                    + " wins the duel against " + loser.func_200200_C_().getString() + "!");

            // Record win / loss on biography
            IBiographyData winnerBio = BiographyCapability.get(winner);
            if(winnerBio != null) winnerBio.addDuelWin();

            IBiographyData loserBio = BiographyCapability.get(loser);
            if(loserBio != null) loserBio.addDuelLoss();
        }

        // Yonko duels hand their result to the Yonko manager.
        if(session.type == DuelArena.Type.YONKO)
        {
            // This receives whatever was passed in, including nulls from a cancel or timeout.
            YonkoDuelManager.getInstance().onDuelEnd(winner, loser);
        }

        // Bounty duels keep the target where they are — no teleport, no heal, no return.
        // Other duels send both fighters back to their saved positions.
        if(session.type != DuelArena.Type.BOUNTY)
        {
            // restore ignores a null player, so a fighter who cannot be found is not reset or
            // moved.
            restore(player(session.challenger), session.challengerReturn);
            restore(player(session.target), session.targetReturn);
        }
    }

    /**
     * Cancels whichever duel {@code playerId} is currently in.
     */
    public void cancelDuel(UUID playerId)
    {
        DuelSession session = this.getSession(playerId);
        if(session == null) return;

        this.broadcast(TextFormatting.RED + "A duel has been cancelled.");
        this.endDuel(session, null, null);
    }

    /** Cancels every active duel and drops all pending challenges. */
    public void cancelAll()
    {
        for(DuelSession s : new ArrayList<>(this.sessions.values()))
        {
            // This skips the second copy of a duel already ended earlier in this loop.
            if(!this.sessions.containsKey(s.challenger)) continue;
            this.endDuel(s, null, null);
        }
        // Pending challenges are cleared only after every duel has ended.
        this.pending.clear();
        this.broadcast(TextFormatting.RED + "All active duels have been cancelled.");
    }

    /** Cleanup on logout: drop pending invites and end any duel the player was in. */
    public void onPlayerDisconnect(UUID playerId)
    {
        // This drops the challenge aimed at this player (keyed by them) and every challenge they
        // sent.
        this.pending.remove(playerId);
        this.pending.entrySet().removeIf(e -> e.getValue().challenger.equals(playerId));

        DuelSession session = this.getSession(playerId);
        if(session == null) return;

        UUID opponentId = session.getOpponent(playerId);
        ServerPlayerEntity opponent = player(opponentId);

        this.broadcast(TextFormatting.RED + "A duel was cancelled, a player disconnected.");
        // The opponent is passed as winner with a null loser, so no result is recorded. The
        // opponent is still restored if online.
        this.endDuel(session, opponent, null);
    }

    // ------------------------------------------------------------------
    // Internals
    // ------------------------------------------------------------------

    private void restore(@Nullable ServerPlayerEntity player, @Nullable DuelPosition returnPos)
    {
        if(player == null) return;

        player.func_70606_j(player.func_110138_aP());
        player.func_71024_bL().func_75114_a(20);
        player.func_195061_cb();

        // Wipe any haki overuse stacked up during the fight
        IHakiData hakiData = HakiDataCapability.get(player);
        if(hakiData != null)
        {
            // Subtracting the maximum lowers overuse by its full range.
            hakiData.alterHakiOveruse(-hakiData.getMaxOveruse());
        }

        // The reset above applies even without a saved position. Only the teleport is skipped.
        if(returnPos == null) return;

        ServerWorld world = ServerLifecycleHooks.getCurrentServer().func_71218_a(returnPos.dimension);
        if(world == null)
        {
            // Fall back to the overworld spawn rather than stranding the player
            world = ServerLifecycleHooks.getCurrentServer().func_241755_D_();
            // Adding 0.5 centres the player on the spawn block; for example, x = 10 becomes 10.5.
            // Facing is reset to 0, 0.
            BlockPos spawn = world.func_241135_u_();
            player.func_200619_a(world, spawn.func_177958_n() + 0.5D, spawn.func_177956_o(), spawn.func_177952_p() + 0.5D, 0.0F, 0.0F);
        }
        else
        {
            player.func_200619_a(world, returnPos.x, returnPos.y, returnPos.z, returnPos.yaw, returnPos.pitch);
        }
    }

    private void teleportTo(ServerPlayerEntity player, ServerWorld world, BlockPos pos)
    {
        // The player is centred on the block the same way as the spawn fallback, and their yaw and
        // pitch are kept.
        player.func_200619_a(world, pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D, player.field_70177_z, player.field_70125_A);
    }

    public void broadcast(String message)
    {
        ServerLifecycleHooks.getCurrentServer().func_184103_al().func_232641_a_(
            new StringTextComponent(message), ChatType.SYSTEM, Util.field_240973_b_);
    }

    // ------------------------------------------------------------------

    private static final class PendingChallenge
    {
        final UUID challenger;
        final UUID target;
        final DuelArena.Type type;
        final long sentTime;

        PendingChallenge(UUID challenger, UUID target, DuelArena.Type type)
        {
            this.challenger = challenger;
            this.target = target;
            this.type = type;
            this.sentTime = System.currentTimeMillis();
        }

        boolean expired()
        {
            // The comparison is strict: 60 000 ms elapsed is still live, and 60 001 ms is expired.
            return System.currentTimeMillis() - this.sentTime > CHALLENGE_TIMEOUT_MS;
        }
    }
}
