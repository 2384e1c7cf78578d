/*
 * Checks that a player whose shadow Moria took gets it back when he dies and respawns. Moria is
 * spawned forty blocks away and his entity is looked up by the id in the spawn reply. The theft is
 * called directly, since the boss is out of reach and so does not take the shadow with a landed
 * hit.
 */
package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.entities.bosses.MoriaEntity;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class ShadowTheftHandlerTest {

    // EVT-78
    @Test
    void aVictimWhoDiesHasHisShadowBack() {
        ServerPlayerEntity victim = Game.join("EvtShadowVictim");
        Game.run("move 19100 64 -15000");
        // Out of Moria's reach: the shadow is taken as his landed hit takes it.
        String spawned = Game.run("spawn zitoenpiece:moria 19140 64 -15000");
        // (?s) lets .* run across line breaks, so the whole reply is replaced by the digits after
        // "with id". For example, "…with id 57" gives 57.
        MoriaEntity moria = (MoriaEntity) victim.field_70170_p.func_73045_a(Integer.parseInt(spawned.replaceAll("(?s).*with id (\\d+).*", "$1")));
        assertTrue(moria.stealShadow(victim));
        assertFalse(EntityStatsCapability.get(victim).hasShadow());

        Game.run("kill " + victim.func_145782_y());
        Game.run("respawn");
        // After the respawn, the console's current player is read rather than victim, since
        // respawning leaves a new entity.
        assertTrue(EntityStatsCapability.get(Game.console().getPlayer()).hasShadow());
        moria.func_70106_y();
    }
}
