package net.Jalverix.zitoenpiece.blocks;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class TerritoryCoreBlockTest {

    // WLD-41 (the core upkeep removes an orphan core)
    @Test
    void aCoreWithoutAClaimIsRefusedAndRemovedAfterItsGraceTime() {
        ServerPlayerEntity player = Game.join("CoreFinder");
        BlockPos pos = new BlockPos(2500, 5, 0);
        Game.run("place zitoenpiece:territory_core 2500 5 0");
        assertTrue(Game.run("click 2500 5 0").contains("This territory core is invalid and will be removed."));
        Game.run("tick 160");
        assertFalse(player.func_71121_q().func_175623_d(pos));
        Game.run("tick 80");
        assertTrue(player.func_71121_q().func_175623_d(pos));
    }
}
