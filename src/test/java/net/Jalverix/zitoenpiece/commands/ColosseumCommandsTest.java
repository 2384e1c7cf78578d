/*
 * Checks /colosseum join against the Colosseum world event. With no event running the join is
 * refused; once the tournament is started, a player joins only if he can pay the 10000 Belly fee,
 * which is taken from his stats, and only once. Any event is stopped at the start and again at the
 * end.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.Jalverix.zitoenpiece.worldevent.colosseum.ColosseumWorldEvent;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

class ColosseumCommandsTest {

    // CMD-07
    // SYS-06 (registration for the Colosseum tournament, the entry fee refused)
    @Test
    void joiningRegistersAPayingPlayerInTheAnnouncedTournamentOnce() {
        ServerPlayerEntity player = Game.join("ColosseumFan");
        Game.run("/worldevent stop");
        assertNull(ColosseumWorldEvent.getActive());
        assertTrue(Game.run("/colosseum join").contains("No Colosseum tournament is active!"));

        Game.run("/worldevent start colosseum_tournament");
        IEntityStats stats = EntityStatsCapability.get(player);
        // With 0 Belly the fee cannot be paid, so the join is refused.
        stats.setBelly(0);
        assertTrue(Game.run("/colosseum join").contains("You need 10000 Belly to enter!"));

        // 12000 Belly covers the fee: 12000 − 10000 leaves the 2000 asserted below.
        stats.setBelly(12000);
        String shown = Game.run("/colosseum join");
        assertTrue(shown.contains("ColosseumFan§e has entered the Colosseum!"), shown);
        assertEquals(2000, stats.getBelly());
        assertTrue(Game.run("/colosseum join").contains("You are already registered!"));
        Game.run("/worldevent stop");
    }
}
