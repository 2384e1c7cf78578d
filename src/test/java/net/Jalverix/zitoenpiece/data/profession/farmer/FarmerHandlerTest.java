package net.Jalverix.zitoenpiece.data.profession.farmer;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.block.CropsBlock;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class FarmerHandlerTest {

    // DAT-106
    @Test
    void wheatSownOnFarmlandGrowsUnderTheSky() {
        ServerPlayerEntity player = Game.join("WheatSower");
        Game.run("move 10100 64 0");
        Game.run("give minecraft:wheat_seeds 8");
        for (int x = 0; x < 8; x++) {
            Game.run("place minecraft:farmland " + (10100 + x) + " 63 2");
            Game.run("click " + (10100 + x) + " 63 2");
        }
        Game.run("tick 40000");
        int grown = 0;
        for (int x = 0; x < 8; x++) {
            grown += player.func_71121_q().func_180495_p(new BlockPos(10100 + x, 64, 2)).func_177229_b(CropsBlock.field_176488_a);
        }
        assertTrue(grown > 0);
    }
}
