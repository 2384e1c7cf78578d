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

    /** A revolutionary commander claims the ground at (x, 64, 1600) with a flag; then the marine enemy stands next to the core. */
    private static ServerPlayerEntity claim(String owner, String enemy, String name, int x) {
        Game.join(enemy);
        Game.run("faction marine");
        ServerPlayerEntity player = Game.join(owner);
        EntityStatsCapability.get(player).setFaction(ModValues.REVOLUTIONARY);
        EntityStatsCapability.get(player).setLoyalty(80); // a Commander's, without taking an army's seat
        Game.run("move " + x + ".5 64 1597 0 0");
        Game.run("give zitoenpiece:territory_flag");
        Game.run("click " + x + " 63 1600");
        Game.run("tick 1");
        Game.run("type 2 " + name);
        Game.run("press Confirm");
        Game.join(enemy);
        Game.run("move " + x + ".5 64 1602");
        Game.run("give minecraft:air");
        return player;
    }

    // WLD-40 (outside a war an enemy can neither use nor damage the territory's core)
    @Test
    void anEnemyCannotTouchTheCoreOutsideAWar() {
        claim("CoreKeeper", "CoreRaider", "Keep Fort", 4600);
        String shown = Game.run("click 4600 64 1600");
        assertTrue(shown.contains("You cannot interact with blocks in this territory!"), shown);
        shown = Game.run("break 4600 64 1600");
        assertTrue(shown.contains("Territory cores can only be damaged during war!") && shown.contains("not broken"), shown);
    }

    // WLD-42 (in a war the enemy's hit on the core's sentinel costs the territory HP, once in ten ticks), WLD-41 (the sentinel comes with the war)
    @Test
    void anEnemyHitOnTheSentinelDamagesTheTerritory() {
        ServerPlayerEntity owner = claim("SentinelOwner", "SentinelMarine", "Sentry Fort", 3600);
        Game.run("/territory war start");
        try {
            Game.run("tick 45");
            Entity sentinel = null;
            for (Entity entity : owner.func_71121_q().func_241136_z_()) {
                if (entity instanceof TerritoryCoreSentinelEntity && entity.func_70068_e(owner) < 100) sentinel = entity;
            }
            String hit = "attack " + sentinel.func_145782_y();
            assertTrue(Game.run(hit).contains("Sentry Fort: 1999/2000 HP"));
            assertFalse(Game.run(hit).contains("HP"));
            Game.run("tick 11");
            assertTrue(Game.run(hit).contains("Sentry Fort: 1998/2000 HP"));

            Game.join("SentinelOwner");
            assertTrue(Game.run(hit).contains("You are not part of this war!"));
        } finally {
            Game.run("/territory war end");
        }
    }
}
