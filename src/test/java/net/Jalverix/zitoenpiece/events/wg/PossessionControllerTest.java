/*
 * Checks that the King of the World's dominion keeps the Gods' Blade from using his own abilities,
 * and that casting dominion a second time releases him. Game.join switches which player the
 * commands run as, so the steps alternate between the two. The throne is shared world state, so
 * its holders are vacated first and seated again afterwards.
 */
package net.Jalverix.zitoenpiece.events.wg;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class PossessionControllerTest {

    // EVT-108
    @Test
    void aPossessedBladeCannotUseHisAbilitiesUntilReleased() {
        ServerPlayerEntity king = Game.join("EvtWgKing");
        Game.run("move 18500 64 -15000");
        WGData seats = WGData.get(king.func_71121_q());
        // The one throne, if held by another test's king, is lent for the test and given back after.
        List<UUID> holders = new ArrayList<>(seats.getSlotHolders(WGRank.KING_OF_THE_WORLD));
        holders.forEach(holder -> seats.vacateSlot(WGRank.KING_OF_THE_WORLD, holder));
        try {
            Game.run("/wg rank celestial king_of_the_world");
            Game.join("EvtWgBlade");
            Game.run("move 18500 64 -14997");
            Game.run("/wg rank celestial gods_blade");
            Game.run("give minecraft:beef");
            Game.join("EvtWgKing");
            Game.run("ability zitoenpiece:dominion");
            Game.join("EvtWgBlade");
            // The beef gives cook something to work on, so this failure comes from the possession;
            // after the release at 394 the same call succeeds.
            assertTrue(Game.run("ability zitoenpiece:cook").contains("Cook failed"));

            Game.join("EvtWgKing");
            assertTrue(Game.run("ability zitoenpiece:dominion").contains("[EvtWgBlade] §7The presence withdraws. You have yourself again."));
            Game.join("EvtWgBlade");
            assertTrue(Game.run("ability zitoenpiece:cook").contains("Cook used"));
        } finally {
            seats.vacateSlot(WGRank.KING_OF_THE_WORLD, king.func_110124_au());
            holders.forEach(holder -> seats.assignSlot(WGRank.KING_OF_THE_WORLD, holder));
        }
    }
}
