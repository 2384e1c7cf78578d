package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;

/**
 * Uses a plain Sealed Knot, which is refused for having no sealed Haki. It then uses a knot whose
 * tag holds 4000 under "SealedHakiPower". The reply must echo 4000, the hand must end up empty,
 * the item is checked on the player's tracker, and NBT_EFFECT_END must be written into the
 * player's persistent data.
 */
class SealedKnotItemTest {

    // WLD-21 (the Sealed Knot unleashes its Haki)
    @Test
    void anEmptyKnotFailsAndASealedOneUnleashesItsPower() {
        ServerPlayerEntity player = Game.join("KnotUnleasher");
        Game.run("give zitoenpiece:sealed_knot");
        String shown = Game.run("use");
        assertTrue(shown.contains("This knot has no sealed Haki!"), shown);

        ItemStack knot = new ItemStack(ModItems.SEALED_KNOT);
        // The power is an int on the stack's tag, and the message reports the same number.
        knot.func_196082_o().func_74768_a("SealedHakiPower", 4000);
        player.func_184611_a(Hand.MAIN_HAND, knot);
        shown = Game.run("use");
        assertTrue(shown.contains("Unleashed 4000 sealed Haki!"), shown);
        assertTrue(player.func_184614_ca().func_190926_b());
        assertTrue(player.func_184811_cZ().func_185141_a(ModItems.SEALED_KNOT));
        // SealedKnotLingerTest shows this key later being cleared once the release ends.
        assertTrue(player.getPersistentData().func_74764_b(SealedKnotItem.NBT_EFFECT_END));
    }
}
