/*
 * Checks that a civilian who kills two marine vice admirals builds up a revolutionary notice of
 * 30, and that at night the next half-minute check sends a contact walking toward him. The test
 * moves the clock to night, raises game time to at least 6000, primes the player's tick counter so
 * one tick runs the check, puts the day time back in a finally block, and expects exactly one
 * contact within 16 blocks.
 */
package net.Jalverix.zitoenpiece.data.revo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.entities.RevoContactEntity;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

class RevoScoutHandlerTest {

    // DAT-50
    @Test
    void aCivilianWhoKilledTwoMarinesIsApproachedAtNight() {
        ServerPlayerEntity player = Game.join("RevoNoticed");
        Game.run("move 31000 64 33000");
        Game.run("faction civilian");
        ServerWorld world = player.func_71121_q();
        for (int kill = 0; kill < 2; kill++) {
            String spawned = Game.run("spawn mineminenomi:marine_vice_admiral");
            // The spawn command's reply ends with the new entity's id, so the text after its last
            // space is parsed and looked up in the world.
            LivingEntity marine = (LivingEntity) world.func_73045_a(Integer.parseInt(spawned.substring(spawned.lastIndexOf(' ') + 1).trim()));
            marine.func_70606_j(0.01F);
            Game.run("attack " + marine.func_145782_y());
        }
        assertEquals(30, RevoScoutData.get(world).getNotice(player.func_110124_au()));

        long day = world.func_72820_D();
        // Subtracting day % 24000 goes back to the start of the current day, then 13000 is added;
        // e.g. 30500 becomes 24000 + 13000 = 37000.
        world.func_241114_a_(day - day % 24000L + 13000L); // night
        if (world.func_82737_E() < 6000L) world.setGameTime(6000L); // the first attempt waits for five minutes of world time
        player.field_70173_aa = 599; // the next tick is the half-minute check
        try {
            assertTrue(Game.run("tick 1").contains("Someone is walking toward you."));
        } finally {
            world.func_241114_a_(day);
        }
        List<RevoContactEntity> contacts = world.func_217357_a(RevoContactEntity.class, player.func_174813_aQ().func_186662_g(16));
        assertEquals(1, contacts.size());
        contacts.get(0).func_70106_y();
    }
}
