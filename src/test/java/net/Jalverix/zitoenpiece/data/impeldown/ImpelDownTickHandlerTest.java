/*
 * Exercises the per-tick Impel Down rules, with each test using its own coordinates and removing
 * its cell or region afterwards. A cellblock guard next to an occupied Level 1 cell goes from 99
 * to 100 devotion on the half-minute award tick and rises to Senior Guard. A prisoner sees his
 * remaining sentence on the action bar and is released once the served ticks reach the sentence
 * length. Inside a set region, a player without a visitation pass is marked a raider, while a pass
 * holder is escorted out once his pass time is no later than the world time.
 */
package net.Jalverix.zitoenpiece.data.impeldown;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ImpelDownTickHandlerTest {

    // DAT-64
    @Test
    void aGuardStandingByAnOccupiedCellEarnsDevotionAndRisesToSeniorGuard() {
        Game.join("ImpGuarded");
        Game.run("faction pirate");
        ServerPlayerEntity guard = Game.join("ImpSentry");
        Game.run("move 33100 64 31500");
        for (String line : new String[] { "/impeldown enable", "/impeldown cell pos1", "/impeldown cell pos2", "/impeldown cell add 1 1",
                "/impeldown imprison ImpGuarded 1", "move 33101 64 31500", "/wg rank jailer cellblock_guard", "/devotion 99" }) {
            Game.run(line);
        }
        try {
            // 599 plus one tick makes 600 ticks, thirty seconds at 20 ticks a second.
            guard.field_70173_aa = 599; // the next tick is the half-minute guard award
            String shown = Game.run("tick 1");
            // 99 plus a single award gives 100, and the same tick reports the promotion.
            assertEquals(100, DevotionCapability.get(guard).getDevotion());
            assertTrue(shown.contains("You have risen to Senior Guard."), shown);
            assertEquals(WGRank.SENIOR_GUARD, DevotionCapability.get(guard).getRank());
        } finally {
            // Release comes before the cell is removed, and both run in finally so a failed
            // assertion still clears Level 1.
            Game.run("/impeldown release ImpGuarded");
            Game.run("move 33100 64 31500");
            Game.run("/impeldown cell remove");
        }
    }

    // DAT-80
    @Test
    void aPrisonerSeesHisSentenceRunDownAndIsReleasedWhenItEnds() {
        Game.join("ImpJailKeeper");
        Game.run("move 33200 64 31500");
        for (String line : new String[] { "/impeldown enable", "/impeldown cell pos1", "/impeldown cell pos2", "/impeldown cell add 1 1" }) {
            Game.run(line);
        }
        ServerPlayerEntity prisoner = Game.join("ImpServing");
        Game.run("faction pirate");
        Game.run("/impeldown imprison ImpServing 1");
        IPrisonerData data = PrisonerCapability.get(prisoner);
        // With the counter at 0, tick 20 is the first display tick.
        prisoner.field_70173_aa = 0; // the time left is shown every 20 ticks
        String shown = Game.run("tick 20");
        // 00:29:59 is a 30-minute sentence with one second, 20 ticks, served.
        assertTrue(shown.contains("(action bar) §6Sentence remaining: 00:29:59"), shown);
        // One tick short of the full length, so the next tick completes the sentence.
        data.setSentenceServedTicks(data.getSentenceLengthTicks() - 1); // the rest of the half hour is cut short
        assertTrue(Game.run("tick 1").contains("You have been released from Impel Down."));
        assertFalse(data.isImprisoned());
        // The keeper who created the cell switches back in to remove it.
        Game.join("ImpJailKeeper");
        Game.run("/impeldown cell remove");
    }

    // DAT-85 (a visit inside the prison ends; who comes in without a pass is a raider)
    @Test
    void aVisitorIsSentOutWhenHisPassEndsAndAnIntruderIsMarkedARaider() {
        Game.join("ImpRegionAdmin");
        // The two corners picked with the cell position commands, 33300 60 31500 and 33320 70
        // 31520, bound the region that region set creates.
        for (String line : new String[] { "move 33300 60 31500", "/impeldown cell pos1", "move 33320 70 31520", "/impeldown cell pos2",
                "/impeldown region set" }) {
            Game.run(line);
        }
        try {
            ServerPlayerEntity intruder = Game.join("ImpIntruder");
            // The intruder stands inside the bounds with no pass.
            Game.run("move 33310 64 31510");
            ServerPlayerEntity visitor = Game.join("ImpVisitor");
            Game.run("give zitoenpiece:visitation_pass");
            // The pass is used before stepping in, so the visitor is not counted as a raider.
            Game.run("use");
            Game.run("move 33311 64 31510");
            Game.run("tick 5");
            assertTrue(PrisonerCapability.get(intruder).isRaider());
            assertFalse(PrisonerCapability.get(visitor).isRaider());
            PrisonerCapability.get(visitor).setVisitPassUntil(visitor.field_70170_p.func_82737_E()); // the twenty minutes are cut short
            // Five ticks after the pass time is set, the visitor receives the escort message.
            assertTrue(Game.run("tick 5").contains("[ImpVisitor] §eYour visitation has ended. The guards escort you out."));
        } finally {
            Game.join("ImpRegionAdmin");
            // Clearing the region in finally keeps it from catching players in other tests if an
            // assertion fails.
            Game.run("/impeldown region clear");
        }
    }
}
