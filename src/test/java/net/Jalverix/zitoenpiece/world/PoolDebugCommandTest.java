package net.Jalverix.zitoenpiece.world;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class PoolDebugCommandTest {

    // CMD-109 (an operator counts the mod's houses in each village pool)
    @Test
    void zppoolVillagesReportsEveryVillageType() {
        Game.join("PoolInspector");
        String shown = Game.run("/zppool villages");
        for (String village : new String[] {"plains", "desert", "savanna", "snowy", "taiga"})
            // The bounty board went into each of the game's village house pools with its weight of 8.
            assertTrue(shown.matches("(?s).*\\[PoolInspector\\] " + village + ": \\d+ total, 8 ours.*"), shown);
    }

    // CMD-109 (the command needs operator level 2)
    @Test
    void aPlayerWhoIsNoOperatorDoesNotHaveZppool() {
        Game.run("join PoolPeon 0");
        String shown = Game.run("/zppool villages");
        assertTrue(shown.contains("[PoolPeon] §cUnknown command"), shown);
        assertFalse(shown.contains("ours"), shown);
    }
}
