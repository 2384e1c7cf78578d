/*
 * Runs a hot-potato round: after a grace period one fighter is marked and must pass the mark by
 * hitting an opponent before a 600-tick timer runs out, or be eliminated. setup fills the team
 * sets and the allAlive list and stores the world so the private helpers can look up players; tick
 * counts down the grace period, then the mark timer, and checks for a winner. onFighterHit moves
 * the mark and restarts the timer, while onPlayerEliminated clears it so tick picks another. There
 * is no timeout; the round ends only when a side is empty.
 */
package net.Jalverix.zitoenpiece.davyback.games;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public class HotPotatoGame implements IDavyBackGame {

    private static final int MARK_DURATION_TICKS = 600; // 30 seconds each mark
    private static final int GRACE_PERIOD_TICKS = 100;  // 5 second immunity at start

    private final Set<UUID> team1Alive = new HashSet<>();
    private final Set<UUID> team2Alive = new HashSet<>();
    /**
     * A list so selectRandomMark can index into it; it holds fighters of both teams and is also
     * the recipient list for broadcasts.
     */
    private final List<UUID> allAlive = new ArrayList<>();
    private final Random random = new Random();

    private UUID markedPlayer = null;
    /**
     * Ticks left for the current holder; set to MARK_DURATION_TICKS on every new mark or transfer
     * and decremented once per tick after the grace period.
     */
    private int markTimer = 0;
    private boolean complete = false;
    private int winningTeam = 0;
    private int tickCount = 0;
    private int graceTicks = 0;
    private boolean graceOver = false;

    /**
     * Set by setup; until then getOnlinePlayer returns null, so messages are skipped and names
     * come back as "Unknown".
     */
    private ServerWorld gameWorld = null;

    @Override
    public void setup(ServerWorld world, BlockPos arenaCenter, int arenaRadius,
                      List<ServerPlayerEntity> team1Fighters,
                      List<ServerPlayerEntity> team2Fighters) {
        gameWorld = world;
        team1Alive.clear();
        team2Alive.clear();
        allAlive.clear();

        for (ServerPlayerEntity p : team1Fighters) {
            team1Alive.add(p.func_110124_au());
            allAlive.add(p.func_110124_au());
        }
        for (ServerPlayerEntity p : team2Fighters) {
            team2Alive.add(p.func_110124_au());
            allAlive.add(p.func_110124_au());
        }
        complete = false;
        winningTeam = 0;
        tickCount = 0;
        // markTimer is not set here; selectRandomMark sets it when the first mark is chosen.
        graceTicks = GRACE_PERIOD_TICKS;
        graceOver = false;
        markedPlayer = null;
    }

    @Override
    public void tick(ServerWorld world) {
        tickCount++;

        // During grace, tick does nothing else: graceTicks starts at 100, so the 100th tick brings
        // it to 0, picks the first mark and returns before the timer is decremented.
        if (!graceOver) {
            graceTicks--;
            if (graceTicks <= 0) {
                graceOver = true;
                selectRandomMark();
            }
            return;
        }

        // No marked player (e.g. the last one was eliminated) — pick a new one
        if (markedPlayer == null) {
            // If allAlive is empty nothing is picked, so the win check runs instead and ends the
            // round.
            selectRandomMark();
            if (markedPlayer == null) {
                checkWinCondition();
                return;
            }
        }

        markTimer--;

        // Refresh the marker effect and announce the final countdown
        ServerPlayerEntity marked = getOnlinePlayer(markedPlayer);
        if (marked != null) {
            // The effect lasts only 5 ticks and is reapplied every tick, so it wears off within 5
            // ticks of the mark moving or the holder being eliminated.
            marked.func_195064_c(new EffectInstance(Effects.field_188423_x, 5, 0, false, false, false));

            int seconds = markTimer / 20;
            // Announcements fire only on these exact values: 200 gives "10s...", 100 gives
            // "5s...", and 60, 40 and 20 give 3, 2 and 1. They are skipped while the holder is not
            // found online, but the timer keeps running.
            if (markTimer == 200 || markTimer == 100 || markTimer == 60 || markTimer == 40 || markTimer == 20) {
                broadcastToFighters(world, new StringTextComponent(
                    TextFormatting.RED + "" + TextFormatting.BOLD + seconds + "s..."
                ));
            }
        }

        // Elimination when timer hits zero
        if (markTimer <= 0) {
            // From a fresh mark, the timer reaches 0 here after 600 decrements;
            // eliminateMarkedPlayer then either picks a new mark or leaves it null for the win
            // check below.
            eliminateMarkedPlayer(world);
        }

        checkWinCondition();
    }

    /**
     * Passes the potato from the marked attacker to the hit player if they are on the opposite team.
     */
    @Override
    public boolean onFighterHit(UUID attacker, UUID target) {
        // Each guard returns false so the caller treats the hit as unhandled: during grace, with
        // no mark, when the attacker is not the holder, or when the target is no longer alive in
        // the round.
        if (!graceOver) return false;
        if (markedPlayer == null) return false;
        if (!attacker.equals(markedPlayer)) return false;
        if (!allAlive.contains(target)) return false;

        // Only count cross-team hits
        boolean attackerTeam1 = team1Alive.contains(attacker);
        boolean targetTeam1 = team1Alive.contains(target);
        // Team is read from team1Alive membership; both fighters are in allAlive, so false here
        // means team 2.
        if (attackerTeam1 == targetTeam1) return false;

        // Transfer the mark to the hit player
        markedPlayer = target;
        // The timer restarts in full, so the new holder always gets the whole 600 ticks.
        markTimer = MARK_DURATION_TICKS;

        ServerPlayerEntity markedP = getOnlinePlayer(target);
        ServerPlayerEntity oldMarked = getOnlinePlayer(attacker);

        if (markedP != null) {
            markedP.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "" + TextFormatting.BOLD + "YOU ARE THE HOT POTATO!"
            ), markedP.func_110124_au());
        }
        if (oldMarked != null) {
            oldMarked.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "Mark transferred!"
            ), oldMarked.func_110124_au());
        }

        return true;
    }

    private void selectRandomMark() {
        if (allAlive.isEmpty()) return;
        // Any alive fighter from either team can be drawn, each with equal chance.
        markedPlayer = allAlive.get(random.nextInt(allAlive.size()));
        markTimer = MARK_DURATION_TICKS;

        ServerPlayerEntity marked = getOnlinePlayer(markedPlayer);
        if (marked != null) {
            marked.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "" + TextFormatting.BOLD + "YOU ARE THE HOT POTATO! " +
                TextFormatting.WHITE + "Hit an opponent to transfer!"
            ), marked.func_110124_au());
        }

        if (gameWorld != null) {
            broadcastToFighters(gameWorld, new StringTextComponent(
                TextFormatting.YELLOW + getPlayerName(markedPlayer) + TextFormatting.WHITE + " is the Hot Potato!"
            ));
        }
    }

    private void eliminateMarkedPlayer(ServerWorld world) {
        if (markedPlayer == null) return;
        UUID eliminatedUUID = markedPlayer;
        String name = getPlayerName(eliminatedUUID);

        // Removed from allAlive before the broadcast, so the announcement reaches only the
        // remaining fighters.
        allAlive.remove(eliminatedUUID);
        team1Alive.remove(eliminatedUUID);
        team2Alive.remove(eliminatedUUID);

        broadcastToFighters(world, new StringTextComponent(
            TextFormatting.RED + name + " didn't pass the potato in time!"
        ));

        ServerPlayerEntity player = getOnlinePlayer(eliminatedUUID);
        if (player != null) {
            player.func_70606_j(1);
        }

        // Cleared before choosing again, so if a side is now empty the mark stays null and the win
        // check in tick ends the round.
        markedPlayer = null;

        // Pick the next potato right away while both teams still have players
        if (!team1Alive.isEmpty() && !team2Alive.isEmpty()) {
            selectRandomMark();
        }
    }

    private void checkWinCondition() {
        // A simultaneous wipe of both sides gives a random winner from the shared generator.
        if (team1Alive.isEmpty() && team2Alive.isEmpty()) {
            complete = true;
            winningTeam = random.nextBoolean() ? 1 : 2;
        } else if (team1Alive.isEmpty()) {
            complete = true;
            winningTeam = 2;
        } else if (team2Alive.isEmpty()) {
            complete = true;
            winningTeam = 1;
        }
    }

    @Override
    public void onPlayerEliminated(UUID uuid) {
        // Unlike the timer elimination, this removal sends no broadcast and picks no new mark
        // itself.
        allAlive.remove(uuid);
        team1Alive.remove(uuid);
        team2Alive.remove(uuid);
        if (uuid.equals(markedPlayer)) {
            markedPlayer = null;
            // A new mark is picked on the next tick
        }
    }

    @Override
    public boolean isComplete() { return complete; }

    @Override
    public int getWinningTeam() { return winningTeam; }

    @Override
    public void cleanup(ServerWorld world) {
        team1Alive.clear();
        team2Alive.clear();
        allAlive.clear();
        markedPlayer = null;
    }

    @Override
    public String getStatusMessage() {
        String markedName = markedPlayer != null ? getPlayerName(markedPlayer) : "none";
        // markTimer / 20 turns ticks into whole seconds, so 590 ticks shows "29s".
        return "Potato: " + markedName + " | Timer: " + (markTimer / 20) + "s";
    }

    /**
     * Null during grace and whenever no mark is held, including after cleanup.
     */
    public UUID getMarkedPlayer() { return markedPlayer; }

    @Nullable
    private ServerPlayerEntity getOnlinePlayer(UUID uuid) {
        if (gameWorld == null) return null;
        return gameWorld.func_73046_m().func_184103_al().func_177451_a(uuid);
    }

    private String getPlayerName(UUID uuid) {
        ServerPlayerEntity p = getOnlinePlayer(uuid);
        return p != null ? p.func_200200_C_().getString() : "Unknown";
    }

    private void broadcastToFighters(ServerWorld world, ITextComponent msg) {
        // Only fighters still in allAlive receive messages, so eliminated players stop getting
        // updates.
        for (UUID uuid : allAlive) {
            ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(uuid);
            if (p != null) p.func_145747_a(msg, p.func_110124_au());
        }
    }
}
