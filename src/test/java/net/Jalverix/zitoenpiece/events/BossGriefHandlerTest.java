package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/** A mob's explosion clears blocks only if the mob griefing event lets it; the mod's bosses are denied. */
class BossGriefHandlerTest {

    /** The mob spawned at x 7800 + offset explodes next to a stone block; whether the block is still there. */
    private static boolean stoneSurvives(String mob, int offset) {
        ServerWorld world = Game.join("EvtGriefWatcher").func_71121_q();
        int x = 7800 + offset;
        Game.run("place minecraft:stone " + (x + 1) + " 64 0");
        String spawned = Game.run("spawn " + mob + " " + x + " 64 0").trim();
        Entity exploder = world.func_73045_a(Integer.parseInt(spawned.substring(spawned.lastIndexOf(' ') + 1)));
        AbilityHelper.newExplosion(exploder, world, x, 64, 0, 2).doExplosion();
        return !world.func_175623_d(new BlockPos(x + 1, 64, 0));
    }

    // EVT-62 (mod bosses do not grief blocks)
    @Test
    void aBossExplosionLeavesTheBlocks() {
        assertTrue(stoneSurvives("zitoenpiece:moria", 0));
        assertFalse(stoneSurvives("minecraft:villager", 50), "another mob's explosion clears them");
    }
}
