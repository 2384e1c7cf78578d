/*
 * Checks Investigate for scouts. With no player ahead it is refused; with a target three blocks
 * ahead along z, it obtains intel within 80 ticks. The second test has up to 30 level-7 scouts
 * investigate one target, and passes once a reply lacks the target's watched warning.
 */
package net.Jalverix.zitoenpiece.abilities.profession.scout;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class InvestigateAbilityTest {

    // ABL-42
    @Test
    void investigateNeedsAPlayerInTheCrosshairAndThenObtainsIntel() {
        Game.join("InvestigateTester");
        Game.run("move 5400 64 0 0 0");
        Game.run("/profession set scout");
        Game.run("/profession setlevel 1");
        String refused = Game.run("ability zitoenpiece:investigate");
        assertTrue(refused.contains("No player in range. Look at your target!"), refused);

        Game.join("InvestigateTarget");
        Game.run("move 5400 64 3");
        // Joining the tester again makes the next commands act for the tester rather than the
        // target who joined just before.
        Game.join("InvestigateTester");
        Game.run("ability zitoenpiece:investigate");
        String obtained = Game.run("tick 80");
        assertTrue(obtained.contains("Obtained "), obtained);
    }

    // ABL-41: the target feels watched unless the scout's Stealth roll (one in two) hides them
    @Test
    void stealthyScoutsSometimesGoUnnoticed() {
        Game.join("StealthTarget");
        Game.run("move 23700 64 3");
        boolean unnoticed = false;
        // With the one-in-two roll, all 30 scouts being noticed has odds of 1 in 2^30, about one
        // in a billion.
        for (int scout = 0; scout < 30 && !unnoticed; scout++) {
            Game.join("StealthScout" + scout);
            Game.run("move 23700 64 0 0 0");
            Game.run("/profession set scout");
            Game.run("/profession setlevel 7");
            Game.run("ability zitoenpiece:investigate");
            String shown = Game.run("tick 80");
            // Every scout must still obtain intel; only the warning may vary between runs.
            assertTrue(shown.contains("Obtained "), shown);
            unnoticed = !shown.contains("[StealthTarget] §4You feel watched...");
        }
        assertTrue(unnoticed);
    }
}
