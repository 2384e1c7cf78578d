/*
 * Uses the Willpower reset scroll once and checks two things: both refund messages appear, and the
 * scroll is used up.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class WillpowerResetItemTest {

    // EVT-42 (a full reset of the haki investment)
    // WLD-30 (the Willpower reset scroll)
    @Test
    void theScrollResetsHakiAndIsUsedUp() {
        ServerPlayerEntity player = Game.join("ScrollReader");
        Game.run("give zitoenpiece:willpower_reset");
        String shown = Game.run("use");
        assertTrue(shown.contains("Your Willpower talents have been refunded!"), shown);
        assertTrue(shown.contains("Your Haki sub-stats have been reset!"), shown);
        // Only one scroll was given, so an empty main-hand stack shows it was consumed.
        assertTrue(player.func_184614_ca().func_190926_b());
    }
}
