/*
 * Unleashes a knot of 2000 sealed Haki and samples the player's persistent data over time.
 * NBT_USE_X is still there 150 ticks in; after 210 ticks both it and NBT_EFFECT_END are gone.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;

class SealedKnotLingerTest {

    // EVT-79 (the Sealed Knot's lingering release plays out, then ends)
    @Test
    void theReleaseLingersForItsKnockoutTimeAndThenEnds() {
        ServerPlayerEntity player = Game.join("EvtKnotLinger");
        ItemStack knot = new ItemStack(ModItems.SEALED_KNOT);
        knot.func_196082_o().func_74768_a("SealedHakiPower", 2000); // 200 ticks of knockout
        player.func_184611_a(Hand.MAIN_HAND, knot);
        assertTrue(Game.run("use").contains("Unleashed 2000 sealed Haki!"));
        // 150 of the 200 ticks have passed, so the release is still running.
        Game.run("tick 150");
        assertTrue(player.getPersistentData().func_74764_b(SealedKnotItem.NBT_USE_X));
        // 150 + 60 = 210 ticks, ten past the 200, so both keys must have been removed.
        Game.run("tick 60");
        assertFalse(player.getPersistentData().func_74764_b(SealedKnotItem.NBT_EFFECT_END));
        assertFalse(player.getPersistentData().func_74764_b(SealedKnotItem.NBT_USE_X));
    }
}
