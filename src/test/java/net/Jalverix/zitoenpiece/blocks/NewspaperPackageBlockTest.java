/*
 * Checks that right-clicking a placed newspaper package succeeds and removes it.
 */
package net.Jalverix.zitoenpiece.blocks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class NewspaperPackageBlockTest {

    // WLD-38 (collecting the newspaper package)
    @Test
    void rightClickingThePackageCollectsIt() {
        ServerPlayerEntity player = Game.join("PackageCollector");
        Game.run("place zitoenpiece:newspaper_package 2400 5 0");
        assertTrue(Game.run("click 2400 5 0").contains("SUCCESS"));
        // After the single click, both the block and its block entity must be gone from the
        // position.
        assertTrue(player.func_71121_q().func_175623_d(new BlockPos(2400, 5, 0)));
        assertTrue(player.func_71121_q().func_175625_s(new BlockPos(2400, 5, 0)) == null);
    }
}
