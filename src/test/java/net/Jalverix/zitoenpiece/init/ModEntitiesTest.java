/*
 * Spawns each of the mod's registered entity types beside a joined player and runs it for 20
 * ticks. It then removes it and anything new it brought, so each type starts from the same world.
 */
package net.Jalverix.zitoenpiece.init;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.RegistryObject;

class ModEntitiesTest {

    @Test
    void everyRegisteredEntitySpawnsNearThePlayerAndTicksItsGoals() {
        Game.join("EntitySpawnTester");
        ServerWorld world = Game.console().getServer().func_241755_D_();
        for (RegistryObject<EntityType<?>> entry : ModEntities.ENTITIES.getEntries()) {
            Set<Entity> before = new HashSet<>();
            // Snapshot taken before the spawn; anything missing from it afterwards came with this
            // entity.
            world.getAllEntities().forEach(before::add);
            String shown = Game.run("spawn " + entry.getId());
            assertTrue(shown.contains("spawned " + entry.getId()), shown);
            Game.run("tick 20");
            // Out of the way of the next one (and of other tests): whatever this entity brought into the world.
            for (Entity entity : world.getAllEntities()) {
                if (!before.contains(entity) && !(entity instanceof PlayerEntity)) entity.func_70106_y();
            }
            // One tick so the removals take effect before the next snapshot.
            Game.run("tick 1");
        }
    }
}
