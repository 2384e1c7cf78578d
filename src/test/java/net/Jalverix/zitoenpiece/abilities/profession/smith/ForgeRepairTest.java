/*
 * Checks that Forge's alternate mode repairs a smith's katana. Two attacks on a villager wear the
 * katana to 2 damage. Then, with an anvil beside the smith and 4 iron and 2 gold ingots stashed,
 * the ability reports Repaired within 200 ticks and the damage returns to 0.
 */
package net.Jalverix.zitoenpiece.abilities.profession.smith;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ForgeRepairTest {

    // ABL-28 (repair: a katana worn by blows is mended by a smith beside an anvil, for ingots)
    @Test
    void aSmithRepairsTheKatanaHisBlowsWore() {
        ServerPlayerEntity smith = Game.join("RepairingSmith");
        Game.run("/profession set smith");
        Game.run("move 66100 1 66000 0 0");
        // The smith stands at y 1 and the anvil sits at y 0, one block over in x.
        Game.run("place minecraft:anvil 66101 0 66000");
        Game.run("give mineminenomi:katana");
        String villager = Game.run("spawn minecraft:villager 66100.5 1 66001.5").replaceAll("(?s).*with id (\\d+).*", "$1");
        Game.run("attack " + villager);
        // 11 ticks pass between the two attacks, and each attack must add one damage to reach 2.
        Game.run("tick 11");
        Game.run("attack " + villager);
        assertEquals(2, smith.func_184614_ca().func_77952_i());

        Game.run("ability zitoenpiece:forge"); // unlocked and equipped; it opens the recipe screen
        Game.run("close");
        // The mode is switched before the ingots are stashed and the ability is used again.
        Game.run("altmode zitoenpiece:forge");
        Game.run("stash minecraft:iron_ingot 4");
        Game.run("stash minecraft:gold_ingot 2");
        Game.run("ability zitoenpiece:forge");
        assertTrue(Game.run("tick 200").contains("Repaired"));
        assertEquals(0, smith.func_184614_ca().func_77952_i());
    }
}
