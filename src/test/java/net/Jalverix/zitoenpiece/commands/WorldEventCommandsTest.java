/*
 * Drives /worldevent through the Game console against the WorldEventManager singleton, whose state
 * carries over between tests. The first test clears any running event before starting one, then
 * checks that only one event runs until a stop. The second test toggles the enabled flag twice so
 * it ends as it began, then checks the forced-next reply.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.worldevent.WorldEventManager;
import net.Jalverix.zitoenpiece.testing.Game;

class WorldEventCommandsTest {

    // CMD-102, CMD-103
    // SYS-03 (an operator starts, refuses a second and stops world events)
    @Test
    void oneEventRunsAtATimeUntilStopped() {
        Game.join("WorldEventAdmin");
        // An event left running by an earlier test would make the start below refuse, so any
        // active event is cancelled first.
        Game.run("/worldevent stop");
        assertTrue(Game.run("/worldevent start kraken_attack").contains("Unknown event type: kraken_attack"));
        // The trailing x y z are optional, and status echoes them back as the event's position.
        String shown = Game.run("/worldevent start colosseum_tournament 40 64 -40");
        assertTrue(shown.contains("Started event: colosseum_tournament at 40, 64, -40"), shown);
        shown = Game.run("/worldevent status");
        assertTrue(shown.contains("Active event: colosseum_tournament") && shown.contains("Position: 40, 64, -40"), shown);
        // The refusal does not depend on the event type; any start is refused while one is active.
        assertTrue(Game.run("/worldevent start shamrock_world_boss").contains("An event is already active. Use /worldevent stop first."));

        assertTrue(Game.run("/worldevent stop").contains("All active events cancelled."));
        assertFalse(WorldEventManager.getInstance().hasAnyActiveEvent());
        // Stopping when nothing runs gives a distinct reply rather than repeating the cancel
        // message.
        assertTrue(Game.run("/worldevent stop").contains("No active event to stop."));
        assertTrue(Game.run("/worldevent status").contains("Active event: None"));
    }

    // CMD-103, CMD-104
    // SYS-03 (an operator lists, toggles and forces the next check)
    @Test
    void listToggleAndForceNext() {
        Game.join("WorldEventAdmin");
        assertTrue(Game.run("/worldevent list").contains("§fcolosseum_tournament"));
        // Comparing against the starting value makes the test hold whichever state the manager
        // starts in.
        boolean before = WorldEventManager.getInstance().isEnabled();
        Game.run("/worldevent toggle");
        assertEquals(!before, WorldEventManager.getInstance().isEnabled());
        Game.run("/worldevent toggle");
        assertEquals(before, WorldEventManager.getInstance().isEnabled());
        assertTrue(Game.run("/worldevent forcenext").contains("Next event check will happen in ~1 tick."));
    }
}
