/*
 * Eats Blessed Tangerines from a stack of two and checks the food gained and the items left.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class BlessedTangerineItemTest {

    // WLD-05 (eating a Blessed Tangerine)
    @Test
    void eatingATangerineFeedsThePlayer() {
        ServerPlayerEntity player = Game.join("TangerineEater");
        // Food 5 before; one tangerine brings it to 15 within the 40 ticks, so it gives 10.
        player.func_71024_bL().func_75114_a(5);
        Game.run("give zitoenpiece:blessed_tangerine 2");
        Game.run("use");
        Game.run("tick 40");
        assertEquals(15, player.func_71024_bL().func_75116_a());
        assertEquals(1, player.func_184614_ca().func_190916_E());
    }

    // WLD-05 (a Blessed Tangerine is eaten even on a full stomach)
    @Test
    void aFullPlayerStillEatsATangerine() {
        ServerPlayerEntity player = Game.join("TangerineGlutton");
        // Even at full food 20 the use answers CONSUME, so eating starts, and one of the two is
        // gone after the 40 ticks.
        player.func_71024_bL().func_75114_a(20);
        Game.run("give zitoenpiece:blessed_tangerine 2");
        assertTrue(Game.run("use").contains("CONSUME"));
        Game.run("tick 40");
        assertEquals(1, player.func_184614_ca().func_190916_E());
    }
}
