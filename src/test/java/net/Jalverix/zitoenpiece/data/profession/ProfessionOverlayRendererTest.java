/*
 * Joins a player, makes him a cook and opens the stats screen, then checks that the captured
 * screen text names the profession together with its title.
 */
package net.Jalverix.zitoenpiece.data.profession;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class ProfessionOverlayRendererTest {

    // DAT-91
    @Test
    void theStatsScreenShowsTheProfessionWithItsTitle() {
        Game.join("ProfStatsReader");
        Game.run("/profession set cook");
        Game.run("stats");
        String shown = Game.run("screen");
        // The screen text is captured before closing, so the assertion checks what was shown while
        // the stats screen was open.
        Game.run("close");
        assertTrue(shown.contains("text \"Profession: Cook - Rookie Cook\""), shown);
    }
}
