/*
 * Checks that a summoning altar refuses to open until a boss is assigned to it, and then opens its
 * contract screen.
 */
package net.Jalverix.zitoenpiece.blocks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class SummoningAltarBlockTest {

    // WLD-44 (the altar opens its screen)
    @Test
    void anAltarOpensItsContractOnlyOnceABossIsAssigned() {
        Game.join("AltarKeeper");
        Game.run("place zitoenpiece:summoning_altar 0 65 3");
        assertTrue(Game.run("click 0 65 3").contains("This altar has no boss assigned."));
        // The contract command binds the named boss to this altar, and its reply names the altar's
        // coordinates.
        assertTrue(Game.run("/summoningcontract lala").contains("to the altar at §f0, 65, 3"));
        Game.run("click 0 65 3");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("SummoningAltarScreen \"Summoning Contract: "), shown);
    }
}
