/*
 * Checks Brush for archaeologists: brushing natural stone at the bottom of a dug pit gives
 * profession XP, while a placed stone has nothing buried.
 */
package net.Jalverix.zitoenpiece.abilities.profession.archaeologist;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class BrushAbilityTest {

    // ABL-44, DAT-100
    @Test
    void anArchaeologistInAPitBrushesTheNaturalStoneBelow() {
        Game.join("PitBrusher");
        Game.run("/profession set archaeologist");
        Game.run("/profession setlevel 5");
        // Down through the grass and the dirt, standing on the stone and looking at it.
        for (int y = 63; y >= 60; y--) Game.run("break 11100 " + y + " 0");
        // Breaking y 63 down to 60 leaves the player at y 60 on the block below; x and z end in .5
        // to centre the player on the column, and pitch 90 looks straight down.
        Game.run("move 11100.5 60 0.5 0 90");
        Game.run("ability zitoenpiece:brush");
        Game.run("tick 200");
        String shown = Game.run("/profession info");
        // XP still at 0.0 would mean the 200 ticks of brushing gave nothing.
        assertFalse(shown.contains("XP: §b0.0 /"), shown);
    }

    // ABL-44
    @Test
    void aPlacedBlockHasNothingBuried() {
        Game.join("PlacedBrusher");
        Game.run("/profession set archaeologist");
        Game.run("place minecraft:stone 24200 64 0");
        Game.run("move 24200.5 65 0.5 0 90");
        assertTrue(Game.run("ability zitoenpiece:brush").contains("There is nothing buried here."));
    }
}
