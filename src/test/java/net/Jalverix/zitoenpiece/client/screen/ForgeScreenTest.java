package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraftforge.client.ClientControls;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraft.util.ResourceLocation;

class ForgeScreenTest {

    // CLI-23 (forge items as a blacksmith)
    @Test
    void clickingTheKatanaRecipeBesideAnAnvilForgesItFromTheIngots() {
        ServerPlayerEntity player = Game.join("ForgeScreenSmith");
        Game.run("/profession set smith");
        Game.run("move 2700 1 0");
        Game.run("place minecraft:anvil 2701 0 0");
        Game.run("stash minecraft:iron_ingot 4");
        Game.run("stash minecraft:gold_ingot 2");
        Game.run("tick 1");
        Game.run("ability zitoenpiece:forge");
        assertInstanceOf(ForgeScreen.class, ClientControls.screen());

        // The katana is the first recipe row (panel top 60, left 118, rows 26 high).
        ClientControls.clickAt(150, 70, 0);
        assertNull(ClientControls.screen());
        assertTrue(Game.run("tick 200").contains("Forged"));
        assertEquals(0, count(player, Items.field_151042_j));
        assertEquals(1, count(player, ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", "katana"))));
    }

    private static int count(ServerPlayerEntity player, Item item) {
        int total = 0;
        for (int slot = 0; slot < player.field_71071_by.func_70302_i_(); slot++) {
            ItemStack stack = player.field_71071_by.func_70301_a(slot);
            if (stack.func_77973_b() == item) total += stack.func_190916_E();
        }
        return total;
    }
}
