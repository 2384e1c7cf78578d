/*
 * Tests the marine instructor and the trial he assigns, driving everything through the Game
 * console. A marine without enough contribution is turned away. With 1000 contribution the
 * interaction assigns a rank-up trial, which lives in NavyMissionManager and so outlasts the
 * instructor's removal. goToTrial reads that active mission and moves the player to its site, so
 * it works only after the interaction has assigned the trial. One test beats the trial's rival and
 * checks the rank becomes seaman; the other checks that under Resistance V the rival leaves the
 * player at full health.
 */
package net.Jalverix.zitoenpiece.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;

class MarineInstructorEntityTest {

    // DAT-37, and the marine who is not ready yet
    @Test
    void aReadyChoreBoyBeatsTheInstructorInHisTrialAndBecomesSeaman() {
        ServerPlayerEntity player = Game.join("NavyTrialist");
        Game.run("move 31700 64 31500");
        Game.run("faction marine");
        String spawned = Game.run("spawn zitoenpiece:marine_instructor");
        // The spawn output ends with the new entity's id, so the text after its last space is the
        // id to use in later commands.
        String instructor = spawned.substring(spawned.lastIndexOf(' ') + 1).trim();
        assertTrue(Game.run("interact " + instructor).contains("You're not ready yet."));
        // Raising contribution to 1000 is what turns the next interaction from the refusal into a
        // trial assignment.
        Game.run("/contribution 1000");
        assertTrue(Game.run("interact " + instructor).contains("Your rank-up trial has been assigned."));
        Game.run("kill " + instructor);

        NavyMissionManager.ActiveMission trial = goToTrial(player);
        // The mission's first spawned entity is taken as the rival to beat.
        UUID rogue = trial.spawnedEntities.get(0);
        LivingEntity rival = (LivingEntity) player.func_71121_q().func_217461_a(rogue);
        // The rival is left at 0.01 health so the single attack ends the trial, and that attack's
        // output serves as the assertion message.
        rival.func_70606_j(0.01F);
        String shown = Game.run("attack " + rival.func_145782_y());
        assertEquals(FactionHelper.MarineRank.SEAMAN.ordinal(), ContributionCapability.get(player).getMarineRankOrdinal(), shown);
    }

    // Resistance V takes every blow of the rogue instructor off the one tried
    @Test
    void aChoreBoyUnderResistanceVOutlastsTheRogueInstructor() {
        ServerPlayerEntity player = Game.join("NavyResisted");
        Game.run("move -31700 64 -31500");
        Game.run("faction marine");
        Game.run("/contribution 1000");
        String spawned = Game.run("spawn zitoenpiece:marine_instructor");
        Game.run("interact " + spawned.substring(spawned.lastIndexOf(' ') + 1).trim());
        // Amplifier 4 is level V, which in vanilla blocks all damage, for 600 seconds, far longer
        // than the 300 ticks waited.
        Game.run("/effect give NavyResisted minecraft:resistance 600 4");
        goToTrial(player);
        Game.run("tick 300");
        // 20.0 is a player's default full health, so any blow that got through would lower it.
        assertEquals(20.0F, player.func_110143_aJ());
    }

    /** The player goes to his trial's site, where the rogue instructor waits. */
    private static NavyMissionManager.ActiveMission goToTrial(ServerPlayerEntity player) {
        // The mission is looked up by the player's UUID, so a trial must already have been
        // assigned to this player.
        NavyMissionManager.ActiveMission trial = NavyMissionManager.getInstance().getActiveMission(player.func_110124_au());
        BlockPos site = trial.targetPos;
        Game.run("move " + site.func_177958_n() + " " + site.func_177956_o() + " " + site.func_177952_p());
        // 100 ticks give the site time to fill before the caller acts on the mission.
        Game.run("tick 100");
        return trial;
    }
}
