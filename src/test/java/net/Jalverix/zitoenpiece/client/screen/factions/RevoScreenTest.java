/*
 * Opens The Cause page from the stats screen and checks two things: that walking away leaves the
 * player no longer a revolutionary, and that a Chief of Staff can expel a roster member by
 * clicking his row. openTheCause presses the page button, ticks once for the reply and returns the
 * screen dump.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/** The Cause (stats → The Cause): the army's roster, walking away, and the Chief of Staff's expulsions. */
class RevoScreenTest {

    private static String openTheCause() {
        Game.run("stats");
        Game.run("press The Cause");
        Game.run("tick 1");
        return Game.run("screen");
    }

    // DAT-58 (walking away)
    @Test
    void aRevolutionaryWalksAwayAndBecomesACivilian() {
        ServerPlayerEntity player = Game.join("RevoWalker");
        Game.run("faction revolutionary");
        openTheCause();
        // Walk Away is pressed twice, and the faction is checked only after both presses and a
        // tick.
        Game.run("press Walk Away");
        Game.run("press Walk Away");
        Game.run("tick 1");
        assertFalse(EntityStatsCapability.get(player).isRevolutionary());
    }

    // DAT-58 (the roster, and an expulsion)
    @Test
    void theChiefOfStaffExpelsAMemberFromTheRoster() {
        ServerPlayerEntity expelled = Game.join("AaRevoExpelled");
        Game.run("faction revolutionary");
        Game.run("/revo army east AaRevoExpelled");
        Game.run("/revo rank commander AaRevoExpelled");
        Game.join("RevoChiefStaff");
        Game.run("move 32200 64 31500");
        Game.run("faction revolutionary");
        Game.run("/revo rank chief_of_staff RevoChiefStaff");
        try {
            String roster = openTheCause();
            // The row label in the dump ends in ] AaRevoExpelled" at followed by the position.
            // Skipping those 21 characters leaves the row's x,y as the first word.
            String row = roster.substring(roster.indexOf("] AaRevoExpelled\" at ") + 21).split("\\s")[0];
            // The click lands 5 right of and 3 below the listed position, so a row at 100,40 is
            // clicked at 105 43.
            String shown = Game.run("clickat " + (Integer.parseInt(row.split(",")[0]) + 5) + " " + (Integer.parseInt(row.split(",")[1]) + 3));
            shown += Game.run("tick 1");
            assertFalse(EntityStatsCapability.get(expelled).isRevolutionary(), shown + roster);
            // Besides losing the faction, the expelled player must have been sent the expulsion
            // message.
            assertTrue(expelled.getSentMessages().stream().anyMatch(m -> m.getText().getString().contains("You have been expelled from the Revolutionary Army.")));
        } finally {
            Game.run("close");
            Game.run("/revo vacate RevoChiefStaff");
            Game.run("/revo vacate AaRevoExpelled");
        }
    }
}
