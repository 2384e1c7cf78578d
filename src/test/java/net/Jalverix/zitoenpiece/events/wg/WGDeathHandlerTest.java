package net.Jalverix.zitoenpiece.events.wg;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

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
}
