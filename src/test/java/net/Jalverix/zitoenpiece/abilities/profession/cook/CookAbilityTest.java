/*
 * Checks the Cook ability end to end. A charged cook converts all the held raw beef, and a
 * non-cook is refused. A second use partway through cancels and keeps the beef, and cooking
 * experience can lift a level-2 cook to level 3. Results come from Game.run reply text and from
 * inventory totals summed by count.
 */
package net.Jalverix.zitoenpiece.abilities.profession.cook;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

class CookAbilityTest {

    /**
     * Sums the stack sizes of item over every inventory slot, so beef split across slots still
     * counts in full; an empty inventory gives 0.
     */
    private static int count(ServerPlayerEntity player, net.minecraft.item.Item item) {
        int total = 0;
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack stack = player.field_71071_by.func_70301_a(slot);
            if (stack.func_77973_b() == item) total += stack.func_190916_E();
        }
        return total;
    }

    // ABL-29
    @Test
    void chargedCookTurnsTheHeldRawMeatIntoCookedMeat() {
        ServerPlayerEntity player = Game.join("CookTester");
        Game.run("/profession set cook");
        Game.run("/profession setlevel 1");
        Game.run("give minecraft:beef 3");
        assertTrue(Game.run("ability zitoenpiece:cook").contains("Cooking..."));
        // 205 ticks after the charge starts, all three raw beef must be gone and three cooked beef
        // present.
        Game.run("tick 205");
        assertEquals(0, count(player, Items.field_151082_bd));
        assertEquals(3, count(player, Items.field_151083_be));
    }

    // ABL-29
    @Test
    void cookRefusesOutsidersAndCancelsAChargeStoppedEarly() {
        Game.join("CookOutsider");
        Game.run("/profession set farmer");
        Game.run("give minecraft:beef 2");
        assertTrue(Game.run("ability zitoenpiece:cook").contains("You must be a Cook to use this ability!"));

        ServerPlayerEntity cook = Game.join("CookImpatient");
        Game.run("/profession set cook");
        Game.run("/profession setlevel 1");
        Game.run("give minecraft:beef 2");
        Game.run("ability zitoenpiece:cook");
        // A second use after only 10 ticks stops the charge, and the two raw beef must stay
        // uncooked.
        Game.run("tick 10");
        assertTrue(Game.run("ability zitoenpiece:cook").contains("Cooking cancelled!"));
        assertEquals(2, count(cook, Items.field_151082_bd));
    }

    // DAT-90
    @Test
    void aCookReachingLevelThreeByCookingUnlocksChefsKiss() {
        Game.join("CookRising");
        Game.run("/profession set cook");
        Game.run("/profession setlevel 2");
        String info = Game.run("/profession info");
        // Reads the needed experience from the info text. The part after " / " is cut at its first
        // character that is not a digit or dot, so a tail such as "150.0 ..." gives 150.0.
        double needed = Double.parseDouble(info.substring(info.indexOf(" / ") + 3).split("[^0-9.]")[0]);
        // Adds all but XP_PER_ITEM of that amount, truncated to int, so cooking the one beef given
        // next crosses the threshold. For example, if 150.0 is needed and XP_PER_ITEM were 10,
        // this adds 140.
        Game.run("/profession addxp " + (int) (needed - CookAbility.XP_PER_ITEM));
        Game.run("give minecraft:beef");
        Game.run("ability zitoenpiece:cook");
        // The level-up and unlock messages are expected in the reply of the tick run that finishes
        // the cook.
        String shown = Game.run("tick 205");
        assertTrue(shown.contains("PROFESSION LEVEL INCREASED") && shown.contains("(Lv. 3)!"), shown);
        assertTrue(shown.contains("You have unlocked") && shown.contains("Chef's Kiss"), shown);
    }
}
