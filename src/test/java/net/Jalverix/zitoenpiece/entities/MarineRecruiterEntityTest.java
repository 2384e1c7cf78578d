package net.Jalverix.zitoenpiece.entities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;

class MarineRecruiterEntityTest {

    private static String spawnRecruiter() {
        String shown = Game.run("spawn zitoenpiece:marine_recruiter");
        return shown.substring(shown.lastIndexOf(' ') + 1).trim();
    }

    // CLI-34 (enlist in the Navy); DAT-29
    // WLD-52 (the recruiter's screen takes a civilian into the Navy)
    @Test
    void aCivilianAnswersTheRecruitersQuizAndJoinsTheNavy() {
        ServerPlayerEntity player = Game.join("RecruitTester");
        IEntityStats stats = EntityStatsCapability.get(player);
        // The faction a new player picks in the base mod's character creator.
        stats.setFaction(ModValues.CIVILIAN);
        String id = spawnRecruiter();
        Game.run("interact " + id);
        Game.run("tick 1");
        assertTrue(Game.run("screen").contains("MarineRecruiterScreen"));
        String shown = "";
        for (int step = 0; step < 5; step++) {
            shown = Game.run("press 0");
            Game.run("tick 1");
        }
        assertTrue(shown.contains("Welcome to the Navy"), shown);
        assertTrue(stats.isMarine());
        Game.run("kill " + id);
    }

    // CLI-34 (enlist: pirates turned away); DAT-29 (a pirate is refused)
    // WLD-52 (the refusal: a pirate is turned away)
    @Test
    void aPirateIsTurnedAwayWithoutTheScreen() {
        ServerPlayerEntity player = Game.join("PirateRecruitTester");
        EntityStatsCapability.get(player).setFaction(ModValues.PIRATE);
        String id = spawnRecruiter();
        String shown = Game.run("interact " + id);
        Game.run("tick 1");
        assertTrue(shown.contains("The Navy has no use for someone with your... affiliations"), shown);
        assertFalse(Game.run("screen").contains("MarineRecruiterScreen"));
        assertFalse(EntityStatsCapability.get(player).isMarine());
        Game.run("kill " + id);
    }

    /** The recruiter's re-evaluation: the same answer to each question of the quiz, then the fee paid. */
    private static String reEvaluate(String recruiter, int answer) {
        Game.run("interact " + recruiter);
        Game.run("tick 1");
        Game.run("press 0");
        for (int question = 0; question < 3; question++) {
            Game.run("press " + answer);
            Game.run("tick 1");
        }
        return Game.run("press 0") + Game.run("tick 1");
    }

    // DAT-30, and its fee and cooldown
    @Test
    void aMarineReEvaluatesHisJusticeForAFeeOnceInThreeDays() {
        ServerPlayerEntity player = Game.join("NavyReEvaluator");
        Game.run("move 31400 64 31400");
        Game.run("faction marine");
        String id = spawnRecruiter();
        String shown = reEvaluate(id, 3);
        assertTrue(shown.contains("Re-evaluation costs 5000 Belly."), shown);
        Game.run("belly 5000");
        shown = reEvaluate(id, 3);
        assertTrue(shown.contains("Your justice is now"), shown);
        assertEquals(0L, EntityStatsCapability.get(player).getBelly());
        shown = reEvaluate(id, 1);
        assertTrue(shown.contains("Try again in 3 day(s)."), shown);
        Game.run("kill " + id);
    }
}
