package net.Jalverix.zitoenpiece.client.bounty;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.bounty.HuntManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.init.ModValues;

class BountyBoardScreenTest {

    // SYS-32, SYS-35 (the board lists a wanted pirate; HUNT takes the hunt)
    // CLI-01 (browse the bounty board), CLI-02 (start a hunt from a board poster)
    @Test
    void aFormedBoardListsAWantedPirateWhoseHuntCanBeTaken() {
        ServerPlayerEntity wanted = Game.join("BoardWantedPirate");
        EntityStatsCapability.get(wanted).setFaction(ModValues.PIRATE);
        ExtendedWorldData.get().issueBounty(wanted.func_110124_au(), 2_000_000_000L);
        ServerPlayerEntity hunter = Game.join("BoardHunter");
        // The board refreshes its posters every 200 ticks.
        Game.run("tick 200");

        // Four boards placed as a square form one board.
        Game.run("move -39.5 64 -43 0 0");
        Game.run("give zitoenpiece:bounty_board_block 4");
        Game.run("click -40 63 -40");
        Game.run("click -39 63 -40");
        Game.run("click -40 64 -40");
        Game.run("click -39 64 -40");
        Game.run("click -40 64 -40");
        Game.run("tick 1");
        assertInstanceOf(BountyBoardScreen.class, ClientControls.screen());

        // The first thumbnail of the grid at the console's window size.
        Game.run("clickat 110 120");
        assertInstanceOf(HuntPosterScreen.class, ClientControls.screen());
        String shown = Game.run("press HUNT");
        assertTrue(shown.contains("Now hunting BoardWantedPirate."), shown);
        assertTrue(HuntManager.isHunting(hunter.func_110124_au()));
    }
}
