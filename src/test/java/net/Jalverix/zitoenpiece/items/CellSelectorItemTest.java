package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class CellSelectorItemTest {

    // WLD-07 (the Cell Selector sets the second corner)
    @Test
    void rightClickingABlockSetsTheSecondCorner() {
        Game.join("CellMarker");
        Game.run("give zitoenpiece:cell_selector");
        String shown = Game.run("click 3 4 5");
        assertTrue(shown.contains("[CellMarker] §aPos2 set: 3, 4, 5"), shown);
    }

    // EVT-111
    // WLD-07 (the Cell Selector's left click sets the first corner and breaks nothing)
    @Test
    void leftClickingABlockSetsTheFirstCornerAndLeavesTheBlock() {
        Game.join("EvtCellMarker");
        Game.run("give zitoenpiece:cell_selector");
        String shown = Game.run("break 18200 63 -15800");
        assertTrue(shown.contains("[EvtCellMarker] §aPos1 set: 18200, 63, -15800") && shown.contains("not broken"), shown);
    }
}
