package net.Jalverix.zitoenpiece.data.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.config.ConfigReloadTest;
import net.Jalverix.zitoenpiece.duels.YonkoDuelManagerTest;
import net.Jalverix.zitoenpiece.entities.TerritoryCoreSentinelEntity;
import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

/** Two pirate captains, each with a crew and a territory, at war: declared from the Territory Atlas, fought at the core. */
class TerritoryWarManagerTest {
    private static final int Z = 62500;

    /**
     * Each captain founds a crew and claims ground with a flag (cores of the lowest configurable HP, 100), the defender's
     * "Alpha" territory at x, the aggressor's "Zeta" one at x + 300; the aggressor walks by the defender's, finds it and goes home.
     */
    private static ServerWorld claim(String defender, String aggressor, int x) throws Exception {
        ConfigReloadTest.withCommonConfig("[territory_system.core_stats]\ndefaultHp = 100\n", () -> {
            Game.join(defender);
            CrewLifecycleTest.found(defender + " Crew");
            YonkoDuelManagerTest.claimTerritory(x, Z, "Alpha " + defender);
            Game.join(aggressor);
            CrewLifecycleTest.found(aggressor + " Crew");
            YonkoDuelManagerTest.claimTerritory(x + 300, Z, "Zeta " + aggressor);
            Game.run("close");
        });
        Game.run("move " + x + ".5 64 " + (Z + 30));
        Game.run("tick 40");
        Game.run("move " + (x + 300) + ".5 64 " + Z);
        Game.run("belly 50000");
        Game.run("give zitoenpiece:territory_atlas");
        return Game.console().getPlayer().func_71121_q();
    }

    /** The aggressor opens the atlas and picks its first row (the defender's, by name). */
    private static String atlasEntry() {
        Game.run("use");
        Game.run("clickat 130 50");
        return Game.run("screen");
    }

    /**
     * A day after the claims the aggressor declares war from the atlas; the preparation window passes and the aggressor
     * strikes the defender's core's sentinel with an iron sword until the core falls. Answers what the last hit showed.
     */
    private static String declareAndBreak(ServerWorld world, String territoryId, int x) {
        world.setGameTime(world.func_82737_E() + 1728000L); // a day: the new territory's protection is over
        assertTrue(atlasEntry().contains("Declare War"));
        String declared = Game.run("press Declare War");
        assertTrue(declared.contains("has declared war on §e'Alpha ") && declared.contains("The siege begins in 30 minutes!"), declared);
        assertEquals(0L, EntityStatsCapability.get(Game.console().getPlayer()).getBelly()); // the level 1 fee, 50,000 Belly
        world.setGameTime(world.func_82737_E() + 36000L); // the 30 minutes of preparation
        Game.run("move " + x + ".5 64 " + (Z + 3));
        assertTrue(Game.run("tick 60").contains("Both territory cores are now vulnerable!"));
        Game.run("give minecraft:iron_sword");
        Entity sentinel = null;
        for (Entity entity : world.func_241136_z_()) {
            if (entity instanceof TerritoryCoreSentinelEntity && territoryId.equals(((TerritoryCoreSentinelEntity) entity).getTerritoryId())) sentinel = entity;
        }
        String hit = "";
        for (int i = 0; i < 30 && !hit.contains("HAS FALLEN!"); i++) {
            hit = Game.run("attack " + sentinel.func_145782_y());
            Game.run("tick 10");
        }
        Game.run("give minecraft:air");
        return hit;
    }

    // DAT-147 (a captain declares war from the atlas, the siege begins after the preparation window, the sentinel's hits break the core, the victor captures the territory for his crew)
    @Test
    void aCaptainBreaksAnEnemyCoreAndCapturesTheTerritory() throws Exception {
        ServerWorld world = claim("WarCapDefender", "WarCapRaider", 62100);
        TerritoryData data = TerritoryData.get(world);
        TerritoryData.TerritoryEntry target = data.getTerritoryAt(new BlockPos(62100, 64, Z));
        TerritoryData.TerritoryEntry stake = data.getTerritoryAt(new BlockPos(62400, 64, Z));
        String hit = declareAndBreak(world, target.getTerritoryId(), 62100);
        assertTrue(hit.contains("§c§l'Alpha WarCapDefender' HAS FALLEN!"), hit);

        // The victor's click on the fallen core needs no interaction allowed by the loser
        assertTrue(Game.run("click 62100 64 " + Z).contains("SUCCESS"));
        assertEquals("WarCapRaider Crew", target.getCrewName());
        assertEquals(stake.getTerritoryId(), target.getParentTerritoryId());
        assertNull(TerritoryWarData.get(world).getFallen(target.getTerritoryId()));
    }

    // DAT-147 (pillage: sneaking at the fallen core, the victor takes the destruction reward with the vault loot, and the territory is erased)
    @Test
    void aCaptainPillagesTheFallenTerritory() throws Exception {
        ServerWorld world = claim("WarPilDefender", "WarPilRaider", 62800);
        TerritoryData data = TerritoryData.get(world);
        String targetId = data.getTerritoryAt(new BlockPos(62800, 64, Z)).getTerritoryId();
        assertTrue(declareAndBreak(world, targetId, 62800).contains("HAS FALLEN!"));
        ServerPlayerEntity raider = Game.join("WarPilRaider");
        long belly = EntityStatsCapability.get(raider).getBelly();
        Game.run("sneak on");
        String shown = Game.run("click 62800 64 " + Z);
        Game.run("sneak off");
        assertTrue(shown.contains("§6You plundered 25.0K Belly and "), shown);
        assertEquals(belly + 25000L, EntityStatsCapability.get(raider).getBelly());
        assertNull(data.getTerritory(targetId));
    }

    // DAT-147 (a territory founded less than a day ago can't be declared on: no Declare War, the reason on the atlas page)
    @Test
    void aNewlyFoundedTerritoryCannotBeDeclaredOn() throws Exception {
        claim("WarNewDefender", "WarNewRaider", 63500);
        String page = atlasEntry();
        assertTrue(page.contains("text \"That territory is newly\""), page);
        assertFalse(page.contains("Declare War"), page);
        Game.run("close");
    }
}
