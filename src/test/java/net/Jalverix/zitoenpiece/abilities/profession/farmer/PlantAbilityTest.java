/*
 * Checks that Plant, used by a level-5 farmer holding 16 wheat seeds, tills and sows the ground
 * around them within 200 ticks. It requires at least one wheat block in the square counted below,
 * and profession experience that has moved off 0.0.
 */
package net.Jalverix.zitoenpiece.abilities.profession.farmer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class PlantAbilityTest {

    // ABL-31
    @Test
    void aFarmerTillsTheGrassAroundAndSowsTheSeedsHeld() {
        ServerPlayerEntity player = Game.join("SeedSower");
        Game.run("move 11600.5 64 0.5");
        Game.run("/profession set farmer");
        Game.run("/profession setlevel 5");
        Game.run("give minecraft:wheat_seeds 16");
        Game.run("ability zitoenpiece:plant");
        Game.run("tick 200");
        int sown = 0;
        // The box runs from 11595 to 11605 in x and from -5 to 5 in z at y 64, both corners
        // included: 121 positions around the player.
        for (BlockPos pos : BlockPos.func_218278_a(new BlockPos(11595, 64, -5), new BlockPos(11605, 64, 5))) {
            if (player.func_71121_q().func_180495_p(pos).func_177230_c() == Blocks.field_150464_aj) sown++;
        }
        assertTrue(sown > 0);
        assertTrue(!Game.run("/profession info").contains("XP: §b0.0 /"));
    }
}
