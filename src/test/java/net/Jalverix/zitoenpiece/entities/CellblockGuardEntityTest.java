/*
 * Spawns a cellblock guard half a block beside the player, strikes it once, and checks that after
 * 40 ticks the guard targets that player and has cost them health. The test then removes the guard
 * and restores the player's health to its maximum.
 */
package net.Jalverix.zitoenpiece.entities;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class CellblockGuardEntityTest {

    // WLD-59 (a cellblock guard fights back)
    @Test
    void aGuardStruckByAPlayerTurnsOnThemAndHitsBack() {
        ServerPlayerEntity player = Game.join("GuardStriker");
        // Right beside the player, so that it fights from where it stands.
        String shown = Game.run("spawn zitoenpiece:cellblock_guard " + (player.func_226277_ct_() + 0.5) + " "
                + player.func_226278_cu_() + " " + player.func_226281_cx_());
        // The spawn output ends with the new entity's id, read after its last space.
        int id = Integer.parseInt(shown.substring(shown.lastIndexOf(' ') + 1).trim());
        CellblockGuardEntity guard = (CellblockGuardEntity) Game.console().getServer().func_241755_D_().func_73045_a(id);
        // The health is recorded only after these ticks, so any loss measured later comes after
        // the strike.
        Game.run("tick 5");
        float health = player.func_110143_aJ();
        Game.run("attack " + id);
        Game.run("tick 40");
        assertSame(player, guard.func_70638_az());
        // The message shows the health before and after, for a failing run.
        assertTrue(player.func_110143_aJ() < health, "the guard's blows: " + health + " -> " + player.func_110143_aJ());
        guard.func_70106_y();
        player.func_70606_j(player.func_110138_aP());
    }
}
