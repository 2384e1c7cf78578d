/*
 * Checks Conqueror's Haki clashes. Two players channeling five blocks apart are paired as each
 * other's targets. A bystander's attack does no harm during the clash, and killing one player ends
 * it with a win counted for the other. A channeling player beside a spawned Shanks is drawn into a
 * clash with him, which ends in a win or a loss and leaves Haoshoku failing on reuse. Each test
 * works at its own x along z -15000.
 */
package net.Jalverix.zitoenpiece.clash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

/** Conqueror's Haki clashes between two channeling users. */
class HakiClashTest {

    /** The named player at x awakens Conqueror's Haki and channels it; what the use showed. */
    private static String channels(String name, int x) {
        // Joining makes the named player the one the following commands act for.
        Game.join(name);
        Game.run("move " + x + " 64 -15000");
        Game.run("/haki awaken " + name + " haoshoku");
        return Game.run("ability mineminenomi:haoshoku_haki");
    }

    // EVT-45, EVT-47, EVT-23
    @Test
    void twoChannelersClashUntouchableUntilOneFalls() {
        ServerPlayerEntity first = Game.join("EvtClashFirst");
        channels("EvtClashFirst", 16100);
        ServerPlayerEntity second = Game.join("EvtClashSecond");
        channels("EvtClashSecond", 16105);
        // The first channeler's clash target must be exactly the second.
        assertTrue(ClashTracker.isClashing(first) && ClashTracker.getClashTarget(first) == second);

        Game.join("EvtClashBystander");
        Game.run("move 16103 64 -15000");
        String shown = Game.run("attack " + first.func_145782_y());
        // Besides the refusal message, the reply must show health still at 20.0, so the blow did
        // no damage.
        assertTrue(shown.contains("Cannot harm a combatant while they are clashing!") && shown.contains("health 20.0"), shown);

        // Wins are read before the kill, so the check is a difference of one and does not depend
        // on earlier counts.
        int wins = AwakeningStatsCapability.get(second).getHakiClashWins();
        shown = Game.run("kill " + first.func_145782_y());
        assertTrue(shown.contains("[EvtClashSecond] §aYou won the clash!"), shown);
        assertFalse(ClashTracker.isClashing(second));
        assertEquals(wins + 1, AwakeningStatsCapability.get(second).getHakiClashWins());
    }

    // EVT-48, EVT-46
    @Test
    void shanksTakesUpAChannelersClashWhichTheScoresDecide() {
        ServerPlayerEntity player = Game.join("EvtShanksRival");
        channels("EvtShanksRival", 16200);
        String spawned = Game.run("spawn zitoenpiece:shanks 16206 64 -15000").trim();
        // The spawn reply ends with the entity id, read from after its last space.
        Entity shanks = player.func_71121_q().func_73045_a(Integer.parseInt(spawned.substring(spawned.lastIndexOf(' ') + 1)));
        StringBuilder shown = new StringBuilder();
        // Allows up to 60 single ticks for Shanks to take up the clash. The later loop allows 30
        // steps of 20 ticks for it to end.
        for (int i = 0; i < 60 && !ClashTracker.isClashing(player); i++) shown.append(Game.run("tick 1"));
        assertTrue(ClashTracker.getClashTarget(player) == shanks);

        for (int i = 0; i < 30 && ClashTracker.isClashing(player); i++) shown.append(Game.run("tick 20"));
        assertTrue(shown.toString().contains("You won the clash!") || shown.toString().contains("You were overwhelmed..."), shown.toString());
        assertTrue(Game.run("ability mineminenomi:haoshoku_haki").contains("Haoshoku Haki failed"), "Haoshoku cools down after a clash");
        shanks.func_70106_y();
    }
}
