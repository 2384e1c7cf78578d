/*
 * Two tests of the blessed tangerine crop. The first sets both halves of the crop by hand at age
 * 3, then at age 4, clicks the upper half each time and counts drops at x 2700: none at age 3, one
 * at age 4. After the second harvest, both halves become the mineminenomi tangerine crop at age 2.
 * The second test makes a farmer, grows a crop with bone meal, harvests it and reads the
 * profession experience.
 */
package net.Jalverix.zitoenpiece.blocks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModBlocks;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.block.BlockState;
import net.minecraft.block.DoublePlantBlock;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.state.properties.DoubleBlockHalf;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

class BlessedTangerineCropBlockTest {

    // WLD-33 (harvesting the blessed tangerine crop)
    @Test
    void aMatureCropGivesABlessedTangerineAndTurnsBackIntoATangerineCrop() {
        ServerPlayerEntity player = Game.join("TangerineFarmer");
        ServerWorld world = player.func_71121_q();
        BlockPos lower = new BlockPos(2700, 5, 0);
        BlockState crop = ModBlocks.BLESSED_TANGERINE_CROP.get().func_176223_P();
        // Both halves are set: the lower one here and an UPPER half one block above, each with the
        // same age.
        world.func_180501_a(lower, crop.func_206870_a(BlessedTangerineCropBlock.AGE, 3), 3);
        world.func_180501_a(lower.func_177984_a(), crop.func_206870_a(BlessedTangerineCropBlock.AGE, 3)
                .func_206870_a(DoublePlantBlock.field_176492_b, DoubleBlockHalf.UPPER), 3);
        // The click goes to y 6, the upper half, and at age 3 it yields nothing.
        Game.run("click 2700 6 0");
        assertEquals(0, countBlessed(world));

        // Age 4 is set on both halves again, replacing the age 3 blocks.
        world.func_180501_a(lower, crop.func_206870_a(BlessedTangerineCropBlock.AGE, 4), 3);
        world.func_180501_a(lower.func_177984_a(), crop.func_206870_a(BlessedTangerineCropBlock.AGE, 4)
                .func_206870_a(DoublePlantBlock.field_176492_b, DoubleBlockHalf.UPPER), 3);
        Game.run("click 2700 6 0");
        assertEquals(1, countBlessed(world));
        BlockState reverted = world.func_180495_p(lower);
        assertEquals(xyz.pixelatedw.mineminenomi.init.ModBlocks.TANGERINE_CROP.get(), reverted.func_177230_c());
        // The reverted crop's age reads 2 through the mineminenomi AGE_4 property.
        assertEquals(2, (int) reverted.func_177229_b(xyz.pixelatedw.mineminenomi.api.helpers.BlocksHelper.AGE_4));
        // The upper half has the same block type, so both halves reverted.
        assertTrue(world.func_180495_p(lower.func_177984_a()).func_177230_c() == reverted.func_177230_c());
    }

    // a farmer's blessed harvest pays its experience
    @Test
    void aFarmerHarvestingARipeBlessedCropEarnsItsExperience() {
        Game.join("BlessedFarmer");
        Game.run("/trait set BlessedFarmer traitless"); // the login roll may change the experience earned
        Game.run("move 2900 64 300");
        Game.run("/profession set farmer");
        Game.run("place minecraft:farmland 2902 63 300");
        Game.run("place zitoenpiece:blessed_tangerine_crop 2902 64 300");
        // Four clicks with bone meal grow the crop for the harvest that follows, and its age is
        // not checked in between.
        Game.run("give minecraft:bone_meal 4");
        for (int i = 0; i < 4; i++) Game.run("click 2902 64 300");
        // Giving air changes what is held, so the fifth click is not made with bone meal.
        Game.run("give minecraft:air");
        Game.run("click 2902 64 300");
        String info = Game.run("/profession info");
        assertTrue(info.contains("XP: §b50.0 / 200"), info); // 150: level 2 and 50 over
    }

    /**
     * Counts item drops at x 2700 that are either a blessed tangerine or any AkumaNoMiItem.
     */
    private static int countBlessed(ServerWorld world) {
        int count = 0;
        // Every entity in the world is scanned, so the x check is what limits the count to this
        // crop.
        for (Entity entity : world.getAllEntities()) {
            // One harvest in twenty may give a devil fruit in place of the tangerine, once the farmer data allows it.
            if (entity instanceof ItemEntity && (((ItemEntity) entity).func_92059_d().func_77973_b() == ModItems.BLESSED_TANGERINE
                    || ((ItemEntity) entity).func_92059_d().func_77973_b() instanceof xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem)
                    && entity.func_233580_cy_().func_177958_n() == 2700) count++;
        }
        return count;
    }
}
