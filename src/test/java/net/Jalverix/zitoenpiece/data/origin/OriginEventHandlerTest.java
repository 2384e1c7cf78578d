/*
 * Checks two uses of origins. With origins enabled, a player joining for the first time is told a
 * randomly chosen origin and placed at the centre of that origin's block. A player assigned an
 * origin who dies without a bed respawns at its centre. Each test sets its origin where the admin
 * stands and removes it at the end.
 */
package net.Jalverix.zitoenpiece.data.origin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

class OriginEventHandlerTest {

    // DAT-26
    @Test
    void aNewPlayerStartsAtARandomOrigin() {
        Game.join("OrgAdmin");
        Game.run("move 31200 64 31200");
        Game.run("/origin set OrgHarbour");
        Game.run("/origin enable");
        try {
            ServerPlayerEntity newcomer = Game.join("OrgNewcomer");
            String name = OriginCapability.get(newcomer).getOriginName();
            // The name is read back from the capability because the choice is random.
            assertTrue(newcomer.getSentMessages().stream().anyMatch(m -> m.getText().getString().contains("Your origin is: §b§l" + name)));
            BlockPos origin = OriginRegistry.get().getOriginPos(name);
            // The added 0.5 puts the player in the middle of the origin block.
            assertEquals(origin.func_177958_n() + 0.5D, newcomer.func_226277_ct_());
            assertEquals(origin.func_177952_p() + 0.5D, newcomer.func_226281_cx_());
        } finally {
            Game.join("OrgAdmin");
            Game.run("/origin disable");
            Game.run("/origin remove OrgHarbour");
        }
    }

    // DAT-27
    @Test
    void aPlayerWithoutABedRespawnsAtTheOrigin() {
        Game.join("OrgAdmin");
        Game.run("move 31250 64 31200");
        Game.run("/origin set OrgVillage");
        ServerPlayerEntity player = Game.join("OrgRespawner");
        Game.run("/origin assign OrgRespawner OrgVillage");
        // Moving 50 blocks away means the respawn position can only come from the origin.
        Game.run("move 31300 64 31300");
        Game.run("kill " + player.func_145782_y());
        Game.run("respawn");
        // Respawning gives a new player entity, so the old reference is replaced.
        player = Game.console().getPlayer();
        // 31250.5 and 31200.5 are the block where OrgVillage was set plus half a block.
        assertEquals(31250.5D, player.func_226277_ct_());
        assertEquals(31200.5D, player.func_226281_cx_());
        Game.run("/origin remove OrgVillage");
    }
}
