package net.Jalverix.zitoenpiece;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.navy.JusticeType;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.SeaCowEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.FactionHurtByTargetGoal;

/** Jobs that run through the base mod's stand-in: its stats sync, its cape layer, its grunts' goals, its stats screen, its sea cows. */
class BaseModHostTest {

    /** Spawns an entity at a point and answers it. */
    private static LivingEntity spawn(String type, int x, int z) {
        String[] words = Game.run("spawn " + type + " " + x + " 64 " + z).trim().split(" ");
        return (LivingEntity) Game.console().getPlayer().field_70170_p.func_73045_a(Integer.parseInt(words[words.length - 1]));
    }

    /** The line of the last frame that tells how the entity was drawn. */
    private static String drawn(LivingEntity entity) {
        for (String line : Game.run("frame").split("\n")) {
            if (line.startsWith("entity " + entity.func_145782_y() + " ")) return line;
        }
        return "";
    }

    // CLI-40 (a pirate who has left and come back is offered the pirate's desk)
    @Test
    void aPirateWhoComesBackIsStillAPirateToTheWorldGovernmentAgent() {
        Game.join("BmhReturningPirate");
        Game.run("move 82000 64 0");
        Game.run("faction pirate");
        Game.join("BmhStayer");
        Game.run("leave BmhReturningPirate");
        Game.join("BmhReturningPirate");
        LivingEntity agent = spawn("zitoenpiece:wg_agent", 82002, 0);
        Game.run("interact " + agent.func_145782_y());
        String shown = Game.run("screen");
        assertTrue(shown.contains("I want my name to disappear."), shown);
    }

    // row CaptainCapeOverlayLayerMixin (another player's client draws a revolutionary captain's cape with the revolutionary icon)
    @Test
    void anotherPlayerSeesTheRevolutionaryIconOnARevolutionaryCaptainsCape() {
        ServerPlayerEntity captain = Game.join("BmhRevoCaptain");
        Game.run("move 81000 64 0");
        Game.run("faction pirate");
        Game.run("give mineminenomi:sake_bottle");
        Game.run("use");
        Game.run("type 1 Bmh Rebels");
        Game.run("press Create");
        Game.run("faction revolutionary");
        Game.join("BmhCapeWatcher");
        Game.run("move 81000 64 -3 0 0");
        Game.run("tick 2");
        String line = drawn(captain);
        assertTrue(line.contains("mineminenomi:textures/gui/icons/revolutionary.png"), line);
        assertFalse(line.contains("jolly_roger"), line);
    }

    // DAT-47 (under Moral justice a marine grunt spares a rookie pirate and strikes back at a wanted one)
    @Test
    void aMarineGruntStrikesBackAtAWantedPirateButSparesARookie() {
        ServerPlayerEntity wanted = Game.join("BmhWantedPirate");
        NavyData.get(wanted.func_71121_q()).setNavyDoctrine(JusticeType.MORAL);
        Game.run("faction pirate");
        Game.run("bounty 20000000");
        MobEntity first = (MobEntity) spawn("mineminenomi:marine_grunt", 85002, 0);
        Game.run("move 85001 64 0");
        Game.run("tick");
        Game.run("attack " + first.func_145782_y());
        Game.run("tick 2");
        assertSame(wanted, first.func_70638_az());

        Game.join("BmhRookiePirate");
        Game.run("faction pirate");
        MobEntity second = (MobEntity) spawn("mineminenomi:marine_grunt", 85102, 0);
        Game.run("move 85101 64 0");
        Game.run("tick");
        Game.run("attack " + second.func_145782_y());
        Game.run("tick 2");
        // He may still go for the pirate he sees; the rule spares the rookie his striking back.
        assertTrue(second.field_70715_bh.func_220887_d().noneMatch(goal -> goal.func_220772_j() instanceof FactionHurtByTargetGoal));
    }

    /** The loyalty line of the current player's stats screen after he kills a pirate grunt at x. */
    private static String loyaltyAfterAKill(int x) {
        LivingEntity grunt = spawn("mineminenomi:pirate_grunt", x + 1, 0);
        Game.run("move " + x + " 64 0");
        grunt.func_70606_j(1);
        Game.run("attack " + grunt.func_145782_y());
        Game.run("stats");
        String shown = Game.run("screen");
        Game.run("close");
        return shown.replaceAll("(?s).*text \"(Loyalty: \\d+)\".*", "$1");
    }

    // row BlockLoyaltyFromKillsMixin (a marine's stats show no loyalty from a kill; a revolutionary's show it)
    @Test
    void aMarinesStatsShowNoLoyaltyFromAKill() {
        Game.join("BmhLoyalRebel");
        Game.run("faction revolutionary");
        assertEquals("Loyalty: 1", loyaltyAfterAKill(86000));
        Game.join("BmhLoyalMarine");
        Game.run("faction marine");
        assertEquals("Loyalty: 0", loyaltyAfterAKill(86100));
    }

    // DAT-34 (the Coastal Patrol: its wave of five sea cows, and killing them completes the mission)
    @Test
    void theCoastalPatrolsSeaCowsMustBeKilled() {
        ServerPlayerEntity marine = Game.join("BmhCoastGuard");
        Game.run("move 87000 64 0");
        Game.run("faction marine");
        Game.run("/mission navy assign BmhCoastGuard po_coast");
        BlockPos site = NavyMissionManager.getInstance().getActiveMission(marine.func_110124_au()).targetPos;
        Game.run("move " + site.func_177958_n() + " 64 " + site.func_177952_p());
        String shown = Game.run("tick 100");
        assertTrue(shown.contains("Wave 1/1 incoming!"), shown);
        List<SeaCowEntity> cows = marine.field_70170_p.func_217357_a(SeaCowEntity.class, marine.func_174813_aQ().func_186662_g(16));
        assertEquals(5, cows.size());
        for (SeaCowEntity cow : cows) shown = Game.run("kill " + cow.func_145782_y());
        assertTrue(shown.contains("MISSION COMPLETE"), shown);
    }
}
