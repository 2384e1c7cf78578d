package net.Jalverix.zitoenpiece.quests.warlord;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.duels.YonkoDuelManagerTest;
import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class WarlordTaskHelperTest {

    /** A captain with a bounty, Doriki, a mythical fruit, a crewmate and a territory is given a Warlord's task. */
    // SYS-52 (a captain applies to be a Warlord); DAT-75 (Warlord application)
    // SYS-52 (a captain applies to be a Warlord)
    // WLD-92 (a qualified captain applies and is given a task)
    @Test
    void aQualifiedCaptainIsGivenAWarlordsTask() {
        ServerPlayerEntity captain = Game.join("WarlordHopeful");
        CrewLifecycleTest.found("Hawkins Pirates");
        CrewLifecycleTest.recruit("WarlordHopeful", "WarlordMate");
        Game.join("WarlordHopeful");
        Game.run("bounty 200000000");
        Game.run("doriki 9000");
        Game.run("give mineminenomi:hito_hito_no_mi_model_daibutsu");
        Game.run("use");
        Game.run("tick 32");
        YonkoDuelManagerTest.claimTerritory(9500, 9500, "Wano");

        Matcher agent = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn zitoenpiece:wg_agent"));
        assertTrue(agent.find());
        WarlordData seats = WarlordData.get(captain.func_71121_q());
        // A seat held by someone else is lent for the test and given back after.
        UUID lent = seats.canAddWarlord() ? null : seats.getWarlords().iterator().next();
        if (lent != null) seats.removeWarlord(lent);
        try {
            Game.run("interact " + agent.group(1));
            Game.run("press I want a seat among the Seven Warlords!");
            String shown = Game.run("press Name your terms.");
            assertTrue(shown.contains("notorious pirate the Government wants gone") || shown.contains("Belly. Bring it here.")
                    || shown.contains("walked out of Impel Down"), shown);
        } finally {
            if (lent != null) seats.addWarlord(lent);
        }
    }

    // SYS-52 (a pirate who captains no crew is offered no application)
    // WLD-92 (the refusal: a pirate with no crew of his own is no captain)
    @Test
    void aPirateWithoutACrewIsOfferedNoApplication() {
        Game.join("SysWarlordLoner");
        Game.run("faction pirate");
        Game.run("move 9700 64 0");
        Matcher agent = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn zitoenpiece:wg_agent"));
        assertTrue(agent.find());
        Game.run("interact " + agent.group(1));
        Game.run("press I want a seat among the Seven Warlords!");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("[0] FactionButton \"Back\"") && !shown.contains("[1] "), shown);
    }
}
