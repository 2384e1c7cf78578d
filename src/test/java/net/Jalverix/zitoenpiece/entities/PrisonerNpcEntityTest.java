/*
 * Builds a small Impel Down cell around the player with the /impeldown commands and fills it with
 * prisoners. It then strikes one prisoner from three blocks away and checks that within 60 ticks
 * the prisoner closes in and hurts the player. Afterwards it clears the prisoners and the cell and
 * restores the player's health.
 */
package net.Jalverix.zitoenpiece.entities;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

class PrisonerNpcEntityTest {

    // WLD-60 (a prisoner NPC fights back)
    @Test
    void aPrisonerStruckFromAFewStepsAwayComesAndHitsBack() {
        ServerPlayerEntity player = Game.join("PrisonerStriker");
        Game.run("move 9700 64 500");
        Game.run("/impeldown enable");
        Game.run("/impeldown cell pos1");
        Game.run("/impeldown cell pos2");
        Game.run("/impeldown cell add 1 4");
        Game.run("/impeldown population fill");
        PrisonerNpcEntity prisoner = null;
        for (Entity entity : player.func_71121_q().func_241136_z_()) {
            // A squared distance under 100 means within 10 blocks; if several prisoners qualify,
            // the last one found is kept.
            if (entity instanceof PrisonerNpcEntity && entity.func_70068_e(player) < 100) prisoner = (PrisonerNpcEntity) entity;
        }
        Game.run("tick 5");
        // Standing 3 blocks east at the prisoner's z means the prisoner must come to the player
        // before it can hit back.
        Game.run("move " + (prisoner.func_226277_ct_() + 3) + " 64 " + prisoner.func_226281_cx_());
        float health = player.func_110143_aJ();
        Game.run("attack " + prisoner.func_145782_y());
        Game.run("tick 60");
        assertTrue(player.func_110143_aJ() < health, "the prisoner's blows: " + health + " -> " + player.func_110143_aJ());
        // Population and cell are removed so later tests do not meet these prisoners.
        Game.run("/impeldown population clear");
        Game.run("/impeldown cell remove");
        player.func_70606_j(player.func_110138_aP());
    }
}
