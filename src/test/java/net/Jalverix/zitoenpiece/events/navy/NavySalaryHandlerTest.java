/*
 * Checks that a marine Captain is paid 2000 Belly as the day turns over while a pirate in the same
 * world gets nothing; time is moved forward so that one tick crosses the day boundary.
 */
package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class NavySalaryHandlerTest {

    // DAT-39, and a pirate paid nothing
    @Test
    void aMarineIsPaidHisRanksSalaryAtDawn() {
        ServerPlayerEntity pirate = Game.join("NavyUnpaidPirate");
        Game.run("faction pirate");
        ServerPlayerEntity captain = Game.join("NavyPaidCaptain");
        Game.run("faction marine");
        Game.run("/navy rank captain NavyPaidCaptain");
        // The world's time runs on to the last tick of the day rather than through the whole day.
        ServerWorld world = captain.func_71121_q();
        // Example: at game time 30000, 30000 % 24000 is 6000, so the time becomes 30000 + 23999 -
        // 6000 = 47999, and the next tick reaches 48000, a whole number of days.
        world.setGameTime(world.func_82737_E() + 23999L - world.func_82737_E() % 24000L);
        String shown = Game.run("tick 1");
        assertTrue(shown.contains("[Navy Payroll] §fYou received your daily salary of §62000 Belly"), shown);
        assertEquals(2000L, EntityStatsCapability.get(captain).getBelly());
        assertEquals(0L, EntityStatsCapability.get(pirate).getBelly());
    }
}
