/*
 * Runs a two-player race from the arena to a randomly chosen point. setup takes the first fighter
 * of each team as that team's racer and picks a finish 150 to 249 blocks away at a random bearing.
 * It marks the finish with a three-block pillar and gives each racer a tagged, named compass plus
 * a chat message with the coordinates. tick, called each game tick, looks both racers up by UUID
 * and ends the game when one comes within five blocks of the finish, when a racer is offline, or
 * after the timeout. cleanup removes the pillar and takes back the tagged compasses.
 */
package net.Jalverix.zitoenpiece.davyback.games;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;

/**
 * Race - First to reach the finish point wins
 * One racer from each team. Each gets a compass named with the finish coordinates.
 * Random finish point generated. Distance check for active player competition.
 */
public class RaceGame implements IDavyBackGame {
    /**
     * Compared with tickCount, so the limit is 6000 calls to tick.
     */
    private static final int TIMEOUT_TICKS = 6000; // 5 minutes timeout
    /**
     * Radius around the finish block, checked against the racer's block position.
     */
    private static final double FINISH_RADIUS = 5.0; // Distance to consider "reached"
    private static final int RACE_DISTANCE_MIN = 150;
    private static final int RACE_DISTANCE_MAX = 250;
    
    private final Random random = new Random();
    private UUID team1Racer = null;
    private UUID team2Racer = null;
    private BlockPos finishPoint = null;
    private boolean complete = false;
    private int winningTeam = 0;
    private int tickCount = 0;
    private ServerWorld gameWorld = null;
    
    @Override
    public void setup(ServerWorld world, BlockPos arenaCenter, int arenaRadius, List<ServerPlayerEntity> team1Fighters, List<ServerPlayerEntity> team2Fighters) {
        gameWorld = world;
        
        // Get one racer from each team
        team1Racer = team1Fighters.get(0).func_110124_au();
        team2Racer = team2Fighters.get(0).func_110124_au();
        
        // Generate random finish point
        double angle = random.nextDouble() * Math.PI * 2;
        // nextInt(100) gives 0 to 99, so the distance is 150 to 249.
        int distance = RACE_DISTANCE_MIN + random.nextInt(100);
        // The cast truncates toward zero; for a center at x=100, angle 0 and distance 200, finishX
        // is 300 and finishZ equals the center's z.
        int finishX = arenaCenter.func_177958_n() + (int)(Math.cos(angle) * distance);
        int finishZ = arenaCenter.func_177952_p() + (int)(Math.sin(angle) * distance);
        // The height comes from the MOTION_BLOCKING heightmap for that column, so the finish sits
        // at the column's surface level.
        int finishY = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING, finishX, finishZ);
        finishPoint = new BlockPos(finishX, finishY, finishZ);
        
        // Build a 3-block marker pillar at the finish point for visibility
        for (int y = 0; y < 3; y++) {
            // Places blocks at finishY, finishY+1 and finishY+2; cleanup later clears only these
            // three positions, and only where they still hold this block.
            world.func_180501_a(finishPoint.func_177981_b(y), Blocks.field_150426_aN.func_176223_P(), 3);
        }
        
        // Give a compass labelled with the finish coordinates to both racers
        ServerPlayerEntity racer1 = team1Fighters.get(0);
        ServerPlayerEntity racer2 = team2Fighters.get(0);
        
        for (ServerPlayerEntity racer : new ServerPlayerEntity[]{racer1, racer2}) {
            ItemStack compass = new ItemStack(Items.field_151111_aL);
            CompoundNBT tag = compass.func_196082_o();
            // This boolean flag is what removeRaceCompass looks for; the custom name is never
            // checked.
            tag.func_74757_a("DavyBackRace", true);
            compass.func_200302_a(new StringTextComponent(
                TextFormatting.GOLD + "Race Compass - " + 
                TextFormatting.WHITE + "X:" + finishX + " Z:" + finishZ
            ));
            racer.field_71071_by.func_70441_a(compass);
            
            // Tell racer where to go
            racer.func_145747_a(new StringTextComponent(
                TextFormatting.YELLOW + "Race to " + 
                TextFormatting.WHITE + "X:" + finishX + " Z:" + finishZ +
                TextFormatting.YELLOW + " (" + distance + " blocks away)"
            ), racer.func_110124_au());
        }
        
        // Reset here so a reused instance starts over; the racer UUIDs and finish point are
        // overwritten above.
        complete = false;
        winningTeam = 0;
        tickCount = 0;
    }
    
    @Override
    public void tick(ServerWorld world) {
        tickCount++;
        
        // Looked up fresh on every tick; null means the UUID is not an online player.
        ServerPlayerEntity racer1 = world.func_73046_m().func_184103_al().func_177451_a(team1Racer);
        ServerPlayerEntity racer2 = world.func_73046_m().func_184103_al().func_177451_a(team2Racer);
        
        // Check if racers reached the finish
        if (racer1 != null && isAtFinish(racer1)) {
            complete = true;
            winningTeam = 1;
            broadcastToRacers(world, new StringTextComponent(TextFormatting.GREEN + "" + racer1.func_200200_C_().getString() + " reached the finish first!"));
            // Returning skips the distance, disconnect and timeout checks on this final tick.
            return;
        }
        
        if (racer2 != null && isAtFinish(racer2)) {
            complete = true;
            winningTeam = 2;
            broadcastToRacers(world, new StringTextComponent(TextFormatting.GREEN + "" + racer2.func_200200_C_().getString() + " reached the finish first!"));
            return;
        }
        
        // Show distance updates every 5 seconds
        if (tickCount % 100 == 0) {
            if (racer1 != null) {
                double dist1 = Math.sqrt(racer1.func_233580_cy_().func_177951_i(finishPoint));
                racer1.func_146105_b(new StringTextComponent(TextFormatting.GRAY + "Distance: " + (int)dist1 + " blocks"), true);
            }
            if (racer2 != null) {
                double dist2 = Math.sqrt(racer2.func_233580_cy_().func_177951_i(finishPoint));
                racer2.func_146105_b(new StringTextComponent(TextFormatting.GRAY + "Distance: " + (int)dist2 + " blocks"), true);
            }
        }
        
        // Check if a racer disconnected
        if (racer1 == null && racer2 != null) {
            complete = true;
            winningTeam = 2;
        } else if (racer2 == null && racer1 != null) {
            complete = true;
            winningTeam = 1;
        } else if (racer1 == null) {
            // Both disconnected - random win
            complete = true;
            winningTeam = random.nextBoolean() ? 1 : 2;
        }
        
        // Timeout - closest to finish wins
        if (tickCount >= TIMEOUT_TICKS) {
            complete = true;
            double dist1 = racer1 != null ? racer1.func_233580_cy_().func_177951_i(finishPoint) : Double.MAX_VALUE;
            double dist2 = racer2 != null ? racer2.func_233580_cy_().func_177951_i(finishPoint) : Double.MAX_VALUE;
            winningTeam = dist1 <= dist2 ? 1 : 2;
        }
    }
    
    private boolean isAtFinish(ServerPlayerEntity player) {
        // Measures from the racer's block position rather than the exact coordinates.
        return player.func_233580_cy_().func_218141_a(finishPoint, FINISH_RADIUS);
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
        // Remove finish point marker pillar
        if (finishPoint != null) {
            for (int y = 0; y < 3; y++) {
                BlockPos pos = finishPoint.func_177981_b(y);
                // Only blocks still of the placed type are removed, so a position whose block has
                // been replaced is left as it is.
                if (world.func_180495_p(pos).func_177230_c() == Blocks.field_150426_aN) {
                    world.func_217377_a(pos, false);
                }
            }
        }
        
        // Remove race compasses
        ServerPlayerEntity r1 = world.func_73046_m().func_184103_al().func_177451_a(team1Racer);
        ServerPlayerEntity r2 = world.func_73046_m().func_184103_al().func_177451_a(team2Racer);
        removeRaceCompass(r1);
        removeRaceCompass(r2);
    }
    
    private void removeRaceCompass(ServerPlayerEntity player) {
        if (player == null) return;
        // Scans every slot the inventory reports and clears each matching stack, so duplicate
        // compasses are removed too.
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack stack = player.field_71071_by.func_70301_a(i);
            // The tag-presence test comes before the tag is read, so compasses without a tag are
            // skipped.
            if (stack.func_77973_b() == Items.field_151111_aL && stack.func_77942_o() && stack.func_77978_p().func_74767_n("DavyBackRace")) {
                player.field_71071_by.func_70299_a(i, ItemStack.field_190927_a);
            }
        }
    }
    
    @Override
    public String getStatusMessage() {
        // Fixed text that reports no distance or remaining time.
        return "Race in progress...";
    }
    
    private void broadcastToRacers(ServerWorld world, ITextComponent msg) {
        // Racers who are offline are skipped without any message.
        ServerPlayerEntity r1 = world.func_73046_m().func_184103_al().func_177451_a(team1Racer);
        ServerPlayerEntity r2 = world.func_73046_m().func_184103_al().func_177451_a(team2Racer);
        if (r1 != null) r1.func_145747_a(msg, r1.func_110124_au());
        if (r2 != null) r2.func_145747_a(msg, r2.func_110124_au());
    }
}
