package net.Jalverix.zitoenpiece.events.faction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.world.server.ServerWorld;

class FactionAllyEventHandlerTest {

    private static LivingEntity spawn(ServerWorld world, String type, int x) {
        return (LivingEntity) world.func_73045_a(Integer.parseInt(Game.run("spawn " + type + " " + x + " 64 -15000").replaceAll("(?s).*with id (\\d+).*", "$1")));
    }

    // EVT-61, and its rule: a mob of another side is fair game; DAT-138
    @Test
    void aMarineNeverTurnsOnAWorldGovernmentAgent() {
        ServerWorld world = Game.join("EvtAllyWatcher").func_71121_q();
        Game.run("move 19200 64 -15010");
        MobEntity marine = (MobEntity) spawn(world, "mineminenomi:marine_grunt", 19200);
        LivingEntity agent = spawn(world, "zitoenpiece:cipher_pol_agent", 19201);
        LivingEntity villager = spawn(world, "minecraft:villager", 19199);
        float health = agent.func_110143_aJ();
        // What the marine's landed blows and its choice of target do.
        marine.func_70652_k(agent);
        marine.func_70624_b(agent);
        assertEquals(health, agent.func_110143_aJ());
        assertNull(marine.func_70638_az());
        marine.func_70652_k(villager);
        assertTrue(villager.func_110143_aJ() < villager.func_110138_aP());
        marine.func_70106_y();
        agent.func_70106_y();
        villager.func_70106_y();
    }

    // faction NPCs go for the enemies they see, and leave their allies be
    @Test
    void aMarineFightsAPirateAndLeavesTheAgentBesideHimBe() {
        ServerWorld world = Game.join("EvtAllyFighter").func_71121_q();
        Game.run("move 19300 64 -15010");
        LivingEntity pirate = spawn(world, "mineminenomi:pirate_grunt", 19300);
        spawn(world, "mineminenomi:marine_grunt", 19303);
        LivingEntity agent = spawn(world, "zitoenpiece:wg_agent", 19305);
        // The marine's nearest enemy would be the agent but for the alliance; each look around is a roll of one in ten.
        for (int i = 0; i < 30 && pirate.func_110143_aJ() == pirate.func_110138_aP(); i++) Game.run("tick 10");
        assertTrue(pirate.func_110143_aJ() < pirate.func_110138_aP());
        assertEquals(agent.func_110138_aP(), agent.func_110143_aJ());
    }
}
