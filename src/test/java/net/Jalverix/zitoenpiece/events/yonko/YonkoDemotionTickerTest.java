/*
 * Checks that a Yonko with no crew loses the title: a pirate who never founded a crew is seated by
 * command, then the world is ticked until the demotion pass removes him and his chat shows the
 * crew-disbanded reason.
 */
package net.Jalverix.zitoenpiece.events.yonko;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class YonkoDemotionTickerTest {

    // EVT-107
    @Test
    void aYonkoWithoutACrewLosesTheTitle() {
        ServerPlayerEntity pirate = Game.join("EvtCrewlessYonko");
        Game.run("faction pirate");
        YonkoData yonko = YonkoData.get(pirate.func_71121_q());
        // A seat held by someone else is lent for the test and given back after.
        UUID lent = yonko.canAddYonko() ? null : yonko.getYonkoList().get(0);
        if (lent != null) yonko.removeYonko(lent);
        try {
            Game.run("/yonko add EvtCrewlessYonko");
            StringBuilder shown = new StringBuilder();
            // Up to 31 passes of 20 ticks, ending early once the title is gone, with every pass's
            // output kept for the message checks.
            for (int i = 0; i < 31 && yonko.isYonko(pirate.func_110124_au()); i++) shown.append(Game.run("tick 20"));
            assertFalse(yonko.isYonko(pirate.func_110124_au()));
            assertTrue(shown.toString().contains("[EvtCrewlessYonko] §4Your reign as Yonko has ended!"), shown.toString());
            assertTrue(shown.toString().contains("Reason: §7Crew disbanded"), shown.toString());
        } finally {
            // Only the lent seat is given back, since the expected demotion has already removed
            // this pirate.
            if (lent != null) yonko.addYonko(lent);
        }
    }
}
