/*
 * Checks that the configured share of the inventory is lost on death. A player dies holding an
 * Ancient Paper under a given loss percent and then respawns. At 0 % the paper comes back in the
 * main hand, and at 100 % the hand is empty.
 */
package net.Jalverix.zitoenpiece.events.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class DeathInventoryHandlerTest {

    /** The named player dies holding an Ancient Paper, with that share of the inventory lost; the respawned player. */
    private static ServerPlayerEntity diesHoldingPaper(String name, int lossPercent, int x) {
        ServerPlayerEntity player = Game.join(name);
        // Each call moves to its own x coordinate on the same row.
        Game.run("move " + x + " 64 -15000");
        Game.run("give zitoenpiece:ancient_paper");
        // The current loss percent is kept so that it can be put back after the death.
        int loss = JalverixPieceConfig.COMMON.deathInventoryLossPercent.get();
        JalverixPieceConfig.COMMON.deathInventoryLossPercent.set(lossPercent);
        try {
            Game.run("kill " + player.func_145782_y());
        } finally {
            JalverixPieceConfig.COMMON.deathInventoryLossPercent.set(loss);
        }
        Game.run("respawn");
        // Respawning makes a new player object, so the old reference no longer shows the kept
        // items.
        return Game.console().getPlayer();
    }

    // EVT-56, and its rule: at the default 100 % loss nothing is kept
    @Test
    void withNoLossTheHeldItemComesBackToItsSlot() {
        ServerPlayerEntity keeper = diesHoldingPaper("EvtKeepAll", 0, 16400);
        assertEquals(ModItems.ANCIENT_PAPER, keeper.func_184614_ca().func_77973_b());
        // A second player dying at 100 % loss has an empty main hand.
        assertTrue(diesHoldingPaper("EvtKeepNone", 100, 16410).func_184614_ca().func_190926_b());
    }
}
