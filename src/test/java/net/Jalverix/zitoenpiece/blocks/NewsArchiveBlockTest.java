package net.Jalverix.zitoenpiece.blocks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.morgans.MorganSubscriptionData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class NewsArchiveBlockTest {

    // CLI-16 (read back issues: Premium only)
    // WLD-37 (the news archive refuses non-Premium readers)
    @Test
    void theArchiveIsForPremiumSubscribersOnly() {
        ServerPlayerEntity player = Game.join("ArchiveReader");
        Game.run("place zitoenpiece:news_archive 2300 5 0");
        assertTrue(Game.run("click 2300 5 0").contains("The archives are reserved for Premium subscribers."));

        MorganSubscriptionData.get(player.func_71121_q()).grantPremium(player.func_110124_au());
        String shown = Game.run("click 2300 5 0") + Game.run("screen");
        Game.run("close");
        assertFalse(shown.contains("reserved for Premium"), shown);
        assertTrue(shown.contains("The archives are empty.") || shown.contains("Archive"), shown);
    }

    // CLI-16 (read back issues)
    // WLD-37 (browsing the archive)
    @Test
    void anEditionPickedInTheArchiveOpensAfterTheArchiveCloses() {
        ServerPlayerEntity player = Game.join("ArchiveBrowser");
        Game.run("move 2400 64 0");
        Game.run("/morgan update");
        MorganSubscriptionData.get(player.func_71121_q()).grantPremium(player.func_110124_au());
        Game.run("place zitoenpiece:news_archive 2402 64 0");
        Game.run("click 2402 64 0");
        assertTrue(Game.run("screen").contains("NewsArchiveScreen"));
        Game.run("clickat 130 66");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("NewspaperScreen") && shown.contains("text \"Edition #"), shown);
    }
}
