package net.Jalverix.zitoenpiece.data.profession.archaeologist;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class PoneglyphRubbingHandlerTest {

    // WLD-14 (a rubbing of a poneglyph goes into the Expedition Log)
    @Test
    void theFirstRubbingGoesIntoANewExpeditionLog() {
        Game.join("FaultsRubber");
        Game.run("move 6100 64 0");
        Game.run("/profession set archaeologist");
        Game.run("/profession setlevel 10");
        Game.run("place mineminenomi:poneglyph 6101 64 0");
        Game.run("give zitoenpiece:ancient_paper");
        String shown = Game.run("click 6101 64 0");
        assertTrue(shown.contains("You press the paper to the stone and take a rubbing. (1/9)"), shown);
    }
}
