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
        Game.run("give minecraft:wheat_seeds 64");
        for (int i = 0; i < 64; i++) {
            Game.run("place minecraft:farmland " + (10100 + i % 8) + " 63 " + (2 + i / 8));
            Game.run("click " + (10100 + i % 8) + " 63 " + (2 + i / 8));
        }
        // Morning (the operator's /time set day): a crop grows only in daylight, one random tick in about 13.
        player.func_71121_q().func_241114_a_(1000L);
        Game.run("tick 4000");
        int grown = 0;
        for (int i = 0; i < 64; i++) {
            grown += player.func_71121_q().func_180495_p(new BlockPos(10100 + i % 8, 64, 2 + i / 8)).func_177229_b(CropsBlock.field_176488_a);
        }
        assertTrue(grown > 0);
    }
}
