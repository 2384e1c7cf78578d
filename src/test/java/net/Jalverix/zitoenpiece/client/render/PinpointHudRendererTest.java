package net.Jalverix.zitoenpiece.client.render;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

/** The Pinpoint compass drawn over the game while a navigator tracks a biome. */
class PinpointHudRendererTest {

    /** A navigator of that level at x picks Plains on the Pinpoint screen; the frame drawn in the tick the search ends. */
    private static String frameOnceFound(String name, int x, int level) {
        Game.join(name);
        Game.run("move " + x + " 64 -25000");
        Game.run("/profession set navigator");
        Game.run("/profession setlevel " + level);
        Game.run("ability zitoenpiece:pinpoint");
        Game.run("type 1 plains");
        Game.run("clickat 150 76");
        for (int i = 0; i < 20 && !Game.run("tick 1").contains("Found! Now tracking"); i++) {
        }
        return Game.run("frame");
    }

    // CLI-27 (Pinpoint compass HUD: a compass with the tracked biome's name and its distance)
    @Test
    void theTrackedBiomeIsShownUnderACompassWithItsDistance() {
        // The whole world is plains: the biome found is where the navigator stands.
        String frame = frameOnceFound("CliPinpointHud", -25000, 10);
        assertTrue(frame.contains("overlay texture minecraft:textures/item/compass_"), frame);
        assertTrue(frame.contains("overlay text \"Plains\" at 383,46"), frame);
        assertTrue(frame.contains("overlay text \"0m\""), frame);
    }

    // CLI-27 (below level 5 the compass shows no distance)
    @Test
    void aNavigatorBelowLevelFiveSeesNoDistance() {
        String frame = frameOnceFound("CliPinpointNovice", -25200, 4);
        assertTrue(frame.contains("overlay text \"Plains\""), frame);
        assertFalse(frame.contains("overlay text \"0m\""), frame);
    }

    // the mission syncs of each second cleared a navigator's biome tracking on his client
    @Test
    void theCompassStaysWhileARevolutionaryTracksAFarBiome() {
        Game.join("CliPinpointRevo");
        Game.run("faction revolutionary");
        Game.run("move -25600 64 -25000");
        Game.run("biome minecraft:desert -25600 -24800 -25500 -24700");
        Game.run("/profession set navigator");
        Game.run("/profession setlevel 10");
        Game.run("ability zitoenpiece:pinpoint");
        Game.run("type 1 desert");
        Game.run("clickat 150 76");
        for (int i = 0; i < 100 && !Game.run("tick 1").contains("Found! Now tracking"); i++) {
        }
        Game.run("tick 100");
        String frame = Game.run("frame");
        assertTrue(frame.contains("overlay text \"Desert\" at 383,46"), frame);
    }
}
