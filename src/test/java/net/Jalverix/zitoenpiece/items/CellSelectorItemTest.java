package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class CellSelectorItemTest {

    // WLD-07 (the Cell Selector sets the second corner)
    @Test
    void rightClickingABlockSetsTheSecondCorner() {
        Game.join("CellMarker");
        Game.run("give zitoenpiece:cell_selector");
        String shown = Game.run("click 3 4 5");
        assertTrue(shown.contains("[CellMarker] §aPos2 set: 3, 4, 5"), shown);
    }

    // WLD-07 (the Cell Selector's left click sets the first corner and breaks nothing)
    @Test
    void leftClickingABlockSetsTheFirstCorner() {
        ServerPlayerEntity player = Game.join("CellOutliner");
        Game.run("place minecraft:stone 3 70 5");
        Game.run("give zitoenpiece:cell_selector");
        String shown = Game.run("break 3 70 5");
        assertTrue(shown.contains("[CellOutliner] §aPos1 set: 3, 70, 5"), shown);
        assertFalse(player.func_71121_q().func_175623_d(new BlockPos(3, 70, 5)));
    }
}
