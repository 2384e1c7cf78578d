package net.Jalverix.zitoenpiece.blocks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.Jalverix.zitoenpiece.tileentities.CellDoorBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class CellDoorBlockTest {

    // WLD-35 (a hand click leaves the cell door locked)
    @Test
    void aClickNeverOpensTheCellDoor() {
        ServerPlayerEntity player = Game.join("DoorRattler");
        Game.run("place zitoenpiece:cell_door 2600 5 0");
        assertTrue(Game.run("click 2600 5 0").contains("PASS"));
        assertTrue(player.func_71121_q().func_175625_s(new BlockPos(2600, 5, 0)) instanceof CellDoorBlockEntity);
    }
}
