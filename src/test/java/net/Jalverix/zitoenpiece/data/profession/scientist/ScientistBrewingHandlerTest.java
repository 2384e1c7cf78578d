/*
 * Tests the XP a scientist is paid when he closes a brewing stand he had open. Both tests place
 * and open a stand beside a traitless scientist, fill the menu's slots directly and then close it.
 * Potions brewed before closing are paid at ScientistBrewingHandler.XP_PER_VANILLA_BREW each.
 * Reopening a stand where nothing was brewed pays nothing.
 */
package net.Jalverix.zitoenpiece.data.profession.scientist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;

class ScientistBrewingHandlerTest {

    // DAT-98
    @Test
    void closingABrewingStandAwardsXpForEachPotionBrewedInIt() {
        ServerPlayerEntity player = scientistAtOpenStand("FaultsBrewer", 5800);
        assertTrue(Game.run("screen").contains("screen BrewingStandScreen"));
        // The water bottles, nether wart and blaze powder the player put in the stand.
        for (int slot = 0; slot < 3; slot++) {
            ItemStack water = new ItemStack(Items.field_151068_bn);
            // The Potion tag names water, so each bottle is a water bottle that nether wart can
            // brew.
            water.func_196082_o().func_74778_a("Potion", "minecraft:water");
            player.field_71070_bA.func_75139_a(slot).func_75215_d(water);
        }
        // Slot 3 takes the ingredient and slot 4 the fuel, next to the three bottle slots.
        player.field_71070_bA.func_75139_a(3).func_75215_d(new ItemStack(Items.field_151075_bm));
        player.field_71070_bA.func_75139_a(4).func_75215_d(new ItemStack(Items.field_151065_br));

        IProfessionData data = ProfessionDataCapability.getNow(player);
        double before = data.getProfessionExp();
        // A vanilla brew takes 400 ticks, so 401 ticks lets the one brew of all three bottles
        // finish before the stand is closed.
        Game.run("tick 401");
        Game.run("close");
        // Three bottles brewed at once are paid as three brews, so the expected XP is before + 3 ×
        // XP_PER_VANILLA_BREW.
        assertEquals(before + 3 * ScientistBrewingHandler.XP_PER_VANILLA_BREW, data.getProfessionExp(), 0.001);
    }

    @Test
    void reopeningAStandWhosePotionsWereNotBrewedAwardsNoXp() {
        ServerPlayerEntity player = scientistAtOpenStand("FaultsReopener", 5900);
        // Only the bottle slots are filled, with no ingredient or fuel, so nothing can brew.
        for (int slot = 0; slot < 3; slot++) player.field_71070_bA.func_75139_a(slot).func_75215_d(new ItemStack(Items.field_151068_bn));

        IProfessionData data = ProfessionDataCapability.getNow(player);
        double before = data.getProfessionExp();
        Game.run("close");
        // The bottles from the first opening are still in the stand. Reopening and closing it
        // again must not pay for them.
        Game.run("click 5901 64 0");
        Game.run("close");
        assertEquals(before, data.getProfessionExp(), 0.001);
    }

    /** A scientist who has placed a brewing stand beside him at x and opened it. */
    private static ServerPlayerEntity scientistAtOpenStand(String name, int x) {
        ServerPlayerEntity player = Game.join(name);
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move " + x + " 64 0");
        Game.run("/profession set scientist");
        Game.run("place minecraft:brewing_stand " + (x + 1) + " 64 0");
        // Clicking the stand one block east leaves its menu open for the caller, which then fills
        // it slot by slot.
        Game.run("click " + (x + 1) + " 64 0");
        return player;
    }
}
