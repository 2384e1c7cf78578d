/*
 * A marine toggles duty through the stats menu, and the mission manager then hands him a mission
 * once a cooldown has passed; a mission assigned by command spawns mobs at its site that target
 * him. Both tests clear the mission at the end, and the first turns duty off again, so no state
 * carries into other tests sharing the game.
 */
package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

/** Marines on duty: their missions, and the mobs those missions send at them. */
class NavyDutyTest {

    /**
     * The same four presses turn duty on or off depending on the current state, so calling this
     * twice leaves the marine as he started.
     */
    private static void toggleDuty() {
        Game.run("stats");
        Game.run("press Navy");
        Game.run("press Duties");
        Game.run("press 3"); // Report for Duty, or Go Off Duty
    }

    // EVT-92 (a marine on duty receives a mission), and its rule: none in the first 600 ticks after reporting
    @Test
    void aMarineWhoReportsForDutyIsGivenAMissionAfterHisCooldown() {
        ServerPlayerEntity marine = Game.join("EvtOnDutyMarine");
        Game.run("faction marine");
        toggleDuty();
        // No mission after 400 ticks; the next 400 bring the total to 800, past the cooldown, so
        // the second tick's output holds the mission message.
        Game.run("tick 400");
        assertFalse(NavyMissionManager.getInstance().hasActiveMission(marine.func_110124_au()));
        String shown = Game.run("tick 400");
        assertTrue(shown.contains("[EvtOnDutyMarine] (action bar) §9[Navy HQ] §fNew mission: "), shown);
        assertTrue(NavyMissionManager.getInstance().hasActiveMission(marine.func_110124_au()));
        Game.run("/mission navy clear EvtOnDutyMarine");
        toggleDuty();
    }

    // EVT-124 (mission mobs hunt their assigned player)
    @Test
    void theWaveAtTheMissionSiteIsSentAtTheMarine() {
        ServerPlayerEntity marine = Game.join("EvtWaveMarine");
        Game.run("faction marine");
        Game.run("move 12000 64 12000");
        Game.run("/mission navy assign EvtWaveMarine lt_raid");
        NavyMissionManager.ActiveMission mission = NavyMissionManager.getInstance().getActiveMission(marine.func_110124_au());
        BlockPos site = mission.targetPos;
        Game.run("move " + site.func_177958_n() + " " + site.func_177956_o() + " " + site.func_177952_p());
        Game.run("tick 100");
        assertFalse(mission.spawnedEntities.isEmpty());
        // Moving 30 blocks off the site and ticking checks that every spawned mob still has the
        // marine as its attack target after he leaves.
        Game.run("move " + (site.func_177958_n() + 30) + " " + site.func_177956_o() + " " + site.func_177952_p());
        Game.run("tick 20");
        for (UUID id : mission.spawnedEntities) {
            Entity mob = marine.func_71121_q().func_217461_a(id);
            assertTrue(mob instanceof MobEntity && ((MobEntity) mob).func_70638_az() == marine, String.valueOf(mob));
        }
        Game.run("/mission navy clear EvtWaveMarine");
    }
}
