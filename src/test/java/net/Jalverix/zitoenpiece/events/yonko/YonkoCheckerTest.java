/*
 * Checks that the crowning pass seats a pirate captain who meets the Yonko requirements: a crew
 * with one recruit is founded, bounty and doriki are raised, and the crew-size and territory
 * minimums are lowered to 1 and 0 before ticking. The lent seat, both config values and the bounty
 * are restored in the finally block, since later tests share the world and config.
 */
package net.Jalverix.zitoenpiece.events.yonko;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class YonkoCheckerTest {

    // EVT-106
    @Test
    void aCaptainPassingTheGatesIsCrownedYonko() {
        ServerPlayerEntity captain = Game.join("EvtRisingEmperor");
        Game.run("move 19400 64 -15000");
        CrewLifecycleTest.found("Roger Pirates");
        CrewLifecycleTest.recruit("EvtRisingEmperor", "EvtRogerMate");
        Game.join("EvtRisingEmperor");
        Game.run("bounty 1500000000");
        Game.run("doriki 9000");
        YonkoData yonko = YonkoData.get(captain.func_71121_q());
        // A seat held by someone else is lent for the test and given back after; the operator asks one crewmate and no land.
        UUID lent = yonko.canAddYonko() ? null : yonko.getYonkoList().get(0);
        if (lent != null) yonko.removeYonko(lent);
        // Read before being lowered so the finally block puts back whatever the config held.
        int crew = JalverixPieceConfig.COMMON.yonkoMinCrewSize.get();
        int territories = JalverixPieceConfig.COMMON.yonkoMinTerritories.get();
        JalverixPieceConfig.COMMON.yonkoMinCrewSize.set(1);
        JalverixPieceConfig.COMMON.yonkoMinTerritories.set(0);
        try {
            StringBuilder shown = new StringBuilder();
            // At most 31 passes of 20 ticks, 620 ticks in all, stopping once the captain is a
            // Yonko; every pass's output is kept for the message check.
            for (int i = 0; i < 31 && !yonko.isYonko(captain.func_110124_au()); i++) shown.append(Game.run("tick 20"));
            assertTrue(shown.toString().contains("[EvtRisingEmperor] §eYou have been crowned §4Yonko§e!"), shown.toString());
        } finally {
            JalverixPieceConfig.COMMON.yonkoMinCrewSize.set(crew);
            JalverixPieceConfig.COMMON.yonkoMinTerritories.set(territories);
            yonko.removeYonko(captain.func_110124_au());
            if (lent != null) yonko.addYonko(lent);
            Game.join("EvtRisingEmperor");
            Game.run("bounty 0"); // no longer a candidate the crowning pass could seat
        }
    }
}
