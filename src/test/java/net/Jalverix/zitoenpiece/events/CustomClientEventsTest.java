package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class CustomClientEventsTest {

    // EVT-34 (the client hides a player suppressed against Kenbunshoku while its own Aura runs), and its rule: an
    // Aura not running (not yet, or no longer) hides nothing
    @Test
    void aSuppressedPlayerIsNotDrawnWhileTheViewersAuraRuns() {
        Game.join("EvtSuppressed");
        Game.run("move 7010 64 0");
        Game.run("ability zitoenpiece:kenbunshoku_haki_suppression");
        Game.join("EvtAuraViewer");
        Game.run("move 7012 64 0");
        Game.run("tick 2");
        assertTrue(Game.run("frame").contains("EvtSuppressed drawn"));

        Game.run("ability mineminenomi:kenbunshoku_haki_aura");
        Game.run("tick 2");
        assertTrue(Game.run("frame").contains("EvtSuppressed not drawn"));

        Game.run("ability mineminenomi:kenbunshoku_haki_aura"); // the Aura stops
        Game.run("tick 2");
        assertTrue(Game.run("frame").contains("EvtSuppressed drawn"));
    }
}
