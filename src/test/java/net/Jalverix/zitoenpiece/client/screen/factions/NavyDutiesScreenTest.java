package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.config.ConfigReloadTest;
import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

/** The Navy Duties screen (stats → Navy → Duties): duty, missions offered and taken, teleport and giving up. */
class NavyDutiesScreenTest {
    /** The clients share the mod's static client data: this player's own sync, due this tick and the last of it, is what his client shows. */
    private static void syncLast() {
        Game.console().getPlayer().field_70173_aa = 19;
        Game.run("tick 1");
    }


    private static ServerPlayerEntity marine(String name, String rank, int x) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + " 64 31500");
        Game.run("faction marine");
        Game.run("/navy rank " + rank + " " + name);
        return player;
    }

    /**
     * Opens the stats screen's plank and the page it leads to, after this player's own sync has reached his client last
     * (the duty, army and command screens of every faction).
     */
    static void openFromStats(String plank, String page) {
        syncLast();
        Game.run("stats");
        Game.run("press " + plank);
        Game.run("");
        Game.run("press " + page);
        Game.run("");
    }

    private static void openDuties() {
        openFromStats("Navy", "Duties");
    }

    /** Reports for duty, with the half minute before the first mission cut short, and waits for the next mission check. */
    private static String reportForDuty(ServerPlayerEntity player) {
        openDuties();
        Game.run("press Report for Duty");
        Game.run("close");
        ContributionCapability.get(player).setMissionCooldownUntil(0L);
        return Game.run("tick 100");
    }

    // DAT-31, DAT-32
    @Test
    void aMarineOnDutyIsSentAMission() {
        ServerPlayerEntity player = marine("NavyOnDuty", "chore_boy", 31500);
        String shown = reportForDuty(player);
        assertTrue(shown.contains("New mission:"), shown);
        assertTrue(NavyMissionManager.getInstance().hasActiveMission(player.func_110124_au()));
        Game.run("/mission navy clear NavyOnDuty");
    }

    // DAT-33
    @Test
    void aLieutenantPicksHisMissionFromTheOffer() {
        ServerPlayerEntity player = marine("NavyLieutenant", "lieutenant", 31510);
        String shown = reportForDuty(player);
        assertTrue(shown.contains("New orders available."), shown);
        openDuties();
        Game.run("press Mission");
        shown = Game.run("screen");
        String first = shown.substring(shown.indexOf("text \"", shown.indexOf("remaining")) + 6);
        first = first.substring(0, first.indexOf('"'));
        String at = shown.substring(shown.indexOf("\" at ", shown.indexOf(first)) + 5).split("\\s")[0];
        Game.run("clickat " + at.replace(',', ' '));
        Game.run("tick 1");
        Game.run("close");
        assertTrue(NavyMissionManager.getInstance().getActiveMission(player.func_110124_au()).mission.getName().equals(first), first);
        Game.run("/mission navy clear NavyLieutenant");
    }

    // DAT-35 (with teleporting allowed in the config, as it is not by default, and no wait between teleports)
    @Test
    void theTeleportButtonTakesTheMarineToTheMissionSite() throws Exception {
        ServerPlayerEntity player = marine("NavyTeleporter", "seaman", 31520);
        Game.run("/mission navy assign NavyTeleporter sm_deliver");
        BlockPos site = NavyMissionManager.getInstance().getActiveMission(player.func_110124_au()).targetPos;
        ConfigReloadTest.withCommonConfig("[navy_missions]\nallowMissionTeleport = true\nmissionTeleportCooldownTicks = 0\n", () -> {
            openDuties();
            Game.run("press Mission");
            String shown = Game.run("press Teleport");
            assertTrue(shown.contains("Transported to the mission area."), shown);
            assertEquals(site.func_177958_n() + 0.5D, player.func_226277_ct_());
            assertEquals(site.func_177952_p() + 0.5D, player.func_226281_cx_());
        });
        Game.run("/mission navy clear NavyTeleporter");
    }

    // DAT-36
    @Test
    void aMarineGivesUpHisMission() {
        ServerPlayerEntity player = marine("NavyQuitter", "seaman", 31530);
        Game.run("/mission navy assign NavyQuitter sm_deliver");
        openDuties();
        Game.run("press Mission");
        Game.run("press Give Up");
        Game.run("tick 1");
        assertFalse(NavyMissionManager.getInstance().hasActiveMission(player.func_110124_au()));
    }
}
