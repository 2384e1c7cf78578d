/*
 * Checks that Haoshoku sealing is refused without a Knot in hand and that, with one, a use, ten
 * ticks and a second use turn the held item into SEALED_KNOT.
 */
package net.Jalverix.zitoenpiece.abilities.haki.haoshoku;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Hand;

class HaoshokuHakiSealingAbilityTest {

    // ABL-16
    // WLD-16 (the Knot carries the sealed Haki)
    @Test
    void sealingDrainsHakiIntoTheHeldKnotAndRefusesWithoutOne() {
        ServerPlayerEntity sealer = Game.join("KnotSealer");
        Game.run("move 4300 64 0");
        String bare = Game.run("ability zitoenpiece:haoshoku_haki_sealing");
        assertTrue(bare.contains("You must hold a Knot to seal Haki!"), bare);

        Game.run("give zitoenpiece:knot");
        // The success message is expected only after the second use, which comes ten ticks after
        // the first.
        Game.run("ability zitoenpiece:haoshoku_haki_sealing");
        Game.run("tick 10");
        String sealed = Game.run("ability zitoenpiece:haoshoku_haki_sealing");
        assertTrue(sealed.contains("Haki into the Knot!"), sealed);
        assertEquals(ModItems.SEALED_KNOT, sealer.func_184586_b(Hand.MAIN_HAND).func_77973_b());
    }
}
