package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

/** Guard the Celestial Dragon: a marine protects the World Noble at the mission's site through its five waves. */
class CelestialDragonGuardTest {

    /** The named marine (under Resistance V) is given the mission at x and reaches its site; answers the mission. */
    private static NavyMissionManager.ActiveMission guardAt(String name, int x) {
        ServerPlayerEntity marine = Game.join(name);
        Game.run("faction marine");
        Game.run("/effect give " + name + " minecraft:resistance 9999 4");
        Game.run("move " + x + " 64 0");
        Game.run("/mission navy assign " + name + " cmd_celestial");
        NavyMissionManager.ActiveMission mission = NavyMissionManager.getInstance().getActiveMission(marine.func_110124_au());
        Game.run("move " + mission.targetPos.func_177958_n() + " 64 " + mission.targetPos.func_177952_p());
        Game.run("tick 100");
        return mission;
    }

    private static Entity noble(NavyMissionManager.ActiveMission mission) {
        Entity noble = mission.protectTargetUUID == null ? null : Game.console().getPlayer().func_71121_q().func_217461_a(mission.protectTargetUUID);
        assertNotNull(noble, "no World Noble at the site");
        return noble;
    }

    // DAT-34 (a protect mission: the World Noble kept alive through every wave)
    @Test
    void theNobleKeptAliveThroughTheWavesCompletesTheMission() {
        NavyMissionManager.ActiveMission mission = guardAt("NobleGuard", 40000);
        Entity noble = noble(mission);
        String shown = "";
        for (int wave = 0; wave < 5; wave++) {
            for (UUID id : new ArrayList<>(mission.spawnedEntities)) Game.run("kill " + Game.console().getPlayer().func_71121_q().func_217461_a(id).func_145782_y());
            mission.lastWaveSpawnTime -= 45_000L; // the 45 seconds between waves pass
            shown = Game.run("tick 100");
        }
        assertTrue(shown.contains("MISSION COMPLETE"), shown);
        assertFalse(noble.func_70089_S()); // taken away with the mission's end
    }

    // DAT-34 (the rule: losing the World Noble fails it); EVT-86 (a Celestial Dragon slain is news for Morgans)
    @Test
    void aNobleSlainAtTheSiteFailsTheMissionAndMakesNews() {
        NavyMissionManager.ActiveMission mission = guardAt("NobleSlayer", 41000);
        Game.run("/effect give NobleSlayer minecraft:strength 9999 4");
        Game.run("give minecraft:diamond_sword");
        assertTrue(Game.run("attack " + noble(mission).func_145782_y()).contains("Celestial Dragon dead"));
        String shown = Game.run("tick 100");
        assertTrue(shown.contains("MISSION FAILED") && shown.contains("The civilian was killed!"), shown);
        assertTrue(MorganNewsWorldData.get().getPendingEvents().stream()
                .anyMatch(e -> e.getActionType().equals("KILLED_CELESTIAL_DRAGON") && e.getPlayerName().equals("NobleSlayer")));
    }
}
