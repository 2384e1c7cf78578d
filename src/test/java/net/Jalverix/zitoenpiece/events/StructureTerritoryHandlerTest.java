package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.util.math.BlockPos;

/** Structures left by world generation become faction territories as players come by them. */
public class StructureTerritoryHandlerTest {

    /**
     * Villages start in chunks 30 apart along z from the chunk of (x, z), and the current player walks into each one
     * until a village is claimed for the World Government (four in five are); answers its territory.
     */
    public static TerritoryData.TerritoryEntry worldGovernmentVillage(int x, int z) {
        for (int i = 0; i < 12; i++) {
            int chunkZ = (z >> 4) + 30 * i;
            Game.run("structure minecraft:village " + (x >> 4) + " " + chunkZ);
            BlockPos middle = new BlockPos((x >> 4) * 16 + 8, 64, chunkZ * 16 + 8);
            Game.run("move " + middle.func_177958_n() + " 64 " + middle.func_177952_p());
            Game.run("tick 100");
            TerritoryData.TerritoryEntry village = TerritoryData.get(Game.console().getPlayer().func_71121_q()).getTerritoryAt(middle);
            if (village != null) return village;
        }
        throw new AssertionError("no village was claimed for the World Government");
    }

    // EVT-70 (marine bases and villages become faction territories as players explore)
    @Test
    void aMarineCampAndAVillageBecomeFactionTerritories() {
        Game.join("StructExplorer");
        String placed = Game.run("structure mineminenomi:marine_camp 6000 0");
        assertTrue(placed.contains("bounding box (95984, 56, -16; 96031, 88, 31)"), placed);
        Game.run("move 96008 64 8");
        Game.run("tick 100");
        String list = Game.run("/territory list");
        assertTrue(list.contains("Marine Camp §7[") && list.contains("Faction: marines §b(structure)"), list);

        TerritoryData.TerritoryEntry village = worldGovernmentVillage(97000, 0);
        assertEquals("world_government", village.getCrewName());
        assertTrue(village.getStructureKey().startsWith("minecraft:village@"), village.getStructureKey());
    }
}
