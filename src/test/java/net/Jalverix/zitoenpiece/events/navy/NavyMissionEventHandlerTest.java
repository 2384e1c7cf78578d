package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class NavyMissionEventHandlerTest {

    // DAT-34 (a standing kill mission)
    @Test
    void aMarineKillingThirtyAnimalsCompletesTheProvisionsMission() {
        ServerPlayerEntity player = Game.join("NavyProvisioner");
        Game.run("move 31600 64 31500");
        Game.run("faction marine");
        Game.run("/mission navy assign NavyProvisioner cb_animals");
        String shown = "";
        for (int kill = 0; kill < 30; kill++) {
            String spawned = Game.run("spawn minecraft:cat");
            LivingEntity cat = (LivingEntity) player.func_71121_q().func_73045_a(Integer.parseInt(spawned.substring(spawned.lastIndexOf(' ') + 1).trim()));
            cat.func_70606_j(0.01F);
            shown = Game.run("attack " + cat.func_145782_y());
        }
        assertTrue(shown.contains("MISSION COMPLETE"), shown);
        assertEquals(12, ContributionCapability.get(player).getContribution());
    }
}
