/*
 * Drives marine missions through the mission manager: a kill-count mission finished by killing
 * animals, field missions whose waves spawn at a target site and end once each wave is killed, a
 * wave brought back after a logout, and a wave mob killed by another player being taken off the
 * owner's list. clearWaves holds the shared loop: go to the site, wait for a wave, kill every
 * living mob of the given faction near the player, repeat.
 */
package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;

class NavyMissionEventHandlerTest {

    // DAT-34 (a standing kill mission)
    @Test
    void aMarineKillingThirtyAnimalsCompletesTheProvisionsMission() {
        ServerPlayerEntity player = Game.join("NavyProvisioner");
        Game.run("move 31600 64 31500");
        Game.run("faction marine");
        Game.run("/mission navy assign NavyProvisioner cb_animals");
        String shown = "";
        for (int kill = 0; kill < 30; kill++) {
            String spawned = Game.run("spawn minecraft:cat");
            // The spawn command's output ends with the new entity's id, parsed from after the last
            // space and looked up in the player's world.
            LivingEntity cat = (LivingEntity) player.func_71121_q().func_73045_a(Integer.parseInt(spawned.substring(spawned.lastIndexOf(' ') + 1).trim()));
            // Health 0.01 makes one attack a kill; only the last attack's output is kept, since
            // the completion message follows the thirtieth kill.
            cat.func_70606_j(0.01F);
            shown = Game.run("attack " + cat.func_145782_y());
        }
        assertTrue(shown.contains("MISSION COMPLETE"), shown);
        assertEquals(12, ContributionCapability.get(player).getContribution());
    }

    /** Goes to the player's mission site and kills each wave as it comes; returns what the last kill showed. */
    private static String clearWaves(ServerPlayerEntity player, int waves, String faction) {
        BlockPos site = NavyMissionManager.getInstance().getActiveMission(player.func_110124_au()).targetPos;
        Game.run("move " + site.func_177958_n() + " 64 " + site.func_177952_p());
        // The first wave comes within 100 ticks at the site; each later announcement shows up in
        // the output of the kill that ended the wave before it.
        String shown = Game.run("tick 100");
        for (int wave = 1; wave <= waves; wave++) {
            assertTrue(shown.contains("Wave " + wave + "/" + waves + " incoming!"), shown);
            // A mob counts if alive, within 16 blocks of the player's box and of the given
            // faction; String.valueOf turns a null faction into "null", which fails the equals
            // check without throwing.
            List<MobEntity> mobs = player.field_70170_p.func_175647_a(MobEntity.class, player.func_174813_aQ().func_186662_g(16),
                    mob -> mob.func_70089_S() && faction.equals(String.valueOf(EntityStatsCapability.get(mob).getFaction())));
            assertTrue(!mobs.isEmpty(), "wave " + wave);
            for (MobEntity mob : mobs) shown = Game.run("kill " + mob.func_145782_y());
        }
        return shown;
    }

    // DAT-34 (a field mission's bandit waves: grunts, brutes and a captain of the bandits)
    @Test
    void aMarineClearingTheBanditFortressCompletesIt() {
        ServerPlayerEntity marine = Game.join("NavyBanditHunter");
        Game.run("move 31600 64 36000");
        Game.run("faction marine");
        Game.run("/mission navy assign NavyBanditHunter cmd_fortress");
        assertTrue(clearWaves(marine, 3, "mineminenomi:bandit").contains("MISSION COMPLETE"));
    }

    // DAT-67 (an Intelligence mission run past its notorious pirate captain)
    @Test
    void aCipherPolAgentFinishesTheStandingOrderPastItsNotoriousCaptain() {
        ServerPlayerEntity agent = Game.join("IntelHunter");
        Game.run("move 31600 64 41000");
        Game.run("faction marine");
        Game.run("/wg rank intelligence cp9 IntelHunter");
        Game.run("tick 20");
        for (String step : new String[] {"stats", "press World Gov", "tick 1", "press Duties", "tick 1", "press Report for Duty", "close"}) Game.run(step);
        Game.run("tick 700");
        // a CP9 agent is sent one of two missions at random: sent again until it is The Standing Order
        for (int i = 0; i < 40 && !"cp9_hunt".equals(NavyMissionManager.getInstance().getActiveMission(agent.func_110124_au()).mission.getId()); i++) {
            // Clearing and waiting 100 ticks makes the manager pick again; after 40 tries
            // clearWaves runs on whatever mission is active.
            Game.run("/mission navy clear IntelHunter");
            Game.run("tick 100");
        }
        // Resistance at amplifier 4 for 1000 seconds keeps the agent standing through three pirate
        // waves.
        Game.run("/effect give IntelHunter minecraft:resistance 1000 4");
        assertTrue(clearWaves(agent, 3, "mineminenomi:pirate").contains("DUTY FULFILLED"));
    }

    // DAT-34 (a field mission left by logging out mid-wave)
    @Test
    void aMarineWhoLogsOutMidWaveMeetsTheWaveAgainOnReturn() {
        ServerPlayerEntity marine = Game.join("NavyReturner");
        Game.run("move 31600 64 46000");
        Game.run("faction marine");
        Game.run("/mission navy assign NavyReturner cmd_fortress");
        BlockPos site = NavyMissionManager.getInstance().getActiveMission(marine.func_110124_au()).targetPos;
        Game.run("move " + site.func_177958_n() + " 64 " + site.func_177952_p());
        Game.run("tick 100");
        MobEntity bandit = marine.field_70170_p.func_175647_a(MobEntity.class, marine.func_174813_aQ().func_186662_g(16),
                mob -> mob.func_70089_S() && "mineminenomi:bandit".equals(String.valueOf(EntityStatsCapability.get(mob).getFaction()))).get(0);
        // One bandit of the first wave dies before the logout; after rejoining, 100 ticks announce
        // wave 1 of 3 again.
        Game.run("kill " + bandit.func_145782_y());
        Game.run("leave NavyReturner");
        Game.run("tick 1");
        Game.join("NavyReturner");
        String shown = Game.run("tick 100");
        assertTrue(shown.contains("Wave 1/3 incoming!"), shown);
    }

    // DAT-34 (a field mission's mob killed by another player still counts for the mission that spawned it)
    @Test
    void aWaveMobKilledByAnotherPlayerCountsForTheMarinesMission() {
        ServerPlayerEntity marine = Game.join("NavyWaveOwner");
        Game.run("move 31600 64 46000");
        Game.run("faction marine");
        Game.run("/mission navy assign NavyWaveOwner cmd_fortress");
        NavyMissionManager.ActiveMission mission = NavyMissionManager.getInstance().getActiveMission(marine.func_110124_au());
        Game.run("move " + mission.targetPos.func_177958_n() + " 64 " + mission.targetPos.func_177952_p());
        Game.run("tick 100");
        MobEntity bandit = (MobEntity) marine.func_71121_q().func_217461_a(mission.spawnedEntities.get(0));

        ServerPlayerEntity helper = Game.join("NavyWaveHelper");
        // The helper joined last, so the move and attack are his; base attack damage 1000 makes
        // one hit a kill, from one block south of the bandit.
        helper.func_110148_a(Attributes.field_233823_f_).func_111128_a(1000.0D);
        Game.run("move " + bandit.func_226277_ct_() + " " + bandit.func_226278_cu_() + " " + (bandit.func_226281_cx_() + 1));
        Game.run("attack " + bandit.func_145782_y());
        assertTrue(!bandit.func_70089_S());
        // The helper made the kill, yet the UUID must leave the marine's list: removal goes by the
        // mob, not by who struck it.
        assertTrue(!mission.spawnedEntities.contains(bandit.func_110124_au()), "the kill is taken off the marine's wave");
    }
}
