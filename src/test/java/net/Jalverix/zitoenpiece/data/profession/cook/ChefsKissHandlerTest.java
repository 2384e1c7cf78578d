/*
 * Two tests have a cook turn raw beef into a meal with the cook ability, lower his food, eat it
 * and compare the food gained. At level 10 the meal adds a bonus, rounded up, on top of its own 8.
 * At level 2 it adds only the 8.
 */
package net.Jalverix.zitoenpiece.data.profession.cook;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.abilities.profession.cook.ChefsKissAbility;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ChefsKissHandlerTest {

    // DAT-94 (the extra food of a master cook's meal); ABL-30
    @Test
    void beefCookedByAMasterCookFeedsMoreThanItsOwnNutrition() {
        ServerPlayerEntity cook = Game.join("ChefKisser");
        Game.run("move 33500 64 31500");
        Game.run("/profession set cook");
        Game.run("/profession setlevel 10");
        Game.run("give minecraft:beef");
        Game.run("ability zitoenpiece:cook");
        Game.run("tick 41");
        Game.run("/effect give ChefKisser minecraft:hunger 5 255"); // its exertion takes the saturation, then food
        Game.run("tick 100");
        // The food level is read after hunger has run for 100 ticks, just before eating, so the
        // gain is measured from it.
        int hungry = cook.func_71024_bL().func_75116_a();
        Game.run("use");
        Game.run("tick 40");
        int nutrition = 8; // cooked beef
        // The bonus is nutrition times the level-10 factor, rounded up. With a factor of 0.25 the
        // gain is 8 + ceil(2.0) = 10. With 0.3 the product is 2.4, which rounds up to 3 for a gain
        // of 11.
        assertEquals(hungry + nutrition + (int) Math.ceil(nutrition * ChefsKissAbility.getSaturationBonus(10)), cook.func_71024_bL().func_75116_a());
    }

    // ABL-30 (food cooked below level 3 carries no Chef's Kiss)
    @Test
    void beefCookedByANoviceCookFeedsOnlyItsOwnNutrition() {
        ServerPlayerEntity cook = Game.join("ChefNovice");
        Game.run("move 54500 64 0");
        Game.run("/profession set cook");
        Game.run("/profession setlevel 2");
        Game.run("give minecraft:beef");
        Game.run("ability zitoenpiece:cook");
        // The 205-tick wait is longer than the 41 ticks given to the master cook above.
        Game.run("tick 205");
        // Food is set straight to 4 here, so the expected level after eating is 4 + 8 = 12.
        cook.func_71024_bL().func_75114_a(4);
        Game.run("use");
        Game.run("tick 40");
        assertEquals(4 + 8, cook.func_71024_bL().func_75116_a()); // cooked beef's nutrition
    }
}
