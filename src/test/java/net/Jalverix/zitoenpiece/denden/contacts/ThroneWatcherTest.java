package net.Jalverix.zitoenpiece.denden.contacts;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ThroneWatcherTest {

    /** Runs ticks until the Great One's call rings (a check every 600 ticks). */
    private static String waitForTheCall() {
        String shown = "";
        for (int i = 0; i < 40 && !shown.contains("is calling you..."); i++) shown = Game.run("tick 20");
        return shown;
    }

    // SYS-49 (the Great One calls the best WG candidate for an open seat: a missed call gives it up, an answered one starts the trial)
    @Test
    void aMissedOfferPassesAndAnAnsweredOneStartsTheSeatTrial() {
        ServerPlayerEntity blade = Game.join("SysThroneBlade");
        Game.run("/wg rank celestial gods_blade");
        Game.run("/devotion 6000");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.run("tick 200"); // the old generation, and with it the throne, is rolled on a player's 200th tick
        WGData seats = WGData.get(blade.func_71121_q());
        try {
            assertTrue(waitForTheCall().contains("[SysThroneBlade]"));
            String shown = Game.run("tick 420");
            assertTrue(shown.contains("[SysThroneBlade] §4You did not answer. The seat passes to another."), shown);
            assertFalse(seats.hasReservation(blade.func_110124_au(), WGRank.HOLY_KNIGHT));

            assertTrue(waitForTheCall().contains("[SysThroneBlade]"));
            shown = Game.run("use") + Game.run("tick 120");
            assertTrue(shown.contains("A seat of Holy Knight stands empty. It is offered to you."), shown);
            assertFalse(shown.contains("The world is not ready to receive you."), shown);
            assertTrue(seats.hasReservation(blade.func_110124_au(), WGRank.HOLY_KNIGHT));
        } finally {
            Game.run("/wg clearres SysThroneBlade");
            Game.run("/wg rank jailer cellblock_guard"); // no further offers
        }
    }
}
