/*
 * A Celestial Dragon picks the Path of the Blade on the Standing page, which sets his track to
 * ARMY. With enough devotion he then undertakes the rite, which gives him an active mission.
 * openStanding walks through stats, World Gov and Standing with a tick after each page press, and
 * returns the dump.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class WGStandingScreenTest {

    private static String openStanding() {
        Game.run("stats");
        Game.run("press World Gov");
        Game.run("tick 1");
        Game.run("press Standing");
        Game.run("tick 1");
        return Game.run("screen");
    }

    // DAT-70
    @Test
    void aCelestialDragonTakesThePathOfTheBladeAndThenItsRite() {
        ServerPlayerEntity dragon = Game.join("WGHeir");
        Game.run("move 34700 64 31500");
        Game.run("faction marine");
        Game.run("/wg rank celestial celestial_dragon WGHeir");
        Game.run("tick 1");
        String shown = openStanding();
        // The prefix text "The Path of the Blade" at is 32 characters. The click goes 3 past each
        // coordinate, so a label at 40,60 is clicked at 43 63.
        String[] at = shown.substring(shown.indexOf("text \"The Path of the Blade\" at ") + 32).split("\\s")[0].split(",");
        shown = Game.run("clickat " + (Integer.parseInt(at[0]) + 3) + " " + (Integer.parseInt(at[1]) + 3));
        assertTrue(shown.contains("You enter the training regime. Your duties begin."), shown);
        assertEquals(WGRank.Track.ARMY, DevotionCapability.get(dragon).getTrack());

        // Devotion is set to exactly the amount the GODS_BLADE rank requires before the page is
        // reopened.
        Game.run("/devotion " + WGRank.GODS_BLADE.getDevotionRequired());
        openStanding();
        Game.run("press Undertake the Rite");
        Game.run("tick 1");
        assertTrue(NavyMissionManager.getInstance().hasActiveMission(dragon.func_110124_au()));
        Game.run("/mission celestial clear WGHeir");
        Game.run("/wg rank jailer cellblock_guard WGHeir"); // out of the Celestial seats
    }
}
