/*
 * Checks that bounty board blocks placed alone stay SINGLE parts that ignore a knot click, and
 * that four placed as a two-by-two square become one board whose parts, clicked with a knot, open
 * the bounty board screen.
 */
package net.Jalverix.zitoenpiece.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class BountyBoardBlockTest {

    // SYS-32 (a formed bounty board opens the board)
    // WLD-34 (four boards form the bounty board)
    @Test
    void fourBoardsFormASquareThatOpensTheBountyScreen() {
        ServerPlayerEntity player = Game.join("BoardBuilder");
        Game.run("give zitoenpiece:bounty_board_block 4");
        Game.run("click 2100 70 5");
        Game.run("give zitoenpiece:knot");
        assertTrue(Game.run("click 2100 70 5").contains("PASS"));
        assertEquals(BoardPart.SINGLE, player.func_71121_q().func_180495_p(new BlockPos(2100, 70, 5)).func_177229_b(BountyBoardBlock.PART));

        Game.run("give zitoenpiece:bounty_board_block 3");
        Game.run("click 2101 70 5");
        Game.run("click 2100 71 5");
        Game.run("click 2101 71 5");
        // Once the fourth block completes the square, the first block, at the lowest corner,
        // becomes the ORIGIN and the opposite upper corner a HIDDEN part.
        assertEquals(BoardPart.ORIGIN, player.func_71121_q().func_180495_p(new BlockPos(2100, 70, 5)).func_177229_b(BountyBoardBlock.PART));
        assertEquals(BoardPart.HIDDEN, player.func_71121_q().func_180495_p(new BlockPos(2101, 71, 5)).func_177229_b(BountyBoardBlock.PART));
        Game.run("give zitoenpiece:knot");
        // A HIDDEN corner is clicked rather than the origin, so any part of a formed board opens
        // the screen.
        Game.run("click 2101 71 5");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("BountyBoardScreen"), shown);
    }
}
