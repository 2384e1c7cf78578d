/*
 * Checks that a player killed with the kill command and then respawned through the server's player
 * list keeps, on the respawned entity, the trait and the fame he had before dying. Fame is set by
 * command and both values are read before the kill so that they can be compared afterwards.
 */
package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class JalverixCloneHandlerTest {

    @Test
    void aPlayerRespawningAfterDeathKeepsTraitAndFame() {
        ServerPlayerEntity player = Game.join("CloneRespawner");
        Game.run("/fame 300");
        long fame = FameCapability.get(player).getFame();
        Object trait = TraitCapability.get(player).getTrait();
        // The trait comparison after the respawn would also pass if both values were null, so a
        // trait has to exist before the kill.
        assertNotNull(trait);
        Game.run("kill " + player.func_145782_y());
        assertFalse(player.func_70089_S());

        // Every later check reads from the entity this call returns, not from player.
        ServerPlayerEntity respawned = Game.console().getServer().func_184103_al().func_232644_a_(player, false);
        // The trait and fame read before the kill must equal what the respawned entity carries.
        assertEquals(trait, TraitCapability.get(respawned).getTrait());
        assertEquals(fame, FameCapability.get(respawned).getFame());
        assertEquals(20.0F, respawned.func_110143_aJ());
    }
}
