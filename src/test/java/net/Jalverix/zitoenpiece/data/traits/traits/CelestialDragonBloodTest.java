/*
 * Counts devil fruits from 200 wooden boxes, first for a traitless player and then for a Celestial
 * Dragon. The first count must be exactly 200 and the second must be above 200. The inventory is
 * cleared after each box, so each pass of the loop counts only what that box gave.
 */
package net.Jalverix.zitoenpiece.data.traits.traits;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

class CelestialDragonBloodTest {

    /** Fruits from 200 wooden boxes: one each, and now and then a bonus one for a Celestial Dragon. */
    private static int fruitsFrom200Boxes(String name, Trait trait) {
        ServerPlayerEntity player = Game.join(name);
        TraitCapability.get(player).setTrait(trait);
        int fruits = 0;
        for (int i = 0; i < 200; i++) {
            Game.run("give mineminenomi:wooden_box");
            Game.run("use");
            for (ItemStack stack : player.field_71071_by.field_70462_a) {
                // Whole stack sizes of AkumaNoMiItem stacks are added, so every fruit counts even
                // when several share one stack.
                if (stack.func_77973_b() instanceof AkumaNoMiItem) fruits += stack.func_190916_E();
            }
            player.field_71071_by.func_174888_l();
        }
        return fruits;
    }

    // DAT-07
    @Test
    void aCelestialDragonFindsBonusFruitsInDevilFruitBoxes() {
        assertEquals(200, fruitsFrom200Boxes("BoxOpenerPlain", Trait.TRAITLESS));
        // Bonus fruits come only now and then, so only a total above 200 is asserted, not a fixed
        // number.
        assertTrue(fruitsFrom200Boxes("BoxOpenerNoble", Trait.CELESTIAL_DRAGON) > 200);
    }
}
