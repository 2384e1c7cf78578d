/*
 * Checks that /fame adds its argument to the sender's fame through FameCapability, and that a
 * non-numeric argument is refused at parse time.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class FameCommandsTest {

    // CMD-29, DAT-112
    @Test
    void fameCommandAltersTheSendersFameAndReportsIt() {
        ServerPlayerEntity player = Game.join("FameTester");
        // Fame is read first, so the check holds whatever fame the player already has, for example
        // 120 before and 620 after.
        long before = FameCapability.get(player).getFame();
        String shown = Game.run("/fame 500");
        assertTrue(shown.contains("+500 fame for " + player.func_145748_c_().getString()), shown);
        assertEquals(before + 500, FameCapability.get(player).getFame());
    }

    // CMD-29 (syntax error), DAT-112
    @Test
    void fameCommandRejectsANonNumberWithASyntaxError() {
        Game.join("FameTester");
        String shown = Game.run("/fame abc");
        // This is the Brigadier parse error for a long argument, so the command body never runs.
        assertTrue(shown.contains("Expected long"), shown);
    }
}
