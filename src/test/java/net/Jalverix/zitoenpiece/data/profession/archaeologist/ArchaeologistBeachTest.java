/*
 * Two tests set up an archaeologist in a beach biome painted around a chosen spot and check that
 * work there raises his profession XP above zero. One digs sand with an iron shovel and the other
 * runs the brush ability.
 */
package net.Jalverix.zitoenpiece.data.profession.archaeologist;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class ArchaeologistBeachTest {

    // ABL-43 (a keen eye digging a beach's sand with a shovel finds something now and then)
    @Test
    void anArchaeologistDiggingABeachWithAShovelFindsSomething() {
        Game.join("BeachDigger");
        Game.run("/profession set archaeologist");
        Game.run("/profession setlevel 10");
        Game.run("give minecraft:iron_shovel");
        Game.run("move 180000 64 -3");
        // The painted box spans x 179800 to 180200 and z -200 to 200, around the dig row at z 0.
        Game.run("biome minecraft:beach 179800 -200 180200 200");
        // The first dig must harvest after 2 ticks, which shows the block could be dug. Its XP may
        // still be zero, since a find comes only now and then.
        assertTrue(Game.run("dig 180000 63 0").contains("broken after 2 ticks, harvested"));
        String info = Game.run("/profession info");
        // Digs eastwards one block at a time, rereading the info after each dig. It stops at the
        // first dig that leaves XP above 0.0, or after x 180399.
        for (int x = 180001; x < 180400 && info.contains("XP: §b0.0 /"); x++) {
            Game.run("dig " + x + " 63 0");
            info = Game.run("/profession info");
        }
        assertFalse(info.contains("XP: §b0.0 /"), info);
    }

    // ABL-44 (the sand of a beach is worth brushing)
    @Test
    void anArchaeologistBrushesTheSandOfABeach() {
        Game.join("BeachBrusher");
        Game.run("/profession set archaeologist");
        Game.run("/profession setlevel 5");
        Game.run("move 181000.5 64 0.5 0 90");
        Game.run("biome minecraft:beach 180800 -200 181200 200");
        Game.run("ability zitoenpiece:brush");
        // The brush ability is given 200 ticks to run before the XP is read.
        Game.run("tick 200");
        String shown = Game.run("/profession info");
        assertFalse(shown.contains("XP: §b0.0 /"), shown);
    }
}
