/*
 * Checks Brew for a level-1 scientist. Without a glass bottle it is refused. With one stashed it
 * brews for 210 ticks, after which the bottle must be gone and exactly one potion present.
 */
package net.Jalverix.zitoenpiece.abilities.profession.scientist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

class BrewAbilityTest {

    // ABL-22, DAT-98
    @Test
    void brewNeedsAGlassBottleAndTurnsItIntoAPotion() {
        ServerPlayerEntity player = Game.join("BrewTester");
        Game.run("move 5100 64 0");
        Game.run("/profession set scientist");
        Game.run("/profession setlevel 1");
        String refused = Game.run("ability zitoenpiece:brew");
        assertTrue(refused.contains("You need a Glass Bottle to brew!"), refused);

        // The bottle is added only after the refusal, so one player covers both outcomes.
        Game.run("stash minecraft:glass_bottle 1");
        assertTrue(Game.run("ability zitoenpiece:brew").contains("Brewing..."));
        String brewed = Game.run("tick 210");
        assertTrue(brewed.contains("Brewed: "), brewed);
        int bottles = 0;
        int potions = 0;
        // Both totals sum stack sizes over every slot, so a bottle left anywhere fails the 0
        // check.
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack stack = player.field_71071_by.func_70301_a(slot);
            if (stack.func_77973_b() == Items.field_151069_bo) bottles += stack.func_190916_E();
            else if (stack.func_77973_b() == Items.field_151068_bn) potions += stack.func_190916_E();
        }
        assertEquals(0, bottles);
        assertEquals(1, potions);
    }
}
