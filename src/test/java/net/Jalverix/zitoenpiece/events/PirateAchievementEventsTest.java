package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.piratestatus.PirateAchievementData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class PirateAchievementEventsTest {

    /** A pirate whose bounty reaches 100 million early on becomes a Supernova at the next check. */
    // EVT-75 (a pirate earns Supernova status)
    @Test
    void aPirateWithAHundredMillionBountyBecomesASupernova() {
        ServerPlayerEntity pirate = Game.join("RisingSupernova");
        Game.run("faction pirate");
        Game.run("tick 600");
        PirateAchievementData data = PirateAchievementData.get(pirate.func_71121_q());
        assertFalse(data.isSupernova(pirate.func_110124_au()));
        Game.run("bounty 100000000");
        Game.run("tick 600");
        assertTrue(data.isSupernova(pirate.func_110124_au()));
    }
}
