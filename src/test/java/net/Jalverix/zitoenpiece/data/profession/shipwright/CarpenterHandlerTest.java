/*
 * Checks that a shipwright breaking a ground block earns no profession XP, while breaking a placed
 * oak log earns some.
 */
package net.Jalverix.zitoenpiece.data.profession.shipwright;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class CarpenterHandlerTest {

    // DAT-95
    @Test
    void aShipwrightChoppingALogEarnsExperienceAndTheGroundEarnsNone() {
        Game.join("LogChopper");
        Game.run("/profession set shipwright");
        Game.run("place minecraft:oak_log 11200 64 0");
        // A ground block near the log is broken first, so its zero XP is read before any log XP is
        // added.
        Game.run("break 11200 63 1");
        assertTrue(Game.run("/profession info").contains("XP: §b0.0 /"));
        assertTrue(Game.run("break 11200 64 0").contains("broken"));
        String shown = Game.run("/profession info");
        assertTrue(!shown.contains("XP: §b0.0 /") && shown.contains("XP: §b"), shown);
    }
}
