package net.Jalverix.zitoenpiece.events;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.oldgen.NpcIdentity;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

/** A restart writes every world's saved data and the players, then starts again from what was written. */
class RestartTest {

    // EVT-04 (old-generation ranks synced when the server starts)
    @Test
    void oldGenerationRanksAreSyncedAgainWhenTheServerStarts() {
        ServerPlayerEntity admin = Game.join("SaveRanks");
        Game.run("tick 200"); // the old generation is rolled on a player's 200th tick
        ServerWorld world = admin.func_71121_q();
        String npc = null;
        for (OldGenerationData.NpcYonko yonko : OldGenerationData.get(world).getNpcYonkos()) {
            if (yonko.isAlive()) npc = yonko.name;
        }
        YonkoData.get(world).removeYonko(NpcIdentity.of(npc)); // a seat the rank sync gives back
        Game.run("/yonko add SaveRanks");

        Game.run("restart");
        String shown = Game.run("/yonko list");
        assertTrue(shown.contains(npc) && shown.contains("SaveRanks"), shown);
        Game.run("/yonko remove SaveRanks");
    }

    // EVT-71 (protected areas rebuilt when the server starts)
    @Test
    void systemTerritoriesAndTheirProtectedAreasComeBack() {
        ServerPlayerEntity admin = Game.join("SaveTerritories");
        admin.func_70634_a(-500.5D, 10.0D, -500.5D);
        Game.run("/territory pos1");
        admin.func_70634_a(-480.5D, 30.0D, -480.5D);
        Game.run("/territory pos2");
        Game.run("/territory set marijoa");

        Game.run("restart");
        String shown = Game.run("/territory systems");
        assertTrue(shown.contains("Marijoa §7| world_government | -501, 10, -501 -> -481, 30, -481"), shown);
        shown = Game.run("/territory debug");
        assertTrue(shown.contains("Label: 'system_marijoa' | Center: BlockPos{x=-491, y=20, z=-491} | Size: 20"), shown);
        Game.run("/territory remove marijoa");
    }
}
