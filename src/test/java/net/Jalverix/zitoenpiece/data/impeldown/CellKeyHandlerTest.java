package net.Jalverix.zitoenpiece.data.impeldown;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.entities.CellblockGuardEntity;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

class CellKeyHandlerTest {

    // WLD-06 (the bound cell key opens its door), WLD-35 (the cell door opened by a key)
    @Test
    void aKeyDroppedByTheCellsGuardIsPickedUpAndOpensTheDoor() {
        Game.join("KeyPrisoner");
        ServerPlayerEntity player = Game.join("KeyTaker");
        Game.run("move 9900.5 64 500.5 0 0");
        Game.run("/impeldown enable");
        Game.run("/impeldown cell pos1");
        Game.run("/impeldown cell pos2");
        Game.run("/impeldown cell add 1 4");
        Game.run("place zitoenpiece:cell_door 9900 65 503");
        Game.run("/impeldown door link");
        Game.run("/impeldown imprison KeyPrisoner 1");
        // The guard post, where the player waits, a few steps from the cell where the prisoner stands.
        Game.run("move 9904.5 64 500.5");
        Game.run("/impeldown anchor add guard_post");

        // The guard drops the key one time in three or so, at its post, where the player picks it up into the emptied
        // hand (after the first tick, when a login trait may have put something there); each new guard comes with a
        // refill of the cell. Below Chief Guard a door takes two keys.
        Game.run("tick 1");
        Game.run("give minecraft:air");
        for (int tries = 0; tries < 60 && player.func_184614_ca().func_190916_E() < 2; tries++) {
            Game.run("/impeldown population fill");
            for (Entity entity : player.func_71121_q().func_241136_z_()) {
                if (entity instanceof CellblockGuardEntity && entity.func_70068_e(player) < 256) Game.run("kill " + entity.func_145782_y());
            }
            Game.run("tick 25");
            Game.run("/impeldown population clear");
        }
        assertTrue(player.func_184614_ca().func_77973_b() == ModItems.CELL_KEY, player.func_184614_ca().toString());
        String shown = Game.run("click 9900 65 503");
        assertTrue(shown.contains("The cell door swings open. You freed 1 prisoner."), shown);
        Game.run("/impeldown cell remove");
    }

    // WLD-06 (a key bound to no cell is refused at the door)
    @Test
    void anUnboundKeyOpensNoDoor() {
        Game.join("KeyFumbler");
        Game.run("place zitoenpiece:cell_door 9950 65 500");
        Game.run("give zitoenpiece:cell_key");
        String shown = Game.run("click 9950 65 500");
        assertTrue(shown.contains("This key isn't bound to any cell.") && shown.contains("PASS"), shown);
    }
}
