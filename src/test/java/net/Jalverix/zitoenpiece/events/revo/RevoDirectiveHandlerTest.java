/*
 * Checks that a revolutionary seated as east army commander gets a directive once game time passes
 * his first check and then the longest gap; the finally block removes the directive and vacates
 * the seat even when an assertion fails.
 */
package net.Jalverix.zitoenpiece.events.revo;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.revo.RevoDirectiveData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

class RevoDirectiveHandlerTest {

    // DAT-56
    @Test
    void aSeatedCommanderIsGivenADirectiveWithinTwoHoursOfHisFirstCheck() {
        ServerPlayerEntity commander = Game.join("RevoDirected");
        Game.run("move 32300 64 31500");
        Game.run("faction revolutionary");
        Game.run("/revo army east RevoDirected");
        Game.run("/revo rank commander RevoDirected");
        ServerWorld world = commander.func_71121_q();
        try {
            // The world's time runs on to the first check, then past the longest gap (72000 + 48000 ticks) to the next.
            world.setGameTime(world.func_82737_E() + 99L - world.func_82737_E() % 100L);
            Game.run("tick 1");
            // With the tick that follows, this puts the time 120000 ticks after the first check.
            world.setGameTime(world.func_82737_E() + 119999L);
            String shown = Game.run("tick 1");
            assertTrue(RevoDirectiveData.get(world).hasActive(commander.func_110124_au()), shown);
            assertTrue(shown.contains("Location: X:") && shown.contains("(30 minutes)"), shown);
        } finally {
            RevoDirectiveData.get(world).remove(commander.func_110124_au());
            Game.run("/revo vacate RevoDirected");
        }
    }
}
