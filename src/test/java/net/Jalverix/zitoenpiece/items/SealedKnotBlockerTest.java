/*
 * Places a chest, puts a Sealed Knot into its slot 4 and has the player click the chest. It
 * expects the refusal message, an empty slot 4 and the knot in the player's main inventory.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.ChestTileEntity;
import net.minecraft.util.math.BlockPos;

class SealedKnotBlockerTest {

    // WLD-22 (a Sealed Knot found in an opened chest goes back to the player)
    @Test
    void aChestOpenedGivesBackTheSealedKnotInIt() {
        ServerPlayerEntity player = Game.join("KnotStasher");
        Game.run("place minecraft:chest 3400 64 0");
        // The tile entity is fetched straight from the world so its slots can be set and read
        // without opening it.
        ChestTileEntity chest = (ChestTileEntity) player.func_71121_q().func_175625_s(new BlockPos(3400, 64, 0));
        chest.func_70299_a(4, new ItemStack(ModItems.SEALED_KNOT));
        Game.run("give minecraft:air");
        String shown = Game.run("click 3400 64 0");
        // The screen is closed before the assertions, so it is not left open even when one fails.
        Game.run("close");
        assertTrue(shown.contains("Sealed Knots cannot be stored in containers!"), shown);
        assertTrue(chest.func_70301_a(4).func_190926_b());
        assertTrue(player.field_71071_by.field_70462_a.stream().anyMatch(stack -> stack.func_77973_b() == ModItems.SEALED_KNOT));
    }
}
