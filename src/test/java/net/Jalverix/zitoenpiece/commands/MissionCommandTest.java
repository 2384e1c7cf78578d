/*
 * Runs the /mission admin commands for the navy, celestial and revo branches and checks the
 * results through NavyMissionManager and RevoMissionManager. Each branch lists its own mission
 * ids, refuses an unknown id, and allows one active mission per player until complete or clear
 * ends it. The field mission cases read the target position the navy manager picked and check its
 * height and distance from the player. Each test clears what it assigns, so the shared managers
 * hold no mission for the next test.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.data.revo.mission.RevoMissionManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class MissionCommandTest {

    // CMD-51
    @Test
    void eachBranchListsItsOwnRegistry() {
        Game.join("MissionAdmin");
        String shown = Game.run("/mission navy list");
        // Each list starts with the branch name and indents ids by two spaces, which is why the
        // ids are matched with their leading spaces.
        assertTrue(shown.contains("§6navy missions:") && shown.contains("  cb_fish"), shown);
        shown = Game.run("/mission celestial list");
        assertTrue(shown.contains("§6celestial missions:") && shown.contains("  cd_tribute"), shown);
        // The celestial list must not carry the navy id, so the lists are kept apart even though
        // the missions share a manager.
        assertFalse(shown.contains("  cb_fish"), shown);
        shown = Game.run("/mission revo list");
        assertTrue(shown.contains("§6revo missions:") && shown.contains("  mem_pamphlets"), shown);
    }

    // CMD-48, CMD-49, CMD-50 (navy), DAT-49
    @Test
    void aNavyMissionIsAssignedOnceThenCompletedOrCleared() {
        ServerPlayerEntity target = Game.join("NavyMissionMan");
        Game.join("MissionAdmin");
        // An unknown id is refused before anything is assigned, so the later cb_fish assign meets
        // no existing mission.
        assertTrue(Game.run("/mission navy assign NavyMissionMan cb_nothing").contains("Unknown mission id: cb_nothing"));
        String shown = Game.run("/mission navy assign NavyMissionMan cb_fish");
        assertTrue(shown.contains("Assigned cb_fish to " + target.func_145748_c_().getString()), shown);
        assertTrue(NavyMissionManager.getInstance().hasActiveMission(target.func_110124_au()));
        // a celestial mission runs in the same manager, so it is blocked too
        assertTrue(Game.run("/mission celestial assign NavyMissionMan cd_tribute").contains("NavyMissionMan already has a mission. Clear it first."));

        shown = Game.run("/mission navy complete NavyMissionMan");
        assertTrue(shown.contains("Force-completed mission for " + target.func_145748_c_().getString()), shown);
        assertFalse(NavyMissionManager.getInstance().hasActiveMission(target.func_110124_au()));
        // Completing a second time reports that nothing is active, so complete cannot run twice on
        // one assignment.
        assertTrue(Game.run("/mission navy complete NavyMissionMan").contains("NavyMissionMan has no active mission."));

        Game.run("/mission navy assign NavyMissionMan cb_logs");
        // Clear ends an active mission without completing it.
        assertTrue(Game.run("/mission navy clear NavyMissionMan").contains("Cleared mission state for " + target.func_145748_c_().getString()));
        assertFalse(NavyMissionManager.getInstance().hasActiveMission(target.func_110124_au()));
    }

    // CMD-48, CMD-49, CMD-50 (revo)
    @Test
    void aFieldMissionFindsItsSiteOnTheGroundAway() {
        ServerPlayerEntity target = Game.join("FieldMissionMan");
        // The player is moved to (9000, 64, 9000) before the admin assigns, so the site is picked
        // around that spot.
        Game.run("move 9000 64 9000");
        Game.join("MissionAdmin");
        String shown = Game.run("/mission navy assign FieldMissionMan sm_deliver");
        assertTrue(shown.contains("Assigned sm_deliver to " + target.func_145748_c_().getString()), shown);
        BlockPos site = NavyMissionManager.getInstance().getActiveMission(target.func_110124_au()).targetPos;
        double distance = Math.sqrt(site.func_177951_i(target.func_233580_cy_()));
        // The site must be at height 64, and its distance, the square root of the computed value,
        // must be between 45 and 360.
        assertTrue(site.func_177956_o() == 64 && distance >= 45 && distance <= 360, site + " at " + distance);
        // Clearing lets the other field case assign sm_deliver to the same player again.
        Game.run("/mission navy clear FieldMissionMan");
    }

    @Test
    void aRevoMissionIsAssignedOnceThenCompletedOrCleared() {
        ServerPlayerEntity target = Game.join("RevoMissionMan");
        Game.join("MissionAdmin");
        String shown = Game.run("/mission revo assign RevoMissionMan mem_pamphlets");
        assertTrue(shown.contains("Assigned mem_pamphlets to " + target.func_145748_c_().getString()), shown);
        // A second revo assign is refused while mem_pamphlets is active.
        assertTrue(Game.run("/mission revo assign RevoMissionMan mem_bread").contains("RevoMissionMan already has a mission."));
        shown = Game.run("/mission revo complete RevoMissionMan");
        assertTrue(shown.contains("Force-completed mission for " + target.func_145748_c_().getString()), shown);
        assertFalse(RevoMissionManager.getInstance().hasActiveMission(target.func_110124_au()));

        Game.run("/mission revo assign RevoMissionMan mem_road");
        assertTrue(Game.run("/mission revo clear RevoMissionMan").contains("Cleared mission state for " + target.func_145748_c_().getString()));
        assertFalse(RevoMissionManager.getInstance().hasActiveMission(target.func_110124_au()));
    }

    // CMD-50 (a field mission)
    @Test
    void aFieldMissionIsSentToGroundAtItsDistance() {
        ServerPlayerEntity target = Game.join("FieldMissionMan");
        Game.join("MissionAdmin");
        String shown = Game.run("/mission navy assign FieldMissionMan sm_deliver");
        assertTrue(shown.contains("Assigned sm_deliver to " + target.func_145748_c_().getString()), shown);
        BlockPos spot = NavyMissionManager.getInstance().getActiveMission(target.func_110124_au()).targetPos;
        // Only the x and z offsets count here: a site 300 blocks east and 0 blocks north gives a
        // distance of 300, which lies in the 199 to 401 window.
        double distance = Math.hypot(spot.func_177958_n() - target.func_226277_ct_(), spot.func_177952_p() - target.func_226281_cx_());
        assertTrue(spot.func_177956_o() > 0 && distance >= 199 && distance <= 401, spot + " at " + distance);
        Game.run("/mission navy clear FieldMissionMan");
    }
}
