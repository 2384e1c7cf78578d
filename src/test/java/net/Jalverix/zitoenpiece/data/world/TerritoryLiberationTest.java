package net.Jalverix.zitoenpiece.data.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.config.ConfigReloadTest;
import net.Jalverix.zitoenpiece.duels.YonkoDuelManagerTest;
import net.Jalverix.zitoenpiece.entities.TerritoryCoreSentinelEntity;
import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;
import net.Jalverix.zitoenpiece.events.navy.AdmiralsTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;

/** A marine base taken by a pirate crew is won back in a territory war by an Admiral, and goes back to the Marines. */
class TerritoryLiberationTest {

    // DAT-147 (liberation: the Admiral declares war on the crew's captured marine base from the atlas, breaks its core
    // and, capturing it, gives it back to the Marines)
    @Test
    void anAdmiralLiberatesAMarineBaseTakenByACrew() throws Exception {
        Game.join("LibCaptain");
        CrewLifecycleTest.found("Liberty Crew");
        YonkoDuelManagerTest.claimTerritory(110000, 0, "Lib Home");
        Game.run("structure mineminenomi:marine_small_base 6893 0");
        Game.run("move 110296 64 8");
        Game.run("tick 100");
        // The crew's core of the base has the lowest configurable HP, 100
        ConfigReloadTest.withCommonConfig("[territory_system.core_stats]\ndefaultHp = 100\n",
                () -> YonkoDuelManagerTest.claimTerritory(110304, 8, "Taken Base"));
        ServerWorld world = Game.console().getPlayer().func_71121_q();
        TerritoryData.TerritoryEntry base = TerritoryData.get(world).getTerritoryAt(new BlockPos(110304, 64, 8));
        assertEquals("Liberty Crew", base.getCrewName());
        assertEquals("marines", base.getStructureFaction());

        // The Admiral holds a bandit camp of his own, his stake, and comes by the base
        AdmiralsTest.admiral("LibAdmiral", 110000, 108, 108);
        Game.run("structure mineminenomi:bandit_camp 6893 -30");
        YonkoDuelManagerTest.claimTerritory(110296, -472, "Admiral Camp");
        Game.run("move 110304 64 20");
        Game.run("tick 40");
        Game.run("move 110296 64 -470");

        world.setGameTime(world.func_82737_E() + 1728000L); // a day: the new territory's protection is over
        Game.run("belly 50000");
        Game.run("give zitoenpiece:territory_atlas");
        Game.run("use");
        String atlas = Game.run("screen");
        Game.run("clickat 130 " + (Integer.parseInt(atlas.replaceAll("(?s).*text \"Taken Base\" at \\d+,(\\d+).*", "$1")) + 3));
        assertTrue(Game.run("press Declare War").contains("The siege begins in 30 minutes!"));
        world.setGameTime(world.func_82737_E() + 36000L);
        Game.run("move 110304.5 64 11");
        assertTrue(Game.run("tick 60").contains("Both territory cores are now vulnerable!"));
        Game.run("give minecraft:iron_sword");
        Entity sentinel = null;
        for (Entity entity : world.func_241136_z_()) {
            if (entity instanceof TerritoryCoreSentinelEntity && base.getTerritoryId().equals(((TerritoryCoreSentinelEntity) entity).getTerritoryId())) sentinel = entity;
        }
        String hit = "";
        for (int i = 0; i < 30 && !hit.contains("HAS FALLEN!"); i++) {
            hit = Game.run("attack " + sentinel.func_145782_y());
            Game.run("tick 10");
        }
        Game.run("give minecraft:air");

        // The base's protection refuses strangers a click on its core; its owners open it, as the war test does
        Game.join("LibCaptain");
        Game.run("/territory allow " + base.getTerritoryId() + " everyone interact");
        Game.join("LibAdmiral");
        Game.run("click 110304 64 8");
        String list = Game.run("/territory list");
        assertTrue(list.contains("Taken Base §7[" + base.getTerritoryId() + "] L1 | Faction: marines"), list);
    }
}
