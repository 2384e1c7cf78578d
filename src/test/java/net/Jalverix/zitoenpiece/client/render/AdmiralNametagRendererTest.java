package net.Jalverix.zitoenpiece.client.render;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class AdmiralNametagRendererTest {

    @Test
    void anAdmiralsNameplateReadsHisCodenameOnAnotherPlayersClient() {
        Game.join("NameplateAdmiral");
        Game.run("move 8900 64 0");
        Game.run("faction marine");
        Game.run("/navy rank admiral NameplateAdmiral");
        Game.run("clickat 100 30"); // Aka
        Game.run("clickat 215 30"); // Inu
        Game.run("press Confirm");
        Game.join("NameplateViewer");
        Game.run("move 8903 64 0");
        Game.run("tick 1");
        String frame = Game.run("frame");
        assertTrue(frame.contains("world text \"Admiral Akainu\""), frame);
    }
}
