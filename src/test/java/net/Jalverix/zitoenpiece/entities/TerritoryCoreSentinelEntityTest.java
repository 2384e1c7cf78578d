package net.Jalverix.zitoenpiece.entities;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModValues;

class TerritoryCoreSentinelEntityTest {

    // WLD-42 (in a war the enemy's hit on the core's sentinel costs the territory HP, once in ten ticks), WLD-41 (the sentinel comes with the war)
    @Test
    void anEnemyHitOnTheSentinelDamagesTheTerritory() {
        Game.join("SentinelMarine");
        Game.run("faction marine");
        ServerPlayerEntity owner = Game.join("SentinelOwner");
        EntityStatsCapability.get(owner).setFaction(ModValues.REVOLUTIONARY);
        EntityStatsCapability.get(owner).setLoyalty(80); // a Commander's, without taking an army's seat
        Game.run("move 3600.5 64 1597 0 0");
        Game.run("give zitoenpiece:territory_flag");
        Game.run("click 3600 63 1600");
        Game.run("tick 1");
        Game.run("type 2 Sentry Fort");
        Game.run("press Confirm");
        Game.run("/territory war start");
        try {
            Game.run("tick 45");
            Entity sentinel = null;
            for (Entity entity : owner.func_71121_q().func_241136_z_()) {
                if (entity instanceof TerritoryCoreSentinelEntity && entity.func_70068_e(owner) < 100) sentinel = entity;
            }
            String hit = "attack " + sentinel.func_145782_y();
            assertTrue(Game.run(hit).contains("You are not part of this war!"));

            Game.join("SentinelMarine");
            Game.run("move 3600.5 64 1602");
            assertTrue(Game.run(hit).contains("Sentry Fort: 1999/2000 HP"));
            assertFalse(Game.run(hit).contains("HP"));
            Game.run("tick 11");
            assertTrue(Game.run(hit).contains("Sentry Fort: 1998/2000 HP"));
        } finally {
            Game.run("/territory war end");
        }
    }
}
