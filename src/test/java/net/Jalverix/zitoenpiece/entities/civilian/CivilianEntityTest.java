/*
 * Checks that a civilian flees a zombie. The civilian is spawned two blocks from the zombie, and
 * after 60 ticks it must be more than 6 blocks away. Both are then removed.
 */
package net.Jalverix.zitoenpiece.entities.civilian;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;

class CivilianEntityTest {

    // WLD-64 (a civilian flees a monster)
    @Test
    void aCivilianRunsFromAMonsterNextToIt() {
        ServerPlayerEntity player = Game.join("CivilianWatcher");
        Game.run("move 11300.5 64 60.5");
        Entity civilian = spawned(player, "zitoenpiece:civilian 11302.5 64 0.5");
        Entity zombie = spawned(player, "minecraft:zombie 11304.5 64 0.5");
        Game.run("tick 60");
        // The failure message gives both positions, so a failed run shows where each entity ended
        // up.
        assertTrue(civilian.func_70032_d(zombie) > 6.0F, civilian.func_213303_ch() + " " + zombie.func_213303_ch());
        zombie.func_70106_y();
        civilian.func_70106_y();
    }

    /**
     * Runs the spawn command and returns the new entity. The test fails if the output has no "with
     * id" number.
     */
    private static Entity spawned(ServerPlayerEntity player, String what) {
        Matcher id = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn " + what));
        assertTrue(id.find());
        return player.field_70170_p.func_73045_a(Integer.parseInt(id.group(1)));
    }
}
