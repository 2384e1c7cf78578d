package net.Jalverix.zitoenpiece.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

/** The possessor's movement keys walk the body he possesses. */
class PossessionInputHandlerTest {

    // CLI-55 (move a possessed body: the King of the World holds forward, his Blade of God walks)
    @Test
    void theKingsForwardKeyWalksThePossessedBlade() {
        ServerPlayerEntity king = Game.join("CliPossessorKing");
        Game.run("move 84000.5 64 84000.5 0 0");
        WGData seats = WGData.get(king.func_71121_q());
        // The one throne, if held by another test's king, is lent for the test and given back after.
        List<UUID> holders = new ArrayList<>(seats.getSlotHolders(WGRank.KING_OF_THE_WORLD));
        holders.forEach(holder -> seats.vacateSlot(WGRank.KING_OF_THE_WORLD, holder));
        try {
            Game.run("/wg rank celestial king_of_the_world");
            ServerPlayerEntity blade = Game.join("CliPossessedBody");
            Game.run("move 84000.5 64 84003.5 0 0");
            Game.run("/wg rank celestial gods_blade");
            Game.join("CliPossessorKing");
            assertTrue(Game.run("ability zitoenpiece:dominion").contains("[CliPossessedBody] §5§lYour body is no longer your own."));
            Game.run("hold key.forward");
            Game.run("tick 20");
            Game.run("hold key.forward off");
            assertTrue(blade.func_226281_cx_() > 84006.0D, "the blade stands at z " + blade.func_226281_cx_());
            Game.run("ability zitoenpiece:dominion");
        } finally {
            seats.vacateSlot(WGRank.KING_OF_THE_WORLD, king.func_110124_au());
            holders.forEach(holder -> seats.assignSlot(WGRank.KING_OF_THE_WORLD, holder));
        }
    }
}
