package net.Jalverix.zitoenpiece.client.bounty;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.bounty.BountyEntry;
import net.Jalverix.zitoenpiece.bounty.HuntManager;
import net.Jalverix.zitoenpiece.network.CHuntRequestPacket;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.init.ModValues;

class HuntPosterScreenTest {

    // CLI-03 (view a wanted-poster item)
    @Test
    void theHuntsPosterOpensWithOnlyAClose() {
        ServerPlayerEntity wanted = Game.join("PosterWanted");
        EntityStatsCapability.get(wanted).setFaction(ModValues.PIRATE);
        ExtendedWorldData.get().issueBounty(wanted.func_110124_au(), 1_500_000_000L);
        ServerPlayerEntity hunter = Game.join("PosterHolder");
        Game.run("give minecraft:air");
        // The boards refresh their posters every 200 ticks.
        Game.run("tick 200");
        // The HUNT button of the board's poster sends this; the poster lands in the empty hand.
        ModNetwork.sendToServer(new CHuntRequestPacket(BountyEntry.TargetType.PLAYER.ordinal(), wanted.func_110124_au().toString()));
        assertTrue(Game.run("tick 1").contains("Now hunting PosterWanted."));
        Game.run("use");
        Game.run("tick 1");
        String shown = Game.run("screen");
        Game.run("close");
        HuntManager.endHuntSilently(hunter.func_110124_au());
        assertTrue(shown.contains("HuntPosterScreen") && shown.contains("\"Close\"") && !shown.contains("\"HUNT\""), shown);
    }
}
