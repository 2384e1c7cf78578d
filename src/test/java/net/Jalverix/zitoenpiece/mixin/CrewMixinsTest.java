/*
 * Drives the crew screen as a player would: found a crew with a helper, then open the screen from
 * the stats screen and press its buttons. Each test then checks a result: the total bounty held on
 * the client, the lines and buttons in the screen dump, or the crew and Warlord data on the
 * server. Players are told apart by unique names, because all tests share one world.
 */
package net.Jalverix.zitoenpiece.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.Jalverix.zitoenpiece.events.crew.CrewBountyClientHolder;
import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/** The crew mixins: the crew screen's data, lines and buttons, and the captain's succession. */
class CrewMixinsTest {

    /** The captain founds a crew that the named players join, and is the current player again. */
    private static void crew(String name, String captain, String... members) {
        Game.join(captain);
        CrewLifecycleTest.found(name);
        for (String member : members) CrewLifecycleTest.recruit(captain, member);
        // Recruiting can leave another player current, so the captain joins again before the
        // faction command applies to them.
        Game.join(captain);
        Game.run("faction pirate");
    }

    private static String openCrewScreen() {
        Game.run("stats");
        Game.run("press Crew");
        return Game.run("screen");
    }

    // EVT-84 (the crew's total bounty is shown); DAT-120
    @Test
    void openingTheCrewScreenSendsTheCrewsTotalBounty() {
        ServerPlayerEntity captain = Game.join("FacTotalCap");
        // The bounty is set before the crew is founded. With no other members, the crew's total
        // equals this one bounty.
        EntityStatsCapability.get(captain).setBounty(4_321_000);
        crew("Total Pirates", "FacTotalCap");

        openCrewScreen();
        assertEquals(4_321_000, CrewBountyClientHolder.getCrewBounty());
    }

    // DAT-120 (the bounty line), DAT-123 (the Warlord button)
    @Test
    void aWarlordsCrewScreenHasTheWarlordButtonAndTheBountyLine() {
        ServerPlayerEntity captain = Game.join("FacSevenCap");
        // 2,500,000,000 is past the int range, hence the long literal; 2.5 billion is shown as
        // "2.5B".
        EntityStatsCapability.get(captain).setBounty(2_500_000_000L);
        crew("Seven Seas", "FacSevenCap");
        Game.run("/warlord removenpc Crocodile");
        Game.run("/warlord add FacSevenCap");

        String shown = openCrewScreen();
        assertTrue(shown.contains("PlankButton \"Warlord\""), shown);
        assertTrue(shown.contains("text \"Crew Bounty: 2.5B\""), shown);
    }

    // EVT-85, CLI-44 (a captain assigns crew positions from the crew screen); DAT-119
    @Test
    void aMembersRowShowsTheirCrewPosition() {
        crew("Rank Pirates", "FacRankCap", "FacRankMate");
        openCrewScreen();
        // Clicks the only member's row, which brings up the position buttons pressed next.
        Game.run("clickat 120 48 1");
        Game.run("press 2nd Division Commander");

        assertTrue(Game.run("screen").contains("text \"FacRankMate [2nd Cmdr]\""));
    }

    @Test
    void aLeavingCaptainIsSucceededByTheFirstCommander() {
        crew("Heir Pirates", "FacHeirCap", "FacHeirFirst", "FacHeirSecond");
        openCrewScreen();
        // This row, 20 pixels below the first member row, is the second recruit. Making them 1st
        // Division Commander shows succession follows the position, not the order of joining.
        Game.run("clickat 120 68 1");
        Game.run("press 1st Division Commander");
        Game.run("stats");
        Game.run("press Crew");
        Game.run("press Leave");

        // Joining again supplies the heir's entity; the crew is then found by the heir's UUID.
        ServerPlayerEntity heir = Game.join("FacHeirSecond");
        assertEquals("FacHeirSecond", ExtendedWorldData.get().getCrewWithMember(heir.func_110124_au()).getCaptain().getUsername());
    }

    // CLI-42 (the Warlord board: Resign, then Confirm)
    @Test
    void aWarlordResignsFromTheBoardWithResignThenConfirm() {
        ServerPlayerEntity captain = Game.join("FacBoardCap");
        crew("Board Pirates", "FacBoardCap");
        Game.run("/warlord removenpc Hancock");
        Game.run("/warlord add FacBoardCap");
        openCrewScreen();
        Game.run("press Warlord");
        String shown = Game.run("screen");
        assertTrue(shown.contains("WarlordScreen") && shown.contains("\"> Status\""), shown);

        Game.run("press Resign");
        // Resign alone does not remove the title; the player stays a Warlord until Confirm is
        // pressed.
        assertTrue(WarlordData.get(captain.func_71121_q()).isWarlord(captain.func_110124_au()));
        Game.run("press Confirm");
        // A tick runs after Confirm before the Warlord status is checked again.
        Game.run("tick 1");
        assertFalse(WarlordData.get(captain.func_71121_q()).isWarlord(captain.func_110124_au()));
    }
}
