package net.Jalverix.zitoenpiece.entities;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.MobEntity;

/** The base mod's Command ability used on Cipher Pol agents: only a CP9 or higher of Intelligence commands them. */
class CipherPolAgentCommandTest {

    /** Spawns an entity at a point and answers it. */
    private static MobEntity spawn(String type, int x, int z) {
        String[] words = Game.run("spawn " + type + " " + x + " 64 " + z).trim().split(" ");
        return (MobEntity) Game.console().getPlayer().field_70170_p.func_73045_a(Integer.parseInt(words[words.length - 1]));
    }

    /** Two agents beside the current player, who looks at a pirate 8 blocks ahead and uses Command; answers the agents. */
    private static MobEntity[] command(MobEntity pirate) {
        int x = (int) pirate.func_226277_ct_();
        MobEntity[] agents = {spawn("zitoenpiece:cipher_pol_agent", x + 2, -2), spawn("zitoenpiece:cipher_pol_agent", x - 2, -2)};
        Game.run("move " + x + " 64 0 0 10");
        Game.run("ability mineminenomi:command");
        return agents;
    }

    // a CP9 commands Cipher Pol agents onto a pirate
    @Test
    void aCp9CommandsTwoAgentsOntoThePirateHeLooksAt() {
        Game.join("CommandCpNine");
        Game.run("/wg rank intelligence cp9 CommandCpNine");
        MobEntity pirate = spawn("mineminenomi:pirate_grunt", 400, 8);
        for (MobEntity agent : command(pirate)) {
            assertSame(pirate, agent.func_70638_az());
        }
    }

    @Test
    void aCp7IsRefusedByTheAgents() {
        Game.join("CommandCpSeven");
        Game.run("/wg rank intelligence cp7_agent CommandCpSeven");
        MobEntity pirate = spawn("mineminenomi:pirate_grunt", -400, 8);
        for (MobEntity agent : command(pirate)) {
            assertNull(agent.func_70638_az());
        }
    }
}
