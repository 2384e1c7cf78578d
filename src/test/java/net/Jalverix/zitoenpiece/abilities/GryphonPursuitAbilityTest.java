/*
 * Checks that a gryphon holder standing on the ground, with Haoshoku awakened, can use Gryphon
 * Pursuit once infusion is on.
 */
package net.Jalverix.zitoenpiece.abilities;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class GryphonPursuitAbilityTest {

    // ABL-81
    @Test
    void theGryphonHolderStandingOnTheGroundSetsOff() {
        Game.join("GryphonRider");
        Game.run("move 10800.5 64 0.5 0 0");
        Game.run("/haki awaken GryphonRider haoshoku");
        Game.run("give mineminenomi:gryphon");
        // Taking the move up starts its cooldown.
        Game.run("ability zitoenpiece:gryphon_pursuit");
        // The 220 ticks let the cooldown from the first use run out before the use that is
        // checked.
        Game.run("tick 220");
        Game.run("ability mineminenomi:haoshoku_haki_infusion");
        String shown = Game.run("ability zitoenpiece:gryphon_pursuit");
        assertTrue(shown.contains("Gryphon Pursuit used"), shown);
        Game.run("tick 60");
    }
}
