/*
 * Kills a freshly spawned Rogue Pacifista next to a player at full health and checks, one tick
 * later, that the death explosion took exactly 5 health. The player is then healed again.
 */
package net.Jalverix.zitoenpiece.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class RoguePacifistaEntityTest {

    // WLD-67 (the Rogue Pacifista explodes on death)
    @Test
    void aDestroyedPacifistaExplodesOnTheOneStandingBy() {
        ServerPlayerEntity player = Game.join("PacifistaBreaker");
        // Starting from full health means the 5-point loss is measured in full rather than cut
        // short.
        player.func_70606_j(player.func_110138_aP());
        float health = player.func_110143_aJ();
        String shown = Game.run("spawn zitoenpiece:rogue_pacifista");
        String id = shown.substring(shown.lastIndexOf(' ') + 1).trim();
        Game.run("kill " + id);
        Game.run("tick 1");
        // The explosion's fixed damage of 5.
        assertEquals(health - 5.0F, player.func_110143_aJ(), 0.001F);
        player.func_70606_j(player.func_110138_aP());
    }
}
