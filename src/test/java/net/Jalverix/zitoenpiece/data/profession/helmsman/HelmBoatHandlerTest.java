/*
 * Sends a level 1 helmsman in a boat down a 169-block water channel for 420 ticks. It checks that
 * he earned exactly 5.0 XP toward a 100 XP level.
 */
package net.Jalverix.zitoenpiece.data.profession.helmsman;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class HelmBoatHandlerTest {

    // DAT-102
    @Test
    void aHelmsmanSailingABoatDownAChannelEarnsExperience() {
        net.Jalverix.zitoenpiece.data.traits.TraitCapability.get(Game.join("ChannelHelmsman"))
                .setTrait(net.Jalverix.zitoenpiece.data.traits.Trait.TRAITLESS); // the login roll is random
        Game.run("move 10500.5 64 0.5 0 0");
        Game.run("/profession set helmsman");
        Game.run("/profession setlevel 1");
        // Water runs from z 1 to z 169 along x 10500, ahead of the boat spawned at z 2.5.
        for (int z = 1; z < 170; z++) Game.run("place minecraft:water 10500 63 " + z);
        String shown = Game.run("spawn minecraft:boat 10500.5 64 2.5");
        // The spawn reply ends with the boat's id. Interacting with that id boards the boat, which
        // the reply reports as SUCCESS.
        assertTrue(Game.run("interact " + shown.substring(shown.lastIndexOf(' ') + 1).trim()).contains("SUCCESS"));
        // The distance sailed is measured every 200 ticks.
        Game.run("walk 420");
        shown = Game.run("/profession info");
        // The 420 ticks of walking cover two of the 200-tick distance measurements, and together
        // they come to 5.0 XP here.
        assertTrue(shown.contains("XP: §b5.0 / 100"), shown);
    }
}
