/*
 * Drives the world event queue through the console: forcing the next check queues an event, only
 * the player with Voice of All Things hears its warning, and the event starts only once the delay
 * counted in ticks has passed.
 */
package net.Jalverix.zitoenpiece.worldevent;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class WorldEventManagerTest {

    // SYS-01, SYS-02 (an event is queued at the check, its warning heard only with Voice of All Things, started 6000 ticks later)
    @Test
    void aQueuedEventIsSensedByTheVoiceOfAllThingsAndStartsFiveMinutesLater() {
        for (String name : new String[] {"SysEvtDeafA", "SysEvtDeafB", "SysEvtDeafC"}) Game.join(name);
        Game.join("SysEvtListener");
        Game.run("ability zitoenpiece:voice_of_all_things");
        Game.run("/worldevent stop");
        Game.run("/worldevent forcenext");
        String shown = Game.run("tick 3");
        assertTrue(shown.contains("[SysEvtListener] §d☆ §fYou sense a disturbance... §6"), shown);
        assertFalse(shown.contains("[SysEvtDeafA]"), shown);
        assertFalse(WorldEventManager.getInstance().hasAnyActiveEvent());

        // After 3 + 5990 = 5993 ticks the 6000-tick delay has not run out, so nothing is active
        // yet; the next 10 ticks bring the count to 6003.
        Game.run("tick 5990");
        assertFalse(WorldEventManager.getInstance().hasAnyActiveEvent());
        Game.run("tick 10");
        assertTrue(WorldEventManager.getInstance().hasAnyActiveEvent());
        Game.run("/worldevent stop");
    }
}
