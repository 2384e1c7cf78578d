/*
 * Eats an Ancient Flower and checks the timing of the re-roll, its messages, and that the item is
 * used up.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class AncientFlowerItemTest {

    // WLD-01 (eating the Ancient Flower resets Haki and re-rolls the affinity)
    @Test
    void eatingTheFlowerToTheEndRerollsTheAffinityAndUsesItUp() {
        ServerPlayerEntity player = Game.join("FlowerEater");
        Game.run("give zitoenpiece:ancient_flower");
        Game.run("use");
        // Ten ticks in, eating is still under way, so no re-roll message yet; thirty more ticks
        // finish it.
        String early = Game.run("tick 10");
        assertFalse(early.contains("New affinity"), early);
        String shown = Game.run("tick 30");
        assertTrue(shown.contains("New affinity: "), shown);
        assertTrue(shown.contains("Willpower talents have been refunded"), shown);
        // The single flower given is gone from the main hand.
        assertTrue(player.func_184614_ca().func_190926_b());
    }
}
