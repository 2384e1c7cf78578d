package net.Jalverix.zitoenpiece.events.impeldown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.entities.PrisonerNpcEntity;
import net.Jalverix.zitoenpiece.testing.Game;

/** The NPC prisoners of Impel Down are noticed when they get out of their cells. */
public class PrisonPopulationTest {

    /** A Level 1 cell for four from (x, 64, -15700) to (x + 3, 67, -15697), its prisoners spawned at (sx, 64, -15700). */
    public static void cellAt(int x, int sx) {
        Game.run("move " + x + " 64 -15700");
        Game.run("/impeldown enable");
        Game.run("/impeldown cell pos1");
        Game.run("move " + (x + 3) + " 67 -15697");
        Game.run("/impeldown cell pos2");
        Game.run("move " + sx + " 64 -15700");
        Game.run("/impeldown cell add 1 4");
    }

    /**
     * A cell at x with its prisoners spawned at sx and the exit threshold at ex, filled while the jailer stands away;
     * answers what was shown until every prisoner was gone, then takes the prison down.
     */
    private static String prisonersGoneFrom(String jailer, int x, int sx, int ex) {
        Game.join(jailer);
        cellAt(x, sx);
        Game.run("move " + ex + " 64 -15700");
        Game.run("/impeldown anchor add exit_threshold 1");
        Game.run("/wg rank jailer cellblock_guard");
        Game.run("move " + (x + 100) + " 64 -15700");
        Game.run("/impeldown population fill");
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 30 && PrisonPopulation.count() > 0; i++) shown.append(Game.run("tick 20"));
        assertEquals(0, PrisonPopulation.count());
        Game.run("move " + ex + " 64 -15700");
        Game.run("/impeldown anchor remove");
        Game.run("move " + (x + 1) + " 64 -15699");
        Game.run("/impeldown cell remove");
        return shown.toString();
    }

    // EVT-118
    @Test
    void prisonersSpawnedOutsideTheirCellEscapeByTheExit() {
        String shown = prisonersGoneFrom("EvtIdWatcher", 18000, 18010, 18010);
        assertTrue(shown.contains("[EvtIdWatcher] §4A prisoner has escaped Impel Down."), shown);
    }

    // at the breakout a prisoner out of his cell makes for the exit, with the alarm
    @Test
    void aPrisonerBreakingOutIsAnnouncedAndMakesForTheExit() {
        String shown = prisonersGoneFrom("EvtIdAlarmed", 19000, 19006, 19018);
        assertTrue(shown.contains("[EvtIdAlarmed] §cA prisoner is loose on Level 1."), shown);
    }

    // issue 35.2: a prisoner out of his cell is routed back, and stands down once he is in again
    @Test
    void aPrisonerBackInHisCellStandsDown() {
        Game.join("EvtIdReturner");
        cellAt(20000, 20001);
        Game.run("move 20100 64 -15700");
        Game.run("/impeldown population fill");
        PrisonerNpcEntity prisoner = (PrisonerNpcEntity) Game.console().getPlayer().func_71121_q()
                .func_217461_a(PrisonPopulation.getAll().iterator().next());
        prisoner.func_70634_a(20008.5D, 64.0D, -15699.5D);
        Game.run("tick 300");
        assertTrue(prisoner.func_233580_cy_().func_177958_n() <= 20003, "back in the cell");
        assertFalse(prisoner.isEscaping());
        Game.run("/impeldown population clear");
        Game.run("move 20001 64 -15699");
        Game.run("/impeldown cell remove");
    }
}
