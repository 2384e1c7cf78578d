package net.Jalverix.zitoenpiece.denden.contacts;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class ContactActionsTest {

    /** Dials the Unnamed Mercenary, a pirate's third contact, and waits for him to answer. */
    private static String callTheMercenary() {
        Game.run("use");
        Game.run("tick 2");
        Game.run("clickat 180 140");
        return Game.run("tick 102");
    }

    // SYS-48 (the Unnamed Mercenary summoned by a call, and not twice while he waits)
    @Test
    void theMercenaryComesWhenCalledAndOnlyOnce() {
        Game.join("SysMercCaller");
        Game.run("faction pirate");
        Game.run("move 7700 64 0");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        String shown = callTheMercenary();
        assertTrue(shown.contains("Someone is waiting nearby."), shown);
        Game.run("tick 2");
        shown = callTheMercenary();
        assertTrue(shown.contains("He is already nearby."), shown);
    }
}
