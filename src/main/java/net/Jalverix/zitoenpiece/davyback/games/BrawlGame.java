/*
 * Runs a last-team-standing fight: setup records each fighter's UUID in a per-team alive set, tick
 * removes fighters from those sets and decides the winner, and getStatusMessage reports the set
 * sizes. Nothing adds a fighter back after setup, so a removed player stays out for the rest of
 * the match. The match ends when a side is empty or when TIMEOUT_TICKS is reached, whichever comes
 * first.
 */
package net.Jalverix.zitoenpiece.davyback.games;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

public class BrawlGame implements IDavyBackGame {

    private static final int TIMEOUT_TICKS = 12000; // 10 minutes

    private final Set<UUID> team1Alive = new HashSet<>();
    private final Set<UUID> team2Alive = new HashSet<>();

    private boolean complete = false;
    private int winningTeam = 0;
    /**
     * Counts tick calls since setup and drives only the timeout check.
     */
    private int tickCount = 0;

    @Override
    public void setup(ServerWorld world, BlockPos arenaCenter, int arenaRadius,
                      List<ServerPlayerEntity> team1Fighters,
                      List<ServerPlayerEntity> team2Fighters) {
        // Clearing first lets the same instance be set up for another match without keeping the
        // previous fighters.
        team1Alive.clear();
        team2Alive.clear();
        for (ServerPlayerEntity p : team1Fighters) {
            team1Alive.add(p.func_110124_au());
        }
        for (ServerPlayerEntity p : team2Fighters) {
            team2Alive.add(p.func_110124_au());
        }
        complete = false;
        winningTeam = 0;
        tickCount = 0;
    }

    @Override
    public void tick(ServerWorld world) {
        tickCount++;

        // Check eliminations
        team1Alive.removeIf(uuid -> {
            ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(uuid);
            // A fighter is dropped when the server player-list lookup returns null, when
            // func_70089_S is false, or when func_110143_aJ is 1 or less.
            return p == null || !p.func_70089_S() || p.func_110143_aJ() <= 1;
        });
        team2Alive.removeIf(uuid -> {
            ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(uuid);
            return p == null || !p.func_70089_S() || p.func_110143_aJ() <= 1;
        });

        // Win conditions
        if (team1Alive.isEmpty() && team2Alive.isEmpty()) {
            complete = true;
            winningTeam = new Random().nextBoolean() ? 1 : 2;
        } else if (team1Alive.isEmpty()) {
            complete = true;
            winningTeam = 2;
        } else if (team2Alive.isEmpty()) {
            complete = true;
            winningTeam = 1;
        }

        // Timeout: the team with more players alive wins, ties go to team 1
        if (tickCount >= TIMEOUT_TICKS) {
            complete = true;
            winningTeam = team1Alive.size() >= team2Alive.size() ? 1 : 2;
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
    }

    @Override
    public String getStatusMessage() {
        return "Team 1: " + team1Alive.size() + " alive | Team 2: " + team2Alive.size() + " alive";
    }
}
