package net.Jalverix.zitoenpiece.bounty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

class OperatorBountyHuntTest {

    /** An operator's bounty puts the pirate on the world's bounty list, the board shows the poster and a hunt is taken. */
    // SYS-34, SYS-35 (the board's posters rebuilt from the bounty list; a hunt taken)
    @Test
    void anOperatorsBountyPutsThePirateOnTheBoardToBeHunted() {
        ServerPlayerEntity wanted = Game.join("OpWantedPirate");
        Game.run("faction pirate");
        assertTrue(Game.run("bounty 3000000000").contains("OpWantedPirate's bounty is now 3000000000"));
        assertEquals(3_000_000_000L, ExtendedWorldData.get().getBounty(wanted.func_110124_au()));

        Game.join("OpBountyHunter");
        Game.run("faction bounty_hunter");
        Game.run("tick 200");
        Game.run("move -59.5 64 -63 0 0");
        Game.run("give zitoenpiece:bounty_board_block 4");
        Game.run("click -60 63 -60");
        Game.run("click -59 63 -60");
        Game.run("click -60 64 -60");
        Game.run("click -59 64 -60");
        Game.run("give minecraft:air");
        Game.run("click -60 64 -60");
        Game.run("tick 1");
        assertTrue(Game.run("screen").contains("OpWantedPirate"));
        Game.run("clickat 110 120");
        String shown = Game.run("press HUNT");
        assertTrue(shown.contains("Now hunting OpWantedPirate."), shown);
        assertTrue(HuntManager.isHunting(Game.console().getPlayer().func_110124_au()));
        Game.run("close");
        // Other boards' first poster is the highest bounty: this one leaves the list again.
        Game.join("OpWantedPirate");
        Game.run("bounty 0");
        Game.run("tick 200");
    }
}
