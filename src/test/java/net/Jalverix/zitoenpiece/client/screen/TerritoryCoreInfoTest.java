package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.duels.YonkoDuelManagerTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/** The territory core's Info page, drawn from the core's block entity as the server sent it to the owner's client. */
class TerritoryCoreInfoTest {

    /** The world's time runs on to the last tick before the next multiple of 6000, when the holders get their XP. */
    private static void runToPlaytimeXp(ServerWorld world) {
        world.setGameTime(world.func_82737_E() + 5999L - world.func_82737_E() % 6000L);
        Game.run("tick 1");
    }

    // DAT-143 (the owner manages his territory at its core: the core's screen finds it), DAT-145 (the holder's playtime
    // XP shows on the Info page)
    @Test
    void theInfoPageShowsTheTerritoryAndTheXpItsHolderGaveIt() {
        ServerPlayerEntity owner = Game.join("CoreInfoOwner");
        EntityStatsCapability.get(owner).setFaction(ModValues.REVOLUTIONARY);
        EntityStatsCapability.get(owner).setLoyalty(80);
        YonkoDuelManagerTest.claimTerritory(87000, 87000, "Info Keep");
        Game.run("move 87000.5 64 87003");
        ServerWorld world = owner.func_71121_q();
        runToPlaytimeXp(world);
        Game.run("tick 40"); // the core's next refresh from the territory's data
        Game.run("give minecraft:air");
        Game.run("click 87000 64 87000");
        Game.run("tick 1");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("text \"Info Keep\"") && shown.contains("text \"2000 / 2000\"")
                && shown.contains("text \"1   1/200 XP\""), shown);
    }
}
