/*
 * Checks that Observation Killer, used by a Busoshoku-awakened player on a player three blocks
 * away who has Kenbunshoku foresight active, covers that player's screen with a fill a tick later,
 * and that the fill is gone after 60 more ticks.
 */
package net.Jalverix.zitoenpiece.client.haki;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class HaoshokuScreenEffectTest {

    /**
     * The fill spanning the whole frame. The colour is left open, so this prefix matches the fill
     * whatever colour it has.
     */
    private static final String WASH = "overlay fill 0,0 427x240 colour #";

    // CLI-50 (Observation Killer washes the hit player's screen, fading out over 60 ticks)
    @Test
    void observationKillerWashesTheHitPlayersScreenUntilItFades() {
        Game.join("WashSeer");
        Game.run("move 61000 64 61000");
        Game.run("ability zitoenpiece:kenbunshoku_haki_foresight");
        Game.join("WashKiller");
        Game.run("move 61003 64 61000");
        Game.run("/haki awaken WashKiller busoshoku");
        Game.run("/hakiexp busoshoku 150");
        String hit = Game.run("ability zitoenpiece:haoshoku_haki_observation_killer");
        assertTrue(hit.contains("[WashSeer] §cYou feel uneasy, finding it hard to focus"), hit);

        // The frame must be taken from the hit player's client, not the killer's.
        Game.join("WashSeer");
        Game.run("tick 1");
        String frame = Game.run("frame");
        assertTrue(frame.contains(WASH) && frame.contains("overlay fill 0,0 427x40 colour #"), frame);
        // The fill must be gone from the frame 60 ticks after the first check.
        Game.run("tick 60");
        frame = Game.run("frame");
        assertFalse(frame.contains(WASH), frame);
    }
}
