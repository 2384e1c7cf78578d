package net.Jalverix.zitoenpiece.entities.bosses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.client.ClientControls;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class NpcAdmiralBossEntityTest {

    // DAT-42 (an Admiral who fells the NPC Fleet Admiral he challenged takes the seat; another's hit does nothing),
    // DAT-45 (the new Fleet Admiral dismisses a marine from the Navy screen's member list)
    @Test
    void anAdmiralWhoFellsTheNpcFleetAdmiralBecomesFleetAdmiralAndDismissesAMarine() {
        ServerPlayerEntity member = Game.join("BossDismissed");
        Game.run("faction marine");
        ServerPlayerEntity admiral = Game.join("BossChallenger");
        Game.run("move 32700 64 31500 0 0");
        Game.run("faction marine");
        Game.run("tick 200"); // the old generation is rolled on a player's 200th tick
        ServerWorld world = admiral.func_71121_q();
        OldGenerationData oldGen = OldGenerationData.get(world);
        // A seat held by an NPC admiral is lent for the test and given back after.
        String lent = null;
        for (OldGenerationData.NpcAdmiral npc : oldGen.getNpcAdmirals()) {
            if (npc.isAlive() && !AdmiralData.get(world).canAddAdmiral()) lent = npc.codename;
        }
        if (lent != null) Game.run("/navy admirals removenpc " + lent);
        Game.run("/navy rank admiral BossChallenger");
        Game.run("tick 1");
        Game.run("clickat 95 110");
        Game.run("clickat 210 46");
        Game.run("press Confirm");
        Game.run("tick 1");
        String fleetAdmiral = oldGen.getNpcFleetAdmiral().codename;
        assertTrue(Game.run("/navy spawnboss " + fleetAdmiral).contains("Spawned NPC Admiral Boss: " + fleetAdmiral));
        NpcAdmiralBossEntity boss = (NpcAdmiralBossEntity) world.func_217461_a(oldGen.getNpcFleetAdmiral().getSpawnedEntityUUID());
        try {
            Game.join("BossMeddler");
            Game.run("move " + boss.func_226277_ct_() + " 64 " + (boss.func_226281_cx_() - 1));
            float health = boss.func_110143_aJ();
            assertTrue(Game.run("attack " + boss.func_145782_y()).contains("This is a 1v1 challenge. Do not interfere."));
            assertEquals(health, boss.func_110143_aJ());

            Game.join("BossChallenger");
            Game.run("move " + boss.func_226277_ct_() + " 64 " + (boss.func_226281_cx_() - 1));
            boss.func_70606_j(0.01F); // the rest of the fight's 750 health
            String shown = Game.run("attack " + boss.func_145782_y()) + Game.run("tick 1");
            assertTrue(shown.contains("(title) §6FLEET ADMIRAL " + AdmiralData.get(world).getCodename(admiral.func_110124_au()).toUpperCase()), shown);
            assertTrue(NavyData.get(world).isFleetAdmiral(admiral.func_110124_au()));

            Game.run("stats");
            Game.run("press Navy");
            Game.run("");
            shown = Game.run("screen");
            for (int row = 0; row < 200 && !shown.contains("BossDismissed\""); row++) {
                ClientControls.scrollAt(300, 100, -1); // down the member list, one row a notch
                shown = Game.run("screen");
            }
            String at = shown.substring(shown.indexOf("BossDismissed\" at ") + 18).split("\\s")[0];
            shown = Game.run("clickat " + at.replace(',', ' ')) + Game.run("");
            assertTrue(shown.contains("[BossChallenger] §eBossDismissed has been dismissed from the Navy."), shown);
            assertTrue(shown.contains("[BossDismissed] §cYou have been dismissed from the Navy by the Fleet Admiral!"), shown);
            assertFalse(EntityStatsCapability.get(member).isMarine());
        } finally {
            Game.run("close");
            Game.join("BossChallenger");
            Game.run("/navy rank captain BossChallenger"); // the seats are given back
            if (lent != null) Game.run("/oldgen revive " + lent);
            // The strongest NPC admiral took the dead Fleet Admiral's chair: his seat is filled again.
            Game.run("/oldgen clear admiral");
            Game.run("/oldgen refill admiral");
        }
    }

    // DAT-41 (the marine who wins an NPC admiral's duel chooses his codename on the screen it opens and becomes Admiral)
    @Test
    void theWinnerOfAnAdmiralsDuelChoosesHisCodenameAndBecomesAdmiral() {
        ServerPlayerEntity winner = Game.join("BossDuelWinner");
        Game.run("move 33900 64 31500 0 0");
        Game.run("faction marine");
        Game.run("tick 200"); // the old generation is rolled on a player's 200th tick
        ServerWorld world = winner.func_71121_q();
        OldGenerationData.NpcAdmiral npc = null;
        for (OldGenerationData.NpcAdmiral candidate : OldGenerationData.get(world).getNpcAdmirals()) {
            if (candidate.isAlive() && !candidate.isSpawnedInWorld()) npc = candidate;
        }
        assertTrue(Game.run("/navy spawnboss " + npc.codename).contains("Spawned NPC Admiral Boss: " + npc.codename));
        NpcAdmiralBossEntity boss = (NpcAdmiralBossEntity) world.func_217461_a(npc.getSpawnedEntityUUID());
        try {
            Game.run("move " + boss.func_226277_ct_() + " 64 " + (boss.func_226281_cx_() - 1));
            boss.func_70606_j(0.01F); // the rest of the fight
            Game.run("attack " + boss.func_145782_y());
            Game.run("tick 1");
            Game.run("clickat 95 94"); // Ryoku
            Game.run("clickat 210 78"); // Saru
            String shown = Game.run("press Confirm");
            assertTrue(shown.contains("(title) §6ADMIRAL RYOKUSARU"), shown);
            assertTrue(AdmiralData.get(world).isAdmiral(winner.func_110124_au()));
        } finally {
            Game.run("close");
            Game.run("/navy rank captain BossDuelWinner"); // the seats are given back
            Game.run("/oldgen revive " + npc.codename);
        }
    }
}
