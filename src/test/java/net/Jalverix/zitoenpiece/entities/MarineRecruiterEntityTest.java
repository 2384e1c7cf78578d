package net.Jalverix.zitoenpiece.entities;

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

    // CLI-34 (enlist in the Navy)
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

    // CLI-34 (enlist: pirates turned away)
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
}
