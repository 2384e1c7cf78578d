package net.Jalverix.zitoenpiece.blocks;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.items.CellKeyItem;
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

    // a shut cell door stops whoever walks into it; opened by its key, it lets him through
    @Test
    void aCellDoorOpenedByItsKeyIsWalkedThrough() {
        ServerPlayerEntity player = Game.join("DoorWalker");
        Game.run("move 2700.5 64 0.5 0 30");
        Game.run("/impeldown cell pos1");
        Game.run("/impeldown cell pos2");
        Game.run("/impeldown cell add 1 4");
        Game.run("place zitoenpiece:cell_door 2700 64 3");
        Game.run("/impeldown door link");
        // The key a guard of the cell drops (one time in three): below Chief Guard a door takes two.
        Game.run("give zitoenpiece:cell_key 2");
        CellKeyItem.setCellId(player.func_184614_ca(), ((CellDoorBlockEntity) player.func_71121_q().func_175625_s(new BlockPos(2700, 64, 3))).getCellId());
        Game.run("move 2700.5 64 0.5 0 0");
        Game.run("walk 30");
        double shut = player.func_226281_cx_();
        Game.run("click 2700 64 3");
        Game.run("move 2700.5 64 0.5 0 0");
        Game.run("walk 30");
        assertTrue(shut < 3 && player.func_226281_cx_() > 4, shut + " then " + player.func_226281_cx_());
    }
}
