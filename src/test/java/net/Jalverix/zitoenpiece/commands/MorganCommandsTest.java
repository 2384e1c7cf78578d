/*
 * Checks the /morgan status and update commands for players subscribed through
 * MorganSubscriptionService. Status text depends on whether the player is subscribed and whether
 * their Belly covers getSubscriptionCost. Update delivers the next edition from
 * MorganNewsWorldData, and only operators may run it while status stays open to all. A
 * subscription also holds in another dimension.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.morgans.MorganSubscriptionService;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

class MorganCommandsTest {

    // CMD-53, DAT-132
    @Test
    void statusTellsAnUnsubscribedPlayerHowToSignUp() {
        Game.join("MorganReader");
        String shown = Game.run("/morgan status");
        // The bracketed name shows the reply went to the sender itself.
        assertTrue(shown.contains("[MorganReader] §7You are not subscribed. Call Morgans on your Den Den Mushi to sign up."), shown);
    }

    // CMD-53 (the balance rule), DAT-132
    @Test
    void statusWarnsASubscriberWhoCannotAffordTheNextIssue() {
        ServerPlayerEntity reader = Game.join("MorganSubscriber");
        // signing up happens on the Den Den Mushi call
        MorganSubscriptionService.subscribe(reader);
        long cost = MorganSubscriptionService.getSubscriptionCost();
        IEntityStats stats = EntityStatsCapability.get(reader);

        // The balance is set one below the cost, for example 99 when the cost is 100, which must
        // trigger the warning.
        stats.setBelly(cost - 1);
        String shown = Game.run("/morgan status");
        assertTrue(shown.contains("You are subscribed to the World Economy News Paper."), shown);
        assertTrue(shown.contains("You cannot afford the next issue."), shown);

        // a balance exactly equal to the cost is enough
        stats.setBelly(cost);
        shown = Game.run("/morgan status");
        assertTrue(shown.contains("Your Belly: §a"), shown);
        assertFalse(shown.contains("You cannot afford the next issue."), shown);
    }

    // CMD-52, DAT-132
    @Test
    void updateDropsTheNextEditionOnASubscriber() {
        ServerPlayerEntity reader = Game.join("MorganUpdater");
        MorganSubscriptionService.subscribe(reader);
        MorganNewsWorldData news = MorganNewsWorldData.get();
        // The edition number is read before the update, since delivering it may advance the
        // counter.
        int edition = news.getNextEditionNumber();
        String shown = Game.run("/morgan update");
        assertTrue(shown.contains("[MorganUpdater] §6A News Coo passes overhead. §7Edition #" + edition + " is falling nearby."), shown);
        // After the update the subscriber's last received edition is recorded as the one just
        // dropped.
        assertEquals(edition, news.getPlayerLastEdition(reader.func_110124_au()));
    }

    // CMD-52, CMD-53 (who may use them), DAT-132
    @Test
    void updateIsForOperatorsWhileStatusIsForEveryone() {
        ServerPlayerEntity player = Game.join("MorganNoOp");
        player.func_184102_h().func_184103_al().func_152610_b(player.func_146103_bH());
        try {
            String shown = Game.run("/morgan update");
            // §c is the Minecraft red formatting code, taken here as the sign that the command was
            // refused.
            assertTrue(shown.contains("§c"), shown);
            shown = Game.run("/morgan status");
            assertTrue(shown.contains("You are not subscribed."), shown);
        } finally {
            // The finally restores the change made at the start of the try even if an assertion
            // fails, so the last check and later tests see the player with operator rights again.
            player.func_184102_h().func_184103_al().func_152605_a(player.func_146103_bH());
        }
        assertFalse(Game.run("/morgan update").contains("§c"));
    }

    // CMD-53 (in another dimension), DAT-132
    @Test
    void aSubscriberIsStillSubscribedInTheNether() {
        ServerPlayerEntity reader = Game.join("MorganTraveller");
        MorganSubscriptionService.subscribe(reader);
        // Status is asked only after the move, so the subscription must be found from the Nether.
        Game.run("travel the_nether");
        String shown = Game.run("/morgan status");
        assertTrue(shown.contains("You are subscribed to the World Economy News Paper."), shown);
    }
}
