package net.Jalverix.zitoenpiece.events.territory;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.testing.Game;

class TerritoryUpkeepTest {

    // EVT-68 (territory upkeep is charged each cycle), and its rule: an idle territory cannot pay
    @Test
    void aTerritoryPaysUpkeepFromWhatItEarnedAndFallsIntoArrearsWhenIdle() {
        RevoData revo = RevoData.get(Game.join("EvtUpkeepOwner").func_71121_q());
        // The West Army's Commander seat, held by someone else, is lent for the claim and given back after.
        UUID holder = revo.getCommander(RevoRegion.WEST);
        if (holder != null) revo.vacateSeat(RevoRank.COMMANDER, RevoRegion.WEST, holder);
        Game.run("faction revolutionary");
        Game.run("/revo army west");
        Game.run("/revo rank commander");
        Game.run("move 2200.5 64 1597 0 0");
        Game.run("give zitoenpiece:territory_flag");
        Game.run("click 2200 63 1600");
        Game.run("tick 1");
        Game.run("type 2 Upkeep Fort");
        assertTrue(Game.run("press Confirm").contains("Territory 'Upkeep Fort' claimed by you!"));
        Game.run("/revo vacate");
        if (holder != null) revo.claimSeat(RevoRank.COMMANDER, RevoRegion.WEST, holder);
        JalverixPieceConfig.COMMON.maintenanceIntervalTicks.set(1200);
        try {
            String shown = Game.run("tick 1400");
            assertTrue(shown.contains("[EvtUpkeepOwner] §a'Upkeep Fort' earned "), shown);
            Game.run("move 2200.5 64 2400");
            shown = Game.run("tick 2800"); // the cycle under way when he left still counts him there
            assertTrue(shown.contains("'Upkeep Fort' produced nothing, nobody was there to run it."), shown);
            assertTrue(shown.contains("'Upkeep Fort' cannot pay its upkeep of 2.0K Belly!"), shown);
        } finally {
            JalverixPieceConfig.COMMON.maintenanceIntervalTicks.set(72000);
            Game.run("/territory unclaim " + Game.run("/territory list").replaceAll("(?s).*Upkeep Fort §7\\[(\\w+)\\].*", "$1"));
        }
    }
}
