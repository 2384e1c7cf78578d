/*
 * Gives a player two Lala spawn eggs and clicks the block at 4040 63 40. It then scans the
 * player's world for Lala entities whose two coordinates read here equal x 4040 and z 40. Exactly
 * one must be found and one egg must remain.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

class DeferredSpawnEggItemTest {

    // WLD-10 (the Lala spawn egg)
    @Test
    void theEggSpawnsItsEntityAtTheClickedBlock() {
        ServerPlayerEntity player = Game.join("EggThrower");
        Game.run("give zitoenpiece:lala_spawn_egg 2");
        Game.run("click 4040 63 40");
        // The matches are counted rather than just detected, so a click that spawned two entities
        // would fail the first assertion.
        int found = 0;
        for (Entity entity : player.func_71121_q().getAllEntities()) {
            if (entity.func_200600_R() == ModEntities.LALA.get() && entity.func_233580_cy_().func_177958_n() == 4040
                    && entity.func_233580_cy_().func_177952_p() == 40) found++;
        }
        assertEquals(1, found);
        // One of the two eggs given is left after the single click.
        assertEquals(1, player.func_184614_ca().func_190916_E());
    }
}
