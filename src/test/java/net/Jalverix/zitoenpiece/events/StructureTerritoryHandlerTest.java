package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.duels.YonkoDuelManagerTest;
import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData;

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

    // a crew's claim of a marine camp refused when it is named leaves the camp to the Marines
    @Test
    void aStructureClaimRefusedWhenNamedLeavesTheFactionItsTerritory() {
        Game.join("StructClaimer");
        CrewLifecycleTest.found("Claimer Pirates");
        YonkoDuelManagerTest.claimTerritory(98700, 0, "Claimer Home");
        Matcher home = Pattern.compile("Claimer Home §7\\[(\\w+)\\]").matcher(Game.run("/territory list"));
        assertTrue(home.find());
        Game.run("structure mineminenomi:marine_camp 6200 0");
        Game.run("move 99208 64 8");
        Game.run("tick 100");
        Game.run("move 99216.5 64 5 0 0");
        Game.run("give zitoenpiece:territory_flag");
        Game.run("click 99216 63 8");
        Game.run("tick 1");
        // while the captain names the camp, an operator unclaims the crew's home
        Game.join("StructOperator");
        Game.run("/territory bypass");
        Game.run("/territory unclaim " + home.group(1));
        Game.run("/territory bypass");
        Game.join("StructClaimer");
        Game.run("type 2 Taken Camp");
        String shown = Game.run("press Confirm");
        assertTrue(shown.contains("You need a main territory before claiming structures."), shown);

        ServerWorld world = Game.console().getPlayer().func_71121_q();
        TerritoryData.TerritoryEntry camp = TerritoryData.get(world).getTerritoryAt(new BlockPos(99208, 64, 8));
        assertNotNull(camp);
        assertEquals("marines", camp.getStructureFaction());
        assertNotNull(ProtectedAreasData.get(world).getProtectedArea(camp.getTerritoryId()));
    }
}
