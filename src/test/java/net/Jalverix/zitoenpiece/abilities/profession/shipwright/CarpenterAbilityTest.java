/*
 * Checks that a level-10 shipwright who breaks an oak log placed one and a half blocks away has an
 * oak log in the main inventory 40 ticks later.
 */
package net.Jalverix.zitoenpiece.abilities.profession.shipwright;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.block.Blocks;
import net.minecraft.entity.player.ServerPlayerEntity;

class CarpenterAbilityTest {

    // ABL-24: a broken block drops nothing here, so the log picked up is the carpenter's extra one
    @Test
    void aMasterShipwrightGetsAnExtraLogFromEachChoppedLog() {
        ServerPlayerEntity player = Game.join("MasterCarpenter");
        Game.run("move 24600.5 64 1.5");
        Game.run("/profession set shipwright");
        Game.run("/profession setlevel 10");
        Game.run("place minecraft:oak_log 24600 64 0");
        Game.run("break 24600 64 0");
        Game.run("tick 40");
        // anyMatch needs only one oak log stack, so the number of logs is not checked.
        assertTrue(player.field_71071_by.field_70462_a.stream().anyMatch(stack -> stack.func_77973_b() == Blocks.field_196617_K.func_199767_j()));
    }
}
