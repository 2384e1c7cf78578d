/*
 * Checks that setting a player's faction to marine puts him on the world's Navy roster while
 * pirate does not; the one roster object fetched up front is queried after each change.
 */
package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class NavyRosterTest {

    // EVT-88 (the Marine roster is kept up to date)
    @Test
    void choosingTheMarinesInTheCharacterCreatorPutsThePlayerOnTheRoster() {
        ServerPlayerEntity player = Game.join("EvtRecruit");
        NavyData roster = NavyData.get(player.func_71121_q());
        Game.run("faction pirate");
        assertFalse(roster.isMember(player.func_110124_au()));
        Game.run("faction marine");
        assertTrue(roster.isMember(player.func_110124_au()));
    }
}
