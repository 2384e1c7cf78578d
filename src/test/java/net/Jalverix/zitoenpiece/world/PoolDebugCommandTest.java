package net.Jalverix.zitoenpiece.world;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class PoolDebugCommandTest {

    @Test
    void zppoolVillagesReportsEveryVillageType() {
        Game.join("PoolInspector");
        String shown = Game.run("/zppool villages");
        for (String village : new String[] {"plains", "desert", "savanna", "snowy", "taiga"})
            // The bounty board went into each of the game's village house pools with its weight of 8.
            assertTrue(shown.matches("(?s).*\\[PoolInspector\\] " + village + ": \\d+ total, 8 ours.*"), shown);
    }
}
