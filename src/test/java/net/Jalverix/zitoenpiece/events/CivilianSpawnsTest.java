package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class CivilianSpawnsTest {

    // EVT-74 (civilians spawn on beaches: fishmen, as the shore's race)
    @Test
    void fishmenCiviliansSpawnOnABeach() {
        Game.join("BeachStroller");
        Game.run("move 150000 64 0");
        Game.run("biome minecraft:beach 149800 -200 150200 200");
        String frame = "";
        for (int ticks = 0; ticks < 2000 && !frame.contains("Civilian"); ticks += 200) {
            Game.run("tick 200");
            frame = Game.run("frame");
        }
        assertTrue(frame.contains("Civilian drawn with zitoenpiece:textures/entity/fishman_"), frame);
    }

    // EVT-74 (civilians spawn in villages, from the village's own creature list)
    @Test
    void civiliansSpawnInAVillage() {
        Game.join("VillageStroller");
        Game.run("structure minecraft:village -9375 9375");
        Game.run("move -149992 64 150008");
        String near = "";
        // Creatures are tried every 400 ticks, 24 to 64 blocks away: about half the tries fall inside the village.
        for (int ticks = 0; ticks < 4000 && !near.contains("zitoenpiece:civilian"); ticks += 200) {
            Game.run("tick 200");
            near = Game.run("near 64");
        }
        assertTrue(near.contains("zitoenpiece:civilian \"Civilian\""), near);
    }
}
