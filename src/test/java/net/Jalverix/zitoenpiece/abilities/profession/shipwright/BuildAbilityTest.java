/*
 * Checks Build for shipwrights. 20 oak planks are refused and left untouched. 50 planks build one
 * oak boat and leave 10, and the next use fails. Five netherite ingots build a striker, which ends
 * up in the main hand.
 */
package net.Jalverix.zitoenpiece.abilities.profession.shipwright;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

class BuildAbilityTest {

    /**
     * Adds the stack sizes of the given item across every slot; it gives 0 when none is carried.
     */
    private static int count(ServerPlayerEntity player, Item item) {
        int total = 0;
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack stack = player.field_71071_by.func_70301_a(slot);
            if (stack.func_77973_b() == item) total += stack.func_190916_E();
        }
        return total;
    }

    /**
     * Sets no level. The first test sets level 1 itself, while the striker test builds at the
     * level the profession starts with.
     */
    private static ServerPlayerEntity shipwright(String name, int x) {
        ServerPlayerEntity player = Game.join(name);
        Game.run("move " + x + " 64 0");
        Game.run("/profession set shipwright");
        return player;
    }

    // ABL-25
    @Test
    void buildTurnsFortyPlanksIntoABoatOnlyWhenEnoughAreCarried() {
        ServerPlayerEntity player = shipwright("BuildTester", 5000);
        Game.run("/profession setlevel 1");
        Game.run("give minecraft:oak_planks 20");
        String refused = Game.run("ability zitoenpiece:build");
        assertTrue(refused.contains("Not enough materials!"), refused);
        // The refusal must take nothing, so all 20 planks remain.
        assertEquals(20, count(player, Items.field_221554_G));

        Game.run("stash minecraft:oak_planks 30");
        String built = Game.run("ability zitoenpiece:build");
        assertTrue(built.contains("You built a ") && built.contains("oak_boat"), built);
        // 20 given plus 30 stashed, minus the 40 a boat takes, leaves 10.
        assertEquals(10, count(player, Items.field_221554_G));
        assertEquals(1, count(player, Items.field_151124_az));
        // A third use right after the boat must report failure.
        assertTrue(Game.run("ability zitoenpiece:build").contains("Build failed"));
    }

    // the Striker recipe, read when the class loads, finds the base mod's striker: five netherite ingots build one
    @Test
    void buildTurnsFiveNetheriteIngotsIntoAStriker() {
        ServerPlayerEntity player = shipwright("StrikerBuilder", 5100);
        Game.run("give minecraft:netherite_ingot 5");
        String built = Game.run("ability zitoenpiece:build");
        assertTrue(built.contains("You built a ") && built.contains("striker"), built);
        // All five ingots must be spent on the one striker.
        assertEquals(0, count(player, Items.field_234759_km_));
        // The striker is identified by its registry name, mineminenomi:striker, read from the item
        // in the main hand.
        assertEquals("mineminenomi:striker", player.func_184614_ca().func_77973_b().getRegistryName().toString());
    }
}
