/*
 * Gives three players one Sealed Knot each and stands them 10 blocks apart at x 11500, 11510 and
 * 11520. The first is killed so his knot drops where he stood. The holder, who already has a knot,
 * walks there and still has one; the finder, who has none, then walks there and ends with one.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;

class SealedKnotPickupBlockerTest {

    // WLD-22 (no second Sealed Knot is picked up)
    @Test
    void aSecondKnotLyingOnTheGroundIsLeftWhereOnlyAPlayerWithoutOneTakesIt() {
        ServerPlayerEntity dropper = Game.join("KnotDropper");
        Game.run("move 11500.5 64 0.5");
        Game.run("stash zitoenpiece:sealed_knot");
        ServerPlayerEntity holder = Game.join("KnotHolder");
        Game.run("move 11510.5 64 0.5");
        Game.run("stash zitoenpiece:sealed_knot");
        ServerPlayerEntity finder = Game.join("KnotFinder");
        Game.run("move 11520.5 64 0.5");
        // The dropper dies and its knot falls where it stood.
        Game.run("kill " + dropper.func_145782_y());
        // Twenty ticks let the dropped knot settle before anyone comes near.
        Game.run("tick 20");

        Game.join("KnotHolder");
        // The holder stands on the drop spot for 20 ticks; the count staying 1 shows the second
        // knot was left.
        Game.run("move 11500.5 64 0.5");
        Game.run("tick 20");
        assertEquals(1, knots(holder));
        Game.join("KnotFinder");
        Game.run("move 11500.5 64 0.5");
        Game.run("tick 20");
        assertEquals(1, knots(finder));
    }

    /**
     * Sums the counts of every knot stack in the main inventory, so a single stack of two would
     * count as 2 and fail the asserts.
     */
    private static int knots(ServerPlayerEntity player) {
        int count = 0;
        for (ItemStack stack : player.field_71071_by.field_70462_a) if (stack.func_77973_b() == ModItems.SEALED_KNOT) count += stack.func_190916_E();
        return count;
    }
}
