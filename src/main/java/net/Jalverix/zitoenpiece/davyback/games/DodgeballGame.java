/*
 * Runs a snowball elimination round: setup registers each fighter in a team alive set and in
 * allPlayers, then messages them the rules, while tick drops snowball items near the arena centre
 * and decides the winner. Unlike BrawlGame, tick never inspects players; fighters leave the alive
 * sets only through onSnowballHit and onPlayerEliminated, which the surrounding game loop has to
 * call. allPlayers keeps everyone enrolled and eliminated records who has been knocked out, so
 * isGamePlayer can answer for enrolled fighters still in play.
 */
package net.Jalverix.zitoenpiece.davyback.games;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

public class DodgeballGame implements IDavyBackGame {

    private static final int SPAWN_INTERVAL_TICKS = 60;
    private static final int SNOWBALLS_PER_SPAWN = 3;
    private static final int TIMEOUT_TICKS = 6000; // 5 minutes

    private final Set<UUID> team1Alive = new HashSet<>();
    private final Set<UUID> team2Alive = new HashSet<>();
    /**
     * Enrolled fighters from both teams; onPlayerEliminated and the elimination step of
     * onSnowballHit ignore anyone outside it.
     */
    private final Set<UUID> allPlayers = new HashSet<>();
    private final Set<UUID> eliminated = new HashSet<>();

    private BlockPos arenaCenter;
    private boolean complete = false;
    private int winningTeam = 0;
    private int tickCount = 0;

    @Override
    public void setup(ServerWorld world, BlockPos arenaCenter, int arenaRadius,
                      List<ServerPlayerEntity> team1Fighters,
                      List<ServerPlayerEntity> team2Fighters) {
        this.arenaCenter = arenaCenter;
        team1Alive.clear();
        team2Alive.clear();
        allPlayers.clear();
        eliminated.clear();

        for (ServerPlayerEntity p : team1Fighters) {
            team1Alive.add(p.func_110124_au());
            allPlayers.add(p.func_110124_au());
        }
        for (ServerPlayerEntity p : team2Fighters) {
            team2Alive.add(p.func_110124_au());
            allPlayers.add(p.func_110124_au());
        }
        complete = false;
        winningTeam = 0;
        tickCount = 0;

        for (ServerPlayerEntity p : team1Fighters) sendRules(p);
        for (ServerPlayerEntity p : team2Fighters) sendRules(p);
    }

    private void sendRules(ServerPlayerEntity player) {
        player.func_145747_a(new StringTextComponent(
            TextFormatting.AQUA + "Snowballs spawn at center! " +
            TextFormatting.WHITE + "Pick them up and throw! " +
            TextFormatting.RED + "One hit = eliminated!"
        ), player.func_110124_au());
    }

    @Override
    public void tick(ServerWorld world) {
        tickCount++;

        // Spawn snowballs at center periodically
        if (tickCount % SPAWN_INTERVAL_TICKS == 0) {
            for (int i = 0; i < SNOWBALLS_PER_SPAWN; i++) {
                // Each offset falls in [-2, 2), so items land in a 4-by-4 area around the middle
                // of the centre block, one block above it.
                double offsetX = (world.field_73012_v.nextDouble() - 0.5) * 4.0;
                double offsetZ = (world.field_73012_v.nextDouble() - 0.5) * 4.0;
                ItemEntity snowballItem = new ItemEntity(world,
                        arenaCenter.func_177958_n() + 0.5 + offsetX,
                        arenaCenter.func_177956_o() + 1.0,
                        arenaCenter.func_177952_p() + 0.5 + offsetZ,
                        new ItemStack(Items.field_151126_ay, 1) // snowball item
                );
                snowballItem.func_174867_a(20); // pickup delay 20 ticks after spawn
                world.func_217376_c(snowballItem);
            }
        }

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

        if (tickCount >= TIMEOUT_TICKS) {
            complete = true;
            winningTeam = team1Alive.size() >= team2Alive.size() ? 1 : 2;
        }
    }

    /**
     * Eliminates the hit player only when the thrower is a living fighter of the other team.
     */
    @Override
    public void onSnowballHit(UUID targetUUID, UUID throwerUUID) {
        // Ignore friendly fire on the same team
        boolean targetTeam1 = team1Alive.contains(targetUUID);
        boolean throwerTeam1 = team1Alive.contains(throwerUUID);
        if (targetTeam1 == throwerTeam1) return;
        // After the cross-team check, the thrower must also still be in the opposing alive set, so
        // a knocked-out or unenrolled thrower eliminates no one. Example: a team 2 target and a
        // team 1 thrower give false versus true, so the thrower is then looked up in team1Alive.
        if (!(targetTeam1 ? team2Alive : team1Alive).contains(throwerUUID)) return;

        // The eliminated check makes repeat hits on the same player do nothing, so the hit message
        // is sent once.
        if (allPlayers.contains(targetUUID) && !eliminated.contains(targetUUID)) {
            eliminated.add(targetUUID);
            team1Alive.remove(targetUUID);
            team2Alive.remove(targetUUID);

            // When the lookup returns null the message is skipped, but the elimination above still
            // stands.
            ServerPlayerEntity target = getOnlinePlayer(targetUUID);
            if (target != null) {
                target.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "You've been hit! Eliminated!"
                ), target.func_110124_au());
            }
        }
    }

    @Override
    public void onPlayerEliminated(UUID uuid) {
        // Unlike a snowball hit, this path needs no thrower and sends no message; an unknown UUID
        // is ignored.
        if (!allPlayers.contains(uuid)) return;
        eliminated.add(uuid);
        team1Alive.remove(uuid);
        team2Alive.remove(uuid);
    }

    /**
     * True only for enrolled fighters not yet eliminated, whether by a hit or by
     * onPlayerEliminated.
     */
    public boolean isGamePlayer(UUID uuid) {
        return allPlayers.contains(uuid) && !eliminated.contains(uuid);
    }

    @Override
    public boolean isComplete() { return complete; }

    @Override
    public int getWinningTeam() { return winningTeam; }

    @Override
    public void cleanup(ServerWorld world) {
        team1Alive.clear();
        team2Alive.clear();
        allPlayers.clear();
        eliminated.clear();
    }

    @Override
    public String getStatusMessage() {
        return "Team 1: " + team1Alive.size() + " | Team 2: " + team2Alive.size();
    }

    @Nullable
    private ServerPlayerEntity getOnlinePlayer(UUID uuid) {
        // Looks up through the running server because this class keeps no world reference and
        // onSnowballHit receives none.
        return ServerLifecycleHooks.getCurrentServer().func_184103_al().func_177451_a(uuid);
    }
}
