/*
 * Checks the fisherman's gather ability. Two of one item and one of another are put straight into
 * his inventory. Picking the first row of GatherBaitScreen closes the screen. After 170 ticks he
 * holds exactly one worm bait and the single item is gone.
 */
package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraftforge.client.ClientControls;

class GatherBaitScreenTest {

    // CLI-25 (choose fishing bait)
    @Test
    void pickingABaitTheFishermanCanAffordGathersIt() {
        ServerPlayerEntity player = Game.join("GatherScreenTester");
        Game.run("/profession set fisherman");
        // The items go straight into the server-side inventory, not through a give command.
        player.field_71071_by.func_70441_a(new ItemStack(Items.field_151014_N, 2));
        player.field_71071_by.func_70441_a(new ItemStack(Items.field_221582_j, 1));
        Game.run("ability zitoenpiece:gather");
        assertInstanceOf(GatherBaitScreen.class, ClientControls.screen());

        // The only bait open at level 1 is the first row of the list (board top 5, list top 55, rows 32 high).
        assertTrue(ClientControls.clickAt(150, 70, 0));
        assertNull(ClientControls.screen());
        // 170 ticks pass before the inventory is counted.
        Game.run("tick 170");
        assertEquals(1, count(player, ModItems.WORM_BAIT));
        assertEquals(0, count(player, Items.field_221582_j));
    }

    /**
     * Totals one item over every slot the inventory reports, matching by item alone and ignoring
     * tags.
     */
    private static int count(ServerPlayerEntity player, Item item) {
        int total = 0;
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack stack = player.field_71071_by.func_70301_a(slot);
            if (stack.func_77973_b() == item) total += stack.func_190916_E();
        }
        return total;
    }
}
