package net.Jalverix.zitoenpiece.events.revo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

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

    // DAT-57 (three strikes for too little conviction cost the post; a convinced officer is not struck)
    @Test
    void aCommanderWithoutConvictionIsRelievedAfterThreeChecks() {
        ServerPlayerEntity officer = Game.join("RevoSureOfficer");
        Game.run("faction revolutionary");
        Game.run("/revo army north RevoSureOfficer");
        Game.run("/revo rank officer RevoSureOfficer");
        Game.run("/conviction set 2000");
        ServerPlayerEntity commander = Game.join("RevoDoubtingCmdr");
        Game.run("faction revolutionary");
        Game.run("/revo army north RevoDoubtingCmdr");
        Game.run("/revo rank commander RevoDoubtingCmdr");
        Game.run("/conviction set 5");
        ServerWorld world = commander.func_71121_q();
        String shown = "";
        for (int check = 0; check < 3; check++) {
            // the world's time runs on to the next check rather than through the 6000 ticks between
            world.setGameTime(world.func_82737_E() + 5999L - world.func_82737_E() % 6000L);
            shown += Game.run("tick 1");
        }
        RevoData data = RevoData.get(world);
        assertTrue(shown.contains("Strike 3/3") && shown.contains("You have been relieved of your post as Commander."), shown);
        assertEquals(null, data.getHeldSeatRank(commander.func_110124_au()));
        assertEquals(0, data.getStrikes(officer.func_110124_au()));
        Game.run("/revo vacate RevoSureOfficer");
    }
}
