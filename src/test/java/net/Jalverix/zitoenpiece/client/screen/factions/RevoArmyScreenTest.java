/*
 * A revolutionary commander names an officer of his own army as captain from the Command page, and
 * the test checks the seat rank that the world's RevoData then holds for the officer.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class RevoArmyScreenTest {
    // DAT-55
    @Test
    void aCommanderNamesAnOfficerOfHisArmyCaptain() {
        ServerPlayerEntity officer = Game.join("RevoNamedCaptain");
        Game.run("faction revolutionary");
        Game.run("/revo army south RevoNamedCaptain");
        Game.run("/revo rank officer RevoNamedCaptain");
        Game.run("/conviction set 1000");
        Game.join("RevoSouthCmdr");
        Game.run("move 32100 64 31500");
        Game.run("faction revolutionary");
        Game.run("/revo army south RevoSouthCmdr");
        Game.run("/revo rank commander RevoSouthCmdr");
        // The finally block closes the screen and vacates both seats even when an assertion fails,
        // so the seats stay free for other tests.
        try {
            NavyDutiesScreenTest.openFromStats("The Cause", "Command");
            Game.run("press Name a Captain");
            String shown = Game.run("screen");
            // The dump shows the officer's row as RevoNamedCaptain" at x,y. Skipping the 21
            // characters of that prefix leaves the position as the first word, which goes to
            // clickat with the comma turned into a space.
            String at = shown.substring(shown.indexOf("RevoNamedCaptain\" at ") + 21).split("\\s")[0];
            Game.run("clickat " + at.replace(',', ' '));
            Game.run("tick 1");
            assertEquals(RevoRank.CAPTAIN, RevoData.get(officer.func_71121_q()).getHeldSeatRank(officer.func_110124_au()), shown);
        } finally {
            Game.run("close");
            Game.run("/revo vacate RevoNamedCaptain");
            Game.run("/revo vacate RevoSouthCmdr");
        }
    }
}
