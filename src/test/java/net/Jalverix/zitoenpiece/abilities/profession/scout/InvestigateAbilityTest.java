package net.Jalverix.zitoenpiece.abilities.profession.scout;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class InvestigateAbilityTest {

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
        Game.join("InvestigateTester");
        Game.run("ability zitoenpiece:investigate");
        String obtained = Game.run("tick 80");
        assertTrue(obtained.contains("Obtained "), obtained);
    }
}
