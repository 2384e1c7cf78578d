package net.Jalverix.zitoenpiece.events.faction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class FactionAllyEventHandlerTest {

    private static MobEntity spawn(ServerPlayerEntity player, String type, int x) {
        String shown = Game.run("spawn " + type + " " + x + " 64 31500");
        return (MobEntity) player.func_71121_q().func_73045_a(Integer.parseInt(shown.replaceAll("(?s).*with id (\\d+).*", "$1")));
    }

    // DAT-138
    @Test
    void aCellblockGuardNeitherTargetsNorHurtsACipherPolAgent() {
        ServerPlayerEntity player = Game.join("AllyWatcher");
        Game.run("move 34600 64 31520");
        MobEntity guard = spawn(player, "zitoenpiece:cellblock_guard", 34600);
        MobEntity agent = spawn(player, "zitoenpiece:cipher_pol_agent", 34601);
        Game.run("tick 1"); // both take their factions on their first tick
        float health = agent.func_110143_aJ();
        guard.func_70624_b(agent); // as its targeting goal would
        assertNull(guard.func_70638_az());
        guard.func_70652_k(agent); // as its melee goal would
        assertEquals(health, agent.func_110143_aJ());
        Game.run("kill " + guard.func_145782_y());
        Game.run("kill " + agent.func_145782_y());
    }
}
