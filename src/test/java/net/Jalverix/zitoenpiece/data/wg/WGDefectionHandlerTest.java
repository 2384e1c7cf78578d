/*
 * Checks that a cellblock-guard jailer who switches from marine to pirate loses his World
 * Government membership at the ten-second check, while a jailer who stays marine keeps it. Both
 * tick counters are set to 199, so a single tick runs the check for both players.
 */
package net.Jalverix.zitoenpiece.data.wg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class WGDefectionHandlerTest {

    // DAT-73, and a jailer who stays
    @Test
    void aJailerWhoTurnsPirateIsStrippedOfHisStanding() {
        ServerPlayerEntity loyal = Game.join("WGStayingJailer");
        Game.run("faction marine");
        Game.run("/wg rank jailer cellblock_guard WGStayingJailer");
        ServerPlayerEntity defector = Game.join("WGDefector");
        Game.run("faction marine");
        Game.run("/wg rank jailer cellblock_guard WGDefector");
        Game.run("faction pirate");
        defector.field_70173_aa = 199; // the next tick is the ten-second check
        // The loyal jailer is primed as well, so his kept membership shows that the same check
        // left him in the WG.
        loyal.field_70173_aa = 199;
        String shown = Game.run("tick 1");
        assertTrue(shown.contains("[WGDefector] §fYou have abandoned the World Government. Your standing and devotion are forfeit."), shown);
        assertFalse(DevotionCapability.get(defector).isInWG());
        assertTrue(DevotionCapability.get(loyal).isInWG());
    }
}
