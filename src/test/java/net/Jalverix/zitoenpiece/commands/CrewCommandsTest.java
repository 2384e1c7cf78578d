/*
 * Tests /crew accept on a mate claimed in a Davy Back Fight. DavyBackCommandsTest.fightToTheClaim
 * plays a fight out, returns the losing mate and leaves the winning captain as the acting player,
 * who then claims him. Only the captain of the crew that now holds him can free him from the Davy
 * Back member list.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.davyback.DavyBackMemberTracker;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class CrewCommandsTest {

    // CMD-10, and CMD-116 lifted
    // SYS-31 (a claimed member accepted by his captain is free)
    @Test
    void crewAcceptMakesAClaimedMemberAFullMember() {
        String claimed = DavyBackCommandsTest.fightToTheClaim("CrewGold", "CrewJade", 440);
        // fightToTheClaim returns the losing crew's mate, so a name starting with CrewGold means
        // CrewJade won, and CrewJadeCap is the captain who now holds the member.
        String captain = claimed.startsWith("CrewGold") ? "CrewJadeCap" : "CrewGoldCap";
        Game.run("/davyback claim " + claimed);
        ServerPlayerEntity member = Game.join(claimed);
        assertTrue(DavyBackMemberTracker.isDavyBackMember(member.func_110124_au()));

        Game.join(captain);
        String shown = Game.run("/crew accept " + claimed);
        assertTrue(shown.contains("[" + captain + "] §a" + claimed + " is now a full crew member!"), shown);
        assertTrue(shown.contains("[" + claimed + "] §aYour captain has accepted you as a true crew member!"), shown);
        assertFalse(DavyBackMemberTracker.isDavyBackMember(member.func_110124_au()));
        // Once accepted, /crew leave no longer answers with the claimed-member refusal.
        Game.join(claimed);
        assertFalse(Game.run("/crew leave").contains("You were claimed in a Davy Back Fight."));
    }

    // only the claimed member's own captain may accept him: his old captain is refused and he stays bound
    @Test
    void crewAcceptByAnotherCrewsCaptainIsRefused() {
        String claimed = DavyBackCommandsTest.fightToTheClaim("CrewOnyx", "CrewRuby", 500);
        // This picks the loser's former captain, who is not the captain of the crew that claimed
        // him.
        String oldCaptain = claimed.startsWith("CrewOnyx") ? "CrewOnyxCap" : "CrewRubyCap";
        Game.run("/davyback claim " + claimed);
        ServerPlayerEntity member = Game.join(claimed);

        Game.join(oldCaptain);
        String shown = Game.run("/crew accept " + claimed);
        assertTrue(shown.contains("[" + oldCaptain + "] §cOnly " + claimed + "'s captain can accept them!"), shown);
        // The refused accept leaves him on the Davy Back member list.
        assertTrue(DavyBackMemberTracker.isDavyBackMember(member.func_110124_au()));
    }
}
