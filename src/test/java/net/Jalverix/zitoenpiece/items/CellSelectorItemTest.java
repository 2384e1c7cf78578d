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
}
