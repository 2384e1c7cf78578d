/*
 * Checks the fisherman's Gather ability. With two stacks added to the inventory, using the ability
 * and clicking once should report one Worm Bait gathered after 170 ticks. A cook is refused with
 * the fisherman-only message.
 */
package net.Jalverix.zitoenpiece.abilities.profession.fisherman;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraftforge.client.ClientControls;

class GatherAbilityTest {

    // ABL-38
    @Test
    void finishedGatheringNamesTheBaitGathered() {
        ServerPlayerEntity player = Game.join("GatherNamer");
        Game.run("/profession set fisherman");
        player.field_71071_by.func_70441_a(new ItemStack(Items.field_151014_N, 2));
        player.field_71071_by.func_70441_a(new ItemStack(Items.field_221582_j, 1));
        Game.run("ability zitoenpiece:gather");
        // Clicks the client at (150, 70) with button 0 between using the ability and running the
        // 170 ticks that report the result.
        ClientControls.clickAt(150, 70, 0);
        String shown = Game.run("tick 170");
        assertTrue(shown.contains("Gathered 1x ") && shown.contains("Worm Bait"), shown);
    }

    // ABL-38
    @Test
    void gatherRefusesANonFisherman() {
        Game.join("GatherOutsider");
        Game.run("/profession set cook");
        String shown = Game.run("ability zitoenpiece:gather");
        assertTrue(shown.contains("You must be a Fisherman to use this ability!"), shown);
    }
}
