/*
 * Makes a marine leave the Navy from the stats screen's Navy page, then checks the chat reply and
 * that the player is no longer a marine.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/** The Navy screen of the stats screen. */
class NavyScreenTest {

    // DAT-46
    @Test
    void aMarineLeavesTheNavyAndBecomesACivilian() {
        ServerPlayerEntity player = Game.join("NavyDeserter");
        Game.run("faction marine");
        Game.run("stats");
        Game.run("press Navy");
        Game.run("tick 1");
        Game.run("press Leave Navy");
        // Leave Navy is pressed twice. Only the second press's output is checked for the farewell,
        // and the faction check follows it.
        String shown = Game.run("press Leave Navy");
        assertTrue(shown.contains("You have left the Navy and become a civilian."), shown);
        assertFalse(EntityStatsCapability.get(player).isMarine());
    }
}
