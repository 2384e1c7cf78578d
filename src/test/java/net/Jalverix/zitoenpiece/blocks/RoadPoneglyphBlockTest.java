/*
 * Checks that the road poneglyph is only decoration. Even an archaeologist holding ancient paper
 * gets a PASS and no rubbing. A break attempt leaves the block and its tile entity in place.
 */
package net.Jalverix.zitoenpiece.blocks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.Jalverix.zitoenpiece.tileentities.RoadPoneglyphTileEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class RoadPoneglyphBlockTest {

    // WLD-39 (the road poneglyph is decorative: no rubbing, and it can't be dug)
    @Test
    void theRoadPoneglyphTakesNoRubbingAndStays() {
        ServerPlayerEntity player = Game.join("RoadReader");
        // Level 10 and the paper in hand rule out a missing skill or item as the reason no rubbing
        // is made.
        Game.run("/profession set archaeologist");
        Game.run("/profession setlevel 10");
        Game.run("place zitoenpiece:road_poneglyph 3500 64 0");
        Game.run("give zitoenpiece:ancient_paper");
        String shown = Game.run("click 3500 64 0");
        assertTrue(shown.contains("PASS") && !shown.contains("rubbing"), shown);
        assertTrue(Game.run("break 3500 64 0").contains("not broken"));
        assertTrue(player.func_71121_q().func_175625_s(new BlockPos(3500, 64, 0)) instanceof RoadPoneglyphTileEntity);
    }
}
