package net.Jalverix.zitoenpiece.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.Jalverix.zitoenpiece.tileentities.AncientChestBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class AncientChestBlockTest {

    // WLD-32 (the Ancient Chest hands out its fruit)
    @Test
    void theChestHandsOutItsStoredFruitOnce() {
        ServerPlayerEntity player = Game.join("ChestOpener");
        Game.run("place zitoenpiece:ancient_chest 2000 5 0");
        assertTrue(Game.run("click 2000 5 0").contains("This chest is empty."));

        AncientChestBlockEntity chest = (AncientChestBlockEntity) player.func_71121_q().func_175625_s(new BlockPos(2000, 5, 0));
        chest.setStoredFruit(ModItems.KNOT.getRegistryName());
        String shown = Game.run("click 2000 5 0");
        assertTrue(shown.contains("The chest opens and releases its contents."), shown);
        assertNull(chest.getStoredFruit());
        assertEquals(ModItems.KNOT, player.field_71071_by.func_70301_a(0).func_77973_b());
        assertTrue(Game.run("click 2000 5 0").contains("This chest is empty."));
    }
}
