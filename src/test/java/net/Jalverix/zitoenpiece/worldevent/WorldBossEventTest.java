package net.Jalverix.zitoenpiece.worldevent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.server.ServerWorld;

class WorldBossEventTest {

    // SYS-05 (the Supreme Commander spawns as a world boss with the event's health)
    @Test
    void theBossSpawnsWithTheEventsBaseHealth() {
        Game.join("FaultsBoss");
        Game.run("tick 200"); // the old generation, with the Holy Knights' commander, is rolled on a player's 200th tick
        Game.run("/worldevent stop");
        ServerWorld world = Game.console().getServer().func_241755_D_();
        Set<Entity> before = new HashSet<>();
        world.getAllEntities().forEach(before::add);
        assertTrue(Game.run("/worldevent start supreme_commander_descent").contains("Started event: supreme_commander_descent"));
        LivingEntity boss = null;
        for (Entity entity : world.getAllEntities()) {
            if (!before.contains(entity) && entity instanceof LivingEntity && !(entity instanceof PlayerEntity)) boss = (LivingEntity) entity;
        }
        assertNotNull(boss);
        // The event's 1400 within the game's limit on max health (1024), not the entity's own 1000.
        assertEquals(1024.0F, boss.func_110138_aP());
        assertEquals(1024.0F, boss.func_110143_aJ());
        Game.run("/worldevent stop");
    }
}
