package net.Jalverix.zitoenpiece.events.revo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class RevoSeatStrikeHandlerTest {

    @Test
    void aSupremeCommanderIsNotStruckForConviction() {
        ServerPlayerEntity commander = Game.join("FaultsSupreme");
        Game.run("faction revolutionary");
        assertTrue(Game.run("/revo rank supreme_commander").contains("Set " + commander.func_145748_c_().getString() + "'s rank to §6Supreme Commander"));
        // every seat-holder's Conviction is checked when the world's time comes to a multiple of 6000 ticks: up to the next
        Game.run("tick " + (6000 - commander.func_71121_q().func_82737_E() % 6000));
        RevoData data = RevoData.get(commander.func_71121_q());
        assertEquals(0, data.getStrikes(commander.func_110124_au()));
        assertEquals(RevoRank.SUPREME_COMMANDER, data.getHeldSeatRank(commander.func_110124_au()));
        Game.run("/revo vacate");
    }
}
