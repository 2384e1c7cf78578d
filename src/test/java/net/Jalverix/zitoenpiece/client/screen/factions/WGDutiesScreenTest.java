package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

/** The World Government's Duties screen: reporting for duty brings the branch's missions. */
class WGDutiesScreenTest {
    /** Reports for duty, with the half minute before the first mission cut short, and waits for the next mission check. */
    private static String reportForDuty(ServerPlayerEntity player) {
        NavyDutiesScreenTest.openFromStats("World Gov", "Duties");
        Game.run("press Report for Duty");
        Game.run("close");
        ContributionCapability.get(player).setMissionCooldownUntil(0L);
        return Game.run("tick 100");
    }

    // DAT-69
    @Test
    void aCelestialDragonOnTheArmyPathIsSentACelestialMission() {
        ServerPlayerEntity dragon = Game.join("WGOnDutyDragon");
        Game.run("move 34800 64 31500");
        Game.run("faction marine");
        Game.run("/wg rank celestial celestial_dragon WGOnDutyDragon");
        DevotionCapability.get(dragon).setTrack(WGRank.Track.ARMY); // the path declared on the Standing screen
        String shown = reportForDuty(dragon);
        assertTrue(shown.contains("New mission:") && NavyMissionManager.getInstance().hasActiveMission(dragon.func_110124_au()), shown);
        Game.run("/mission celestial clear WGOnDutyDragon");
        Game.run("/wg rank jailer cellblock_guard WGOnDutyDragon");
    }

    // DAT-67
    @Test
    void aCipherPolAgentOnDutyIsSentAnIntelligenceMission() {
        ServerPlayerEntity agent = Game.join("WGOnDutyAgent");
        Game.run("move 34850 64 31500");
        Game.run("faction marine");
        Game.run("/wg rank intelligence cp9 WGOnDutyAgent");
        String shown = reportForDuty(agent);
        assertTrue(NavyMissionManager.getInstance().hasActiveMission(agent.func_110124_au()), shown);
        Game.run("/mission navy clear WGOnDutyAgent");
        Game.run("/wg rank jailer cellblock_guard WGOnDutyAgent"); // no further missions
    }
}
