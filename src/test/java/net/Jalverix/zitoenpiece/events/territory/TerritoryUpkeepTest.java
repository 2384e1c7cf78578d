package net.Jalverix.zitoenpiece.events.territory;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.testing.Game;

class TerritoryUpkeepTest {

    // EVT-68 (territory upkeep is charged each cycle), and its rule: an idle territory cannot pay
    @Test
    void aTerritoryPaysUpkeepFromWhatItEarnedAndFallsIntoArrearsWhenIdle() {
        Game.join("EvtUpkeepOwner");
        Game.run("faction revolutionary");
        Game.run("/revo army west");
        Game.run("/revo rank commander");
        Game.run("move 2200.5 64 1597 0 0");
        Game.run("give zitoenpiece:territory_flag");
        Game.run("click 2200 63 1600");
        Game.run("tick 1");
        Game.run("type 2 Upkeep Fort");
        assertTrue(Game.run("press Confirm").contains("Territory 'Upkeep Fort' claimed by you!"));
        JalverixPieceConfig.COMMON.maintenanceIntervalTicks.set(1200);
        try {
            String shown = Game.run("tick 1400");
            assertTrue(shown.contains("[EvtUpkeepOwner] §a'Upkeep Fort' earned "), shown);
            Game.run("move 2200.5 64 2400");
            shown = Game.run("tick 1400");
            assertTrue(shown.contains("'Upkeep Fort' produced nothing, nobody was there to run it."), shown);
            assertTrue(shown.contains("'Upkeep Fort' cannot pay its upkeep of 2.0K Belly!"), shown);
        } finally {
            JalverixPieceConfig.COMMON.maintenanceIntervalTicks.set(72000);
            Game.run("/territory unclaim " + Game.run("/territory list").replaceAll("(?s).*Upkeep Fort §7\\[(\\w+)\\].*", "$1"));
        }
    }
}
