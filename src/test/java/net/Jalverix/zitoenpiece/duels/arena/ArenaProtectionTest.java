/*
 * Builds a casual arena, starts a duel between two players in it, and checks that a block of its
 * floor resists breaking while the duel runs and breaks once an admin cancels the duel.
 */
package net.Jalverix.zitoenpiece.duels.arena;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class ArenaProtectionTest {

    // SYS-22 (blocks of an arena can't be broken during its duel, and come free when it ends)
    @Test
    void anArenasBlocksAreProtectedWhileItsDuelRuns() {
        Game.join("SysArenaAdmin");
        Game.run("/duel enable");
        Game.run("move 5200 64 5200");
        Game.run("/duel pos1");
        Game.run("move 5220 70 5220");
        Game.run("/duel pos2");
        // The arena spans 5200..5220 on x and z and 64..70 on y; the block under test sits at its
        // centre column, at y 63.
        Game.run("/duel set sysring casual");
        Game.join("SysArenaTarget");
        ServerPlayerEntity challenger = Game.join("SysArenaFighter");
        // The fighter challenges, and the target, made current, accepts.
        Game.run("/duel SysArenaTarget");
        Game.join("SysArenaTarget");
        assertTrue(Game.run("/duel accept SysArenaFighter").contains("have started their duel!"));

        Game.join("SysArenaFighter");
        BlockPos ground = new BlockPos(5210, 63, 5210);
        String shown = Game.run("break 5210 63 5210");
        assertTrue(shown.contains("You cannot change blocks inside an arena."), shown);
        // After the refused break the block is still in place.
        assertFalse(challenger.func_71121_q().func_175623_d(ground));

        Game.join("SysArenaAdmin");
        // Cancelling as admin ends the duel, so the same break then succeeds.
        Game.run("/duel cancel");
        Game.join("SysArenaFighter");
        Game.run("break 5210 63 5210");
        assertTrue(challenger.func_71121_q().func_175623_d(ground));
        Game.join("SysArenaAdmin");
        // The arena is removed so it does not outlast the test.
        Game.run("/duel removearena sysring");
    }
}
