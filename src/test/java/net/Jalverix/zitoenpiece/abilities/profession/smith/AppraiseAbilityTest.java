/*
 * Checks Appraise for a level-1 smith. An empty hand is refused. Once a katana is given, the
 * ability starts appraising and, 210 ticks later, reports a finished appraisal that names the
 * katana.
 */
package net.Jalverix.zitoenpiece.abilities.profession.smith;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class AppraiseAbilityTest {

    // ABL-27
    @Test
    void appraiseGradesTheHeldWeaponAndRefusesAnEmptyHand() {
        Game.join("AppraiseTester");
        Game.run("move 5200 64 0");
        Game.run("/profession set smith");
        Game.run("/profession setlevel 1");
        String refused = Game.run("ability zitoenpiece:appraise");
        assertTrue(refused.contains("You must be holding a weapon or armor to appraise!"), refused);

        // The katana is given only after the refusal, so the same smith covers both outcomes.
        Game.run("give mineminenomi:katana");
        assertTrue(Game.run("ability zitoenpiece:appraise").contains("Appraising..."));
        String appraised = Game.run("tick 210");
        assertTrue(appraised.contains("Appraisal complete! ") && appraised.contains("katana"), appraised);
    }
}
