/*
 * A jailer whose rank is set by command sees that rank on the stats screen's World Gov page, then
 * renounces membership through Leave WG and Renounce.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

/** The World Government screen of the stats screen. */
class WGScreenTest {

    // DAT-61, DAT-62
    @Test
    void aJailerSeesHisRankOnTheWorldGovernmentScreenAndRenouncesIt() {
        ServerPlayerEntity player = Game.join("WGRenouncer");
        Game.run("faction marine");
        Game.run("/wg rank jailer cellblock_guard WGRenouncer");
        // Each tick here lets the rank change or a button's reply reach the client before the next
        // step reads the screen.
        Game.run("tick 1");
        Game.run("stats");
        Game.run("press World Gov");
        Game.run("tick 1");
        String shown = Game.run("screen");
        assertTrue(shown.contains("text \"Rank: Cellblock Guard\""), shown);
        Game.run("press Leave WG");
        Game.run("tick 1");
        Game.run("press Renounce");
        Game.run("tick 1");
        assertFalse(DevotionCapability.get(player).isInWG());
    }
}
