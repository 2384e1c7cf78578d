package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.world.server.ServerWorld;

class WGVillageSpawnHandlerTest {

    // EVT-73 (guards come to a World Government village while a player is near, one each 200 ticks, up to 8)
    @Test
    void guardsComeToAWorldGovernmentVillageUpToEight() {
        Game.join("WGVillageVisitor");
        TerritoryData.TerritoryEntry village = StructureTerritoryHandlerTest.worldGovernmentVillage(100000, 0);
        ServerWorld world = Game.console().getPlayer().func_71121_q();
        AxisAlignedBB around = new AxisAlignedBB(village.getCorePosition()).func_186662_g(80);
        Game.run("tick 2200"); // eleven passes
        assertEquals(8, world.func_175647_a(Entity.class, around, e -> e.func_184216_O().contains(WGVillageSpawnHandler.SPAWN_TAG)).size());
    }
}
