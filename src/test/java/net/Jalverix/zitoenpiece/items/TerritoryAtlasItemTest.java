/*
 * Using the Territory Atlas must open the territory map screen with the title "Territory Atlas".
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class TerritoryAtlasItemTest {

    // CLI-07 (browse all territories)
    // WLD-24 (the Territory Atlas opens the map)
    @Test
    void usingTheAtlasOpensTheTerritoryMap() {
        Game.join("AtlasReader");
        Game.run("give zitoenpiece:territory_atlas");
        Game.run("use");
        String shown = Game.run("screen");
        // The screen is closed before the assertion, so it is not left open even when the match
        // fails.
        Game.run("close");
        assertTrue(shown.contains("TerritoryMapScreen \"Territory Atlas\""), shown);
    }
}
