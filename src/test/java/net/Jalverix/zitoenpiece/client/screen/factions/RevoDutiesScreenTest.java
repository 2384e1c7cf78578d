/*
 * Drives the revolutionary Duties page opened from the stats screen: going active, abandoning
 * assigned orders and claiming the open Officer seat. revolutionary() joins the player, moves him,
 * and sets his faction and army by command. Each test then opens the page through
 * NavyDutiesScreenTest.openFromStats, which waits for the player's own sync first.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionManager;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

/** The revolutionary's Duties screen (stats → The Cause → Duties): going active, orders, abandoning, claiming a post. */
class RevoDutiesScreenTest {
    private static ServerPlayerEntity revolutionary(String name, String army, int x) {
        ServerPlayerEntity player = Game.join(name);
        // Each test uses its own x coordinate (32000, 32010 and 32020) on the same z.
        Game.run("move " + x + " 64 31500");
        Game.run("faction revolutionary");
        Game.run("/revo army " + army + " " + name);
        return player;
    }

    private static void openDuties() {
        NavyDutiesScreenTest.openFromStats("The Cause", "Duties");
    }

    // DAT-52
    @Test
    void anActiveRevolutionaryIsGivenAMission() {
        ServerPlayerEntity player = revolutionary("RevoActive", "east", 32000);
        openDuties();
        assertTrue(Game.run("press Go Active").contains("You are active."));
        Game.run("close");
        player.field_70173_aa = 99; // the next tick is the five-second mission check
        String shown = Game.run("tick 1");
        assertTrue(RevoMissionManager.getInstance().hasActiveMission(player.func_110124_au()), shown);
        Game.run("/mission revo clear RevoActive");
    }

    // DAT-53
    @Test
    void aRevolutionaryAbandonsHisMission() {
        ServerPlayerEntity player = revolutionary("RevoAbandoner", "east", 32010);
        // The orders are assigned by command, so this test does not depend on the timed mission
        // check.
        Game.run("/mission revo assign RevoAbandoner mem_pamphlets");
        openDuties();
        Game.run("press Orders");
        Game.run("press Abandon");
        // One tick lets the abandon request reach the server before the manager is checked.
        Game.run("tick 1");
        assertFalse(RevoMissionManager.getInstance().hasActiveMission(player.func_110124_au()));
    }

    // DAT-54
    @Test
    void aConvincedSoldierClaimsTheOpenOfficersPost() {
        ServerPlayerEntity player = revolutionary("RevoClaimant", "north", 32020);
        // Conviction is set to 500 before the page opens, and the claim expects the North Army's
        // Officer seat to be free.
        Game.run("/conviction set 500");
        openDuties();
        String shown = Game.run("press Claim");
        Game.run("close");
        // The seat is vacated in finally, so a failed check does not leave it held for later
        // tests.
        try {
            assertTrue(shown.contains("You hold the post of Officer in the North Army."), shown);
            assertEquals(RevoRank.OFFICER, RevoData.get(player.func_71121_q()).getHeldSeatRank(player.func_110124_au()));
        } finally {
            Game.run("/revo vacate RevoClaimant");
        }
    }
}
