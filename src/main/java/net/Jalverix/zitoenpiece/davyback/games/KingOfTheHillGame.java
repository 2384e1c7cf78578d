/*
 * Runs a zone-control mini-game between two teams around a single point. setup records each
 * fighter's UUID in a per-team set, resets scores and the timer, and sends every fighter the
 * rules. The caller then invokes tick once per game tick and polls isComplete and getWinningTeam.
 * Every twentieth tick, a team that holds the zone alone gains a point. The game ends at 60
 * points, by majority when the timer runs out (with repeated overtime on a tie), or when one
 * team's set empties. onPlayerEliminated and the disconnect sweep in tick shrink those sets, which
 * also decide who receives broadcasts.
 */
package net.Jalverix.zitoenpiece.davyback.games;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

/**
 * King of the Hill - Control the zone to win
 * Team fights for control of a central point
 */
public class KingOfTheHillGame implements IDavyBackGame {
    /**
     * Half-width in blocks: the zone covers the center block plus two on each side, so it is five
     * blocks across on X and on Z.
     */
    private static final int ZONE_RADIUS = 2; // 5x5 zone
    /**
     * Each point is one scoring check won alone, so a team needs 60 such seconds, not necessarily
     * in a row.
     */
    private static final int POINTS_TO_WIN = 60;
    private static final int BASE_TIMER_TICKS = 6000; // 5 minutes
    /**
     * Reapplied every time the score is still level when the timer runs out, so overtime can run
     * in repeated ten-second slices.
     */
    private static final int EXTENSION_TICKS = 200; // 10 seconds when tied
    
    private BlockPos zoneCenter;
    /**
     * UUIDs of fighters still in play; a team whose set empties loses.
     */
    private final Set<UUID> team1Alive = new HashSet<>();
    private final Set<UUID> team2Alive = new HashSet<>();
    private int team1Score = 0;
    private int team2Score = 0;
    /**
     * Counts down by one per tick from BASE_TIMER_TICKS and is only raised again by setup or by a
     * tied expiry.
     */
    private int timerTicks;
    private boolean complete = false;
    /**
     * Stays 0 until the game is decided, then holds 1 or 2.
     */
    private int winningTeam = 0;
    /**
     * Drives the 20-, 10- and 60-tick cadences in tick.
     */
    private int tickCount = 0;
    
    @Override
    public void setup(ServerWorld world, BlockPos arenaCenter, int arenaRadius, List<ServerPlayerEntity> team1Fighters, List<ServerPlayerEntity> team2Fighters) {
        // Arena center IS the zone center
        zoneCenter = arenaCenter;
        
        // Register fighters
        team1Alive.clear();
        team2Alive.clear();
        for (ServerPlayerEntity p : team1Fighters) {
            // Players are kept by UUID and looked up again at each check, so a player who has
            // logged out resolves to null rather than to a stale entity.
            team1Alive.add(p.func_110124_au());
        }
        for (ServerPlayerEntity p : team2Fighters) {
            team2Alive.add(p.func_110124_au());
        }
        
        // Reset state
        team1Score = 0;
        team2Score = 0;
        timerTicks = BASE_TIMER_TICKS;
        complete = false;
        winningTeam = 0;
        tickCount = 0;
        
        // Give rules
        for (ServerPlayerEntity p : team1Fighters) {
            sendRules(p);
        }
        for (ServerPlayerEntity p : team2Fighters) {
            sendRules(p);
        }
    }
    
    private void sendRules(ServerPlayerEntity player) {
        player.func_145747_a(new StringTextComponent(
            TextFormatting.AQUA + "Hold the zone at the center to score! " +
            TextFormatting.WHITE + "First to " + POINTS_TO_WIN + " points wins!"
        ), player.func_110124_au());
    }
    
    @Override
    public void tick(ServerWorld world) {
        // Both counters move on every call, so the timer runs even on ticks that skip the zone
        // check.
        tickCount++;
        timerTicks--;
        
        // Check zone control each second
        if (tickCount % 20 == 0) {
            // Define zone area
            AxisAlignedBB zone = new AxisAlignedBB(
                zoneCenter.func_177958_n() - ZONE_RADIUS, zoneCenter.func_177956_o() - 1, zoneCenter.func_177952_p() - ZONE_RADIUS,
                zoneCenter.func_177958_n() + ZONE_RADIUS + 1, zoneCenter.func_177956_o() + 4, zoneCenter.func_177952_p() + ZONE_RADIUS + 1
            );
            
            // Check which teams have a player in the zone
            boolean team1InZone = false;
            boolean team2InZone = false;
            
            // The box above spans x from centerX-2 to centerX+3 and y from centerY-1 to centerY+4,
            // with z like x. For center (10,64,10), a player at (12.5,64,8.2) is inside and one at
            // (13.2,64,10) is not. One occupant is enough for a team, so each loop stops at the
            // first one it finds.
            for (UUID uuid : team1Alive) {
                // UUIDs that resolve to no online player give null and are skipped here; the same
                // tick later drops them from the set.
                ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(uuid);
                if (p != null && zone.func_197744_e(p.func_226277_ct_(), p.func_226278_cu_(), p.func_226281_cx_())) {
                    team1InZone = true;
                    break;
                }
            }
            
            for (UUID uuid : team2Alive) {
                ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(uuid);
                if (p != null && zone.func_197744_e(p.func_226277_ct_(), p.func_226278_cu_(), p.func_226281_cx_())) {
                    team2InZone = true;
                    break;
                }
            }
            
            // Award points if only one team is in zone (contested = no points)
            if (team1InZone && !team2InZone) {
                // A contested or empty zone leaves both scores unchanged.
                team1Score++;
            } else if (team2InZone && !team1InZone) {
                team2Score++;
            }
            
            // Check for win by points
            if (team1Score >= POINTS_TO_WIN) {
                complete = true;
                winningTeam = 1;
                // Returning here skips the particle, score broadcast, timer and cleanup steps for
                // this final tick.
                return;
            }
            if (team2Score >= POINTS_TO_WIN) {
                complete = true;
                winningTeam = 2;
                return;
            }
        }
        
        // Outline the zone with particles periodically
        if (tickCount % 10 == 0) {
            spawnZoneParticles(world);
        }
        
        // Broadcast score updates
        if (tickCount % 60 == 0) {
            // Integer division by 20 ticks per second; at tick 60 timerTicks is 5940, which is
            // shown as 297s.
            int secondsLeft = timerTicks / 20;
            broadcastToAll(world, new StringTextComponent(
                TextFormatting.YELLOW + "Score: " + TextFormatting.WHITE + team1Score + 
                TextFormatting.GRAY + " - " + TextFormatting.WHITE + team2Score + 
                TextFormatting.GRAY + " | " + secondsLeft + "s left"
            ));
        }
        
        // Check timer expiry
        if (timerTicks <= 0) {
            // With a score of 3-2 at expiry, team 1 is set as the winner.
            if (team1Score != team2Score) {
                // Winner by points
                complete = true;
                winningTeam = team1Score > team2Score ? 1 : 2;
            } else {
                // Tied - add extension time
                timerTicks = EXTENSION_TICKS;
                broadcastToAll(world, new StringTextComponent(
                    TextFormatting.RED + "" + TextFormatting.BOLD + "TIED! +10 seconds overtime!"
                ));
            }
        }
        
        // Clean up disconnected players
        team1Alive.removeIf(uuid -> world.func_73046_m().func_184103_al().func_177451_a(uuid) == null);
        team2Alive.removeIf(uuid -> world.func_73046_m().func_184103_al().func_177451_a(uuid) == null);
        
        // Win by elimination
        if (team1Alive.isEmpty()) {
            // Team 1 is tested first, so if both sets are empty, team 2 is recorded as the winner.
            complete = true;
            winningTeam = 2;
        } else if (team2Alive.isEmpty()) {
            complete = true;
            winningTeam = 1;
        }
    }
    
    /**
     * Traces the ring of border blocks: five positions along each of the four sides, giving 20
     * particles per call, with the corner blocks hit twice. Adding 0.5 centers each particle on
     * its block, and +0.1 lifts it just above the center block's lower face.
     */
    private void spawnZoneParticles(ServerWorld world) {
        // Spawn particles along the zone edges
        for (int x = -ZONE_RADIUS; x <= ZONE_RADIUS; x++) {
            spawnParticle(world, zoneCenter.func_177958_n() + x + 0.5, zoneCenter.func_177956_o() + 0.1, zoneCenter.func_177952_p() - ZONE_RADIUS + 0.5);
            spawnParticle(world, zoneCenter.func_177958_n() + x + 0.5, zoneCenter.func_177956_o() + 0.1, zoneCenter.func_177952_p() + ZONE_RADIUS + 0.5);
        }
        for (int z = -ZONE_RADIUS; z <= ZONE_RADIUS; z++) {
            spawnParticle(world, zoneCenter.func_177958_n() - ZONE_RADIUS + 0.5, zoneCenter.func_177956_o() + 0.1, zoneCenter.func_177952_p() + z + 0.5);
            spawnParticle(world, zoneCenter.func_177958_n() + ZONE_RADIUS + 0.5, zoneCenter.func_177956_o() + 0.1, zoneCenter.func_177952_p() + z + 0.5);
        }
    }
    
    private void spawnParticle(ServerWorld world, double x, double y, double z) {
        world.func_195598_a(ParticleTypes.field_197631_x, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
    }
    
    @Override
    public void onPlayerEliminated(UUID uuid) {
        // The caller passes only a UUID, so it is removed from both sets; removing a UUID that is
        // not in a set changes nothing.
        team1Alive.remove(uuid);
        team2Alive.remove(uuid);
    }
    
    @Override
    public boolean isComplete() {
        return complete;
    }
    
    @Override
    public int getWinningTeam() {
        return winningTeam;
    }
    
    @Override
    public void cleanup(ServerWorld world) {
        // Scores and winner are kept, so getStatusMessage and getWinningTeam still answer until
        // the next setup.
        team1Alive.clear();
        team2Alive.clear();
    }
    
    @Override
    public String getStatusMessage() {
        // Unformatted text with team 1 listed first.
        return "Score: " + team1Score + " - " + team2Score;
    }
    
    private void broadcastToAll(ServerWorld world, ITextComponent msg) {
        // Merging into one set means a UUID listed on both teams gets the message once; only
        // fighters still in play are reached.
        Set<UUID> all = new HashSet<>();
        all.addAll(team1Alive);
        all.addAll(team2Alive);
        for (UUID uuid : all) {
            ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(uuid);
            if (p != null) {
                p.func_145747_a(msg, p.func_110124_au());
            }
        }
    }
}
