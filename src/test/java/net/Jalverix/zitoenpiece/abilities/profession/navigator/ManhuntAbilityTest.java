/*
 * Checks that Manhunt refuses a level-1 navigator, then at level 5 locates the other player 40
 * blocks away, and fails when used again straight after.
 */
package net.Jalverix.zitoenpiece.abilities.profession.navigator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class ManhuntAbilityTest {

    // ABL-21
    // CLI-28 (manhunt: level 5 and up)
    @Test
    void manhuntLocatesOtherPlayersFromLevelFiveOnly() {
        Game.join("ManhuntPrey");
        Game.run("move 5300 64 40");
        // The tester joins after the prey, and the commands that follow act for the tester.
        Game.join("ManhuntTester");
        Game.run("move 5300 64 0");
        Game.run("/profession set navigator");
        Game.run("/profession setlevel 1");
        String refused = Game.run("ability zitoenpiece:manhunt");
        assertTrue(refused.contains("You need Navigator Level 5 to use Manhunt!"), refused);

        Game.run("/profession setlevel 5");
        String located = Game.run("ability zitoenpiece:manhunt");
        assertTrue(located.contains("Targets located:"), located);
        assertTrue(Game.run("ability zitoenpiece:manhunt").contains("Manhunt failed"));
    }
}
