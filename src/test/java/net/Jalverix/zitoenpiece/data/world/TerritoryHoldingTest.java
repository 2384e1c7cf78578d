package net.Jalverix.zitoenpiece.data.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.duels.YonkoDuelManagerTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/** A claimed territory: kept from outsiders, discovered by visitors, and held by its owner over time. */
class TerritoryHoldingTest {

    /** A revolutionary of Commander's standing claims ground at (x, 64, z) and stays on it; the territory. */
    private static TerritoryData.TerritoryEntry hold(String name, int x, int z, String territory) {
        ServerPlayerEntity owner = Game.join(name);
        EntityStatsCapability.get(owner).setFaction(ModValues.REVOLUTIONARY);
        EntityStatsCapability.get(owner).setLoyalty(80);
        YonkoDuelManagerTest.claimTerritory(x, z, territory);
        Game.run("move " + x + ".5 64 " + (z + 3));
        return TerritoryData.get(owner.func_71121_q()).getTerritoryAt(new BlockPos(x, 64, z));
    }

    /** The world's time runs on to the last tick before the next multiple, and that tick is played. */
    private static String runTo(ServerWorld world, long multiple) {
        world.setGameTime(world.func_82737_E() + multiple - 1 - world.func_82737_E() % multiple);
        return Game.run("tick 1");
    }

    // DAT-145 (the holder's playtime XP)
    @Test
    void anOwnerStandingInHisTerritoryGivesItPlaytimeXp() {
        TerritoryData.TerritoryEntry held = hold("TerrXpHolder", 34200, 31500, "Xp Hold");
        ServerWorld world = Game.console().getPlayer().func_71121_q();
        runTo(world, 6000L);
        assertEquals(1, held.getXp());
        Game.run("/territory unclaim " + held.getTerritoryId());
    }

    // DAT-146
    @Test
    void anActiveTerritoryEarnsItsProfitEachCycle() {
        TerritoryData.TerritoryEntry held = hold("TerrEarner", 34300, 31500, "Earning Hold");
        ServerWorld world = Game.console().getPlayer().func_71121_q();
        // Near the end of the cycle the owner's presence is noted, then the cycle comes due.
        world.setGameTime(held.getLastMaintenanceTime() + 72000L - 300L);
        runTo(world, 60L);
        world.setGameTime(held.getLastMaintenanceTime() + 72000L);
        String shown = runTo(world, 200L);
        assertTrue(shown.contains("§a'Earning Hold' earned ") && shown.contains(" went to the vault)"), shown);
        Game.run("/territory unclaim " + held.getTerritoryId());
    }

    // DAT-144, DAT-148
    @Test
    void aVisitorDiscoversTheTerritoryButMayNotBreakBuildOrOpenInIt() {
        TerritoryData.TerritoryEntry held = hold("TerrKeeper", 34400, 31500, "Kept Hold");
        Game.run("join TerrVisitor 0");
        Game.run("faction pirate");
        Game.run("move 34403.5 64 31503");
        String shown = runTo(Game.console().getPlayer().func_71121_q(), 40L);
        assertTrue(shown.contains("[TerrVisitor] (action bar) §eDiscovered: §fKept Hold"), shown);
        assertTrue(Game.run("break 34404 63 31504").contains("not broken"));
        assertTrue(Game.run("place minecraft:stone 34405 64 31505").contains("not placed"));
        Game.run("give minecraft:air");
        assertTrue(Game.run("click 34400 64 31500").contains("You cannot interact with blocks in this territory!"));
        Game.join("TerrKeeper");
        Game.run("/territory unclaim " + held.getTerritoryId());
    }
}
