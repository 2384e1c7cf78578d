package net.Jalverix.zitoenpiece.events.impeldown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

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

    // EVT-118
    @Test
    void prisonersSpawnedOutsideTheirCellEscapeByTheExit() {
        Game.join("EvtIdWatcher");
        cellAt(18000, 18010);
        Game.run("/impeldown anchor add exit_threshold 1");
        Game.run("/wg rank jailer cellblock_guard");
        Game.run("move 18100 64 -15700");
        Game.run("/impeldown population fill");
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < 30 && PrisonPopulation.count() > 0; i++) shown.append(Game.run("tick 20"));
        assertTrue(shown.toString().contains("[EvtIdWatcher] §4A prisoner has escaped Impel Down."), shown.toString());
        assertEquals(0, PrisonPopulation.count());
        Game.run("move 18010 64 -15700");
        Game.run("/impeldown anchor remove");
        Game.run("move 18001 64 -15699");
        Game.run("/impeldown cell remove");
    }
}
