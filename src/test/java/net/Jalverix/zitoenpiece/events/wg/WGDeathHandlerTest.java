package net.Jalverix.zitoenpiece.events.wg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class WGDeathHandlerTest {

    /** A CP9 agent who kills a pirate with a 700 million bounty earns the feat that opens CP0. */
    // EVT-110 (a CP9 agent's high-value kill earns the CP0 feat)
    @Test
    void aCp9AgentKillingA700MillionPirateBecomesEligibleForCp0() {
        ServerPlayerEntity pirate = Game.join("CpTargetPirate");
        Game.run("faction pirate");
        Game.run("bounty 700000000");
        ServerPlayerEntity agent = Game.join("CpNineAgent");
        Game.run("/wg rank intelligence cp9 CpNineAgent");
        assertFalse(DevotionCapability.get(agent).hasCompletedFeat("cp0_eligible"));
        pirate.func_70606_j(1.0F);
        // A player brought down is knocked down first; the blows that follow kill.
        for (int i = 0; i < 40 && pirate.func_70089_S(); i++) {
            Game.run("attack " + pirate.func_145782_y());
            Game.run("tick 10");
        }
        assertFalse(pirate.func_70089_S());
        assertTrue(DevotionCapability.get(agent).hasCompletedFeat("cp0_eligible"));
    }

    // DAT-74 (five Holy Knight deaths while a House Leader waits for a Gorosei seat remove one of the Five Elders)
    @Test
    void fiveHolyKnightDeathsRemoveAGoroseiWhileAHouseLeaderWaitsForTheSeat() {
        ServerPlayerEntity leader = Game.join("LedgerHouseLeader");
        Game.run("move 37300 64 0");
        Game.run("/wg rank celestial house_leader");
        Game.run("/devotion 6000");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.run("tick 200"); // the old generation is rolled on a player's 200th tick
        OldGenerationData oldGen = OldGenerationData.get(leader.func_71121_q());
        try {
            long time = leader.func_71121_q().func_82737_E();
            Game.run("tick " + (600 - time % 600)); // the throne's check arms the ledger
            int before = oldGen.getAliveNpcGoroseiCount();
            ServerPlayerEntity knight = Game.join("LedgerHolyKnight");
            Game.run("move 37310 64 0");
            Game.run("/wg rank celestial holy_knight");
            String shown = "";
            for (int death = 0; death < 5; death++) {
                shown = Game.run("kill " + knight.func_145782_y());
                Game.run("respawn");
                knight = Game.console().getPlayer();
            }
            assertTrue(shown.contains("has been removed from the Five Elders."), shown);
            assertEquals(before - 1, oldGen.getAliveNpcGoroseiCount());
        } finally {
            Game.join("LedgerHolyKnight");
            Game.run("/wg rank jailer cellblock_guard");
            Game.join("LedgerHouseLeader");
            Game.run("/wg rank jailer cellblock_guard");
            Game.run("/oldgen clear gorosei");
            Game.run("/oldgen refill gorosei");
        }
    }
}
