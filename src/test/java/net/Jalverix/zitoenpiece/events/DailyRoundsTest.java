/*
 * Sets up one of each party to the daily rounds, then advances the world to the next multiple of
 * 24000 ticks in one step. After that it checks the captain's 2000 Belly salary, the pirate's
 * unchanged Belly, the admiral's strike, the revolutionary officer's warning and a larger prison
 * population. Belly and prisoner counts are read before the wait so each change is measured
 * against them. The finally block removes the admiral, the revolutionary post, the prisoners and
 * the cell even when an assertion fails.
 */
package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.events.impeldown.PrisonPopulation;
import net.Jalverix.zitoenpiece.events.impeldown.PrisonPopulationTest;
import net.Jalverix.zitoenpiece.events.navy.AdmiralsTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/**
 * What the server does on its rounds, every 5 minutes and once a day of game time; one wait for the day's turn
 * serves every round at once.
 */
class DailyRoundsTest {

    // EVT-89, EVT-94, EVT-101, EVT-117, and the salary's rule: a pirate is paid nothing
    @Test
    void theDaysTurnPaysMarinesStrikesTheUnworthyAndRestocksThePrison() {
        ServerPlayerEntity captain = Game.join("EvtPaidCaptain");
        Game.run("move 18700 64 -15000");
        Game.run("faction marine");
        Game.run("/navy rank captain");
        // Read before the day turns, so the check below can expect exactly this plus 2000.
        long belly = EntityStatsCapability.get(captain).getBelly();
        ServerPlayerEntity pirate = Game.join("EvtUnpaidPirate");
        Game.run("faction pirate");
        // The pirate's Belly is also read beforehand, to show that no salary is paid to him.
        long pirateBelly = EntityStatsCapability.get(pirate).getBelly();

        // Built by the admirals test's helper at this spot; the warning below expects his doriki
        // to be under 8000.
        ServerPlayerEntity admiral = AdmiralsTest.admiral("EvtRyokusaru", 18710, 92, 76);

        Game.join("EvtRevoOfficer");
        Game.run("faction revolutionary");
        Game.run("/revo army east");
        Game.run("/revo rank officer");
        // Zero conviction puts him below what the officer post demands, which brings on the
        // Revolutionary HQ warning.
        Game.run("/conviction set 0");

        Game.join("EvtIdStocker");
        PrisonPopulationTest.cellAt(18720, 18721);
        // Counted after the cell exists and before the wait, so growth shows that the prison was
        // restocked.
        int prisoners = PrisonPopulation.count();
        try {
            long time = captain.func_71121_q().func_82737_E();
            // Ticks to the next whole day; for example, at time 30000, 30000 % 24000 is 6000, so
            // 18000 ticks run and the world reaches 48000. At an exact multiple, a full 24000
            // ticks run.
            String shown = Game.run("tick " + (24000 - time % 24000));
            assertTrue(shown.contains("[EvtPaidCaptain] §a[Navy Payroll] §fYou received your daily salary of §62000 Belly"), shown);
            assertEquals(belly + 2000, EntityStatsCapability.get(captain).getBelly());
            assertEquals(pirateBelly, EntityStatsCapability.get(pirate).getBelly());
            assertTrue(shown.contains("[EvtRyokusaru] §c[Navy HQ] §fYour doriki has dropped below 8000!"), shown);
            assertTrue(AdmiralData.get(admiral.func_71121_q()).getStrikes(admiral.func_110124_au()) > 0);
            assertTrue(shown.contains("[EvtRevoOfficer] §c[Revolutionary HQ] §fYour conviction has fallen below what your post demands."), shown);
            assertTrue(PrisonPopulation.count() > prisoners);
        } finally {
            AdmiralsTest.dismiss(admiral);
            Game.join("EvtRevoOfficer");
            Game.run("/revo vacate");
            Game.join("EvtIdStocker");
            Game.run("/impeldown population clear");
            Game.run("move 18721 64 -15699");
            Game.run("/impeldown cell remove");
        }
    }
}
