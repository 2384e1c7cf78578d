/*
 * Tests that a tamed hungering blade's Devouring Edge is charged by one use and released by the
 * next, and that the released edge damages two villagers standing in a line ahead. It also checks
 * that an untamed blade refuses the edge.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.hungering;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.blades.Blades;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class HungeringDevouringEdgeAbilityTest {

    // ABL-80
    // WLD-69 (the Devouring Edge projectile pierces what stands in its line)
    @Test
    void theReleasedEdgeFliesAndCutsBothVillagersInItsLine() {
        ServerPlayerEntity player = Game.join("EdgeThrower");
        // The half-block coordinates put the player and both villagers on the same line, x 5800.5,
        // so the edge flies through both.
        Game.run("move 5800.5 64 0.5 0 0");
        Game.run("give mineminenomi:katana");
        Game.run("/blade cursedblade curse");
        Game.run("/blade cursedblade personality hungering");
        Game.run("/blade cursedblade trust 100");
        Game.run("/blade cursedblade tame");
        // The near villager is five blocks ahead on +z and the far one nine, so the edge must pass
        // the first to reach the second.
        LivingEntity near = villagerAt(player, "5800.5 64 5.5");
        LivingEntity far = villagerAt(player, "5800.5 64 9.5");

        assertTrue(Game.run("ability zitoenpiece:hungering_devouring_edge").contains("Devouring Edge used"));
        Game.run("tick 20");
        // The second use releases the charged edge.
        Game.run("ability zitoenpiece:hungering_devouring_edge");
        Game.run("tick 15");
        // Both values must have dropped below 20.0, which means the edge cut both villagers and
        // did not stop at the near one.
        assertTrue(near.func_110143_aJ() < 20.0F && far.func_110143_aJ() < 20.0F, near.func_110143_aJ() + " " + far.func_110143_aJ());
    }

    private static LivingEntity villagerAt(ServerPlayerEntity player, String position) {
        Matcher spawned = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn minecraft:villager " + position));
        // The spawn output must contain an id, or the test fails here and never parses a missing
        // number.
        assertTrue(spawned.find());
        return (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(spawned.group(1)));
    }

    // ABL-80
    @Test
    void anUntamedBladeHoldsTheEdgeBack() {
        Blades.holdCursed("EdgeDoubter", 5850, "hungering", 70);
        assertTrue(Game.run("ability zitoenpiece:hungering_devouring_edge").contains("Requires a tamed blade!"));
        // This class has no after-each hook, so the blade is taken from the hand here.
        Game.run("give minecraft:air");
    }
}
