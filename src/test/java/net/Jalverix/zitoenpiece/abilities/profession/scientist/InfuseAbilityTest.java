/*
 * Tests Infuse for a level-10 scientist with a devil fruit item in the main hand, an iron sword in
 * the off hand and an injector stashed. After 201 ticks the main hand must be empty either way.
 * The reply then decides which outcome is checked: an infused weapon, or the failure message with
 * the sword damaged by a quarter of its durability. A level-9 scientist is refused.
 */
package net.Jalverix.zitoenpiece.abilities.profession.scientist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;

class InfuseAbilityTest {

    // ABL-23 (the fruit is spent: the weapon infused, or damaged by a quarter when the roll fails)
    @Test
    void theChargedInfusionSpendsTheFruitOnTheWeaponInTheOffHand() {
        ServerPlayerEntity player = Game.join("InfuseScientist");
        Game.run("move 53000 64 0");
        Game.run("/profession set scientist");
        Game.run("/profession setlevel 10");
        Game.run("offhand minecraft:iron_sword");
        Game.run("give mineminenomi:ushi_ushi_no_mi_model_giraffe");
        Game.run("stash zitoenpiece:df_injector");
        // The start message must name the fruit being infused.
        assertTrue(Game.run("ability zitoenpiece:infuse").contains("Infusing: §bUshi Ushi no mi model Giraffe"));
        String shown = Game.run("tick 201");

        ItemStack weapon = player.func_184592_cb();
        assertTrue(player.func_184614_ca().func_190926_b());
        // The result is a roll, so the test accepts both outcomes and branches on the success
        // banner in the reply.
        if (shown.contains("INFUSION SUCCESSFUL!")) {
            assertTrue(InfusedWeaponUtils.isInfused(weapon));
            Game.run("swap");
            Game.run("/blade dfweapon remove"); // the infused fruit is in use in the world until taken out
        } else {
            assertTrue(shown.contains("The Ushi Ushi no mi model Giraffe was destroyed and your weapon was damaged."), shown);
            // Damage must equal maximum durability divided by 4 with integer division; a maximum
            // of 250 gives 62.
            assertEquals(weapon.func_77958_k() / 4, weapon.func_77952_i());
        }
    }

    // ABL-23 (refused below Scientist level 10)
    @Test
    void infuseRefusesAScientistBelowLevelTen() {
        Game.join("InfuseApprentice");
        Game.run("/profession set scientist");
        Game.run("/profession setlevel 9");
        Game.run("offhand minecraft:iron_sword");
        Game.run("give mineminenomi:ushi_ushi_no_mi_model_giraffe");
        Game.run("stash zitoenpiece:df_injector");
        String shown = Game.run("ability zitoenpiece:infuse");
        assertTrue(shown.contains("Requires Scientist Level 10!"), shown);
    }
}
