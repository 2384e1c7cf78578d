package net.Jalverix.zitoenpiece.data.traits.traits;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class BigEaterTest {

    // DAT-14 (a Big Eater gets extra saturation from what it eats)
    @Test
    void aBigEaterGetsExtraSaturationFromBread() {
        Game.join("TrtBreadEater");
        Game.run("/trait set TrtBreadEater BIG_EATER");
        Game.run("move 7900 64 0");
        Game.run("give minecraft:bread");
        Game.run("use");
        Game.run("tick 40");
        // the bread's own 5 x 0.6 x 2 = 6 on the 5 a player starts with, and 0.6 / 5 more
        String shown = Game.run("status");
        assertTrue(shown.contains("food 20, saturation 11.12"), shown);
    }
}
