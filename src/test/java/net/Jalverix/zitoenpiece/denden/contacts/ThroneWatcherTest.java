package net.Jalverix.zitoenpiece.denden.contacts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ThroneWatcherTest {

    /** Runs ticks until the Great One's call rings (a check every 600 ticks). */
    private static String waitForTheCall() {
        String shown = "";
        for (int i = 0; i < 40 && !shown.contains("is calling you..."); i++) shown = Game.run("tick 20");
        return shown;
    }

    // SYS-49 (the Great One calls the best WG candidate for an open seat: a missed call gives it up, an answered one starts the trial)
    @Test
    void aMissedOfferPassesAndAnAnsweredOneStartsTheSeatTrial() {
        ServerPlayerEntity blade = Game.join("SysThroneBlade");
        Game.run("/wg rank celestial gods_blade");
        Game.run("/devotion 6000");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.run("tick 200"); // the old generation, and with it the throne, is rolled on a player's 200th tick
        WGData seats = WGData.get(blade.func_71121_q());
        try {
            assertTrue(waitForTheCall().contains("[SysThroneBlade]"));
            String shown = Game.run("tick 420");
            assertTrue(shown.contains("[SysThroneBlade] §4You did not answer. The seat passes to another."), shown);
            assertFalse(seats.hasReservation(blade.func_110124_au(), WGRank.HOLY_KNIGHT));

            assertTrue(waitForTheCall().contains("[SysThroneBlade]"));
            shown = Game.run("use") + Game.run("tick 120");
            assertTrue(shown.contains("A seat of Holy Knight stands empty. It is offered to you."), shown);
            assertFalse(shown.contains("The world is not ready to receive you."), shown);
            assertTrue(seats.hasReservation(blade.func_110124_au(), WGRank.HOLY_KNIGHT));
        } finally {
            Game.run("/wg clearres SysThroneBlade");
            Game.run("/wg rank jailer cellblock_guard"); // no further offers
        }
    }

    // SYS-49 (the Great One offers a CP9 with the cp0_eligible feat a Cipher Pol 0 seat, won through its trial)
    @Test
    void aCp9AnsweringTheCp0OfferWinsTheSeatThroughTheUnwrittenNumber() {
        ServerPlayerEntity agent = Game.join("SysThroneAgent");
        Game.run("move 31600 64 46000");
        Game.run("/wg rank intelligence cp9 SysThroneAgent");
        Game.run("/devotion 10000");
        DevotionCapability.get(agent).markFeatCompleted("cp0_eligible"); // as a 700 million bounty's kill gives it
        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.run("/effect give SysThroneAgent minecraft:resistance 1000 4");
        Game.run("tick 200");
        try {
            assertTrue(waitForTheCall().contains("[SysThroneAgent]"));
            String shown = Game.run("use");
            assertTrue(shown.contains("A seat of Cipher Pol 0 stands empty.") && shown.contains("New mission: §6The Unwritten Number"), shown);
            NavyMissionManager.ActiveMission trial = NavyMissionManager.getInstance().getActiveMission(agent.func_110124_au());
            Game.run("move " + trial.targetPos.func_177958_n() + " 64 " + trial.targetPos.func_177952_p());
            shown = Game.run("tick 100");
            for (int wave = 0; wave < 5 && !shown.contains("THE THRONE HAS SPOKEN"); wave++) {
                for (UUID id : new ArrayList<>(trial.spawnedEntities)) {
                    shown = Game.run("kill " + agent.func_71121_q().func_217461_a(id).func_145782_y());
                    if (shown.contains("THE THRONE HAS SPOKEN")) break; // the tenth kill ends the purge
                }
                trial.lastWaveSpawnTime -= 30_000L; // the 30 seconds between purge waves pass
                if (!shown.contains("THE THRONE HAS SPOKEN")) shown = Game.run("tick 100");
            }
            assertTrue(shown.contains("You are now Cipher Pol 0"), shown);
            assertEquals(WGRank.CP0, DevotionCapability.get(agent).getRank());
        } finally {
            Game.run("/wg rank jailer cellblock_guard"); // the CP0 seat freed, no further offers
        }
    }
}
