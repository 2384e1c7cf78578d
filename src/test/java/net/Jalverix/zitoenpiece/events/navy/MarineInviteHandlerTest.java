/*
 * Checks that a marine's right-click on a civilian sends a Marines invitation only from ranks
 * above Seaman, and that the civilian accepting by right-clicking the marine back opens the
 * recruiter screen. Commands act for whoever joined last, which is why players are joined again
 * before they act.
 */
package net.Jalverix.zitoenpiece.events.navy;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class MarineInviteHandlerTest {

    /** A marine of that rank at x right-clicks a civilian beside him; what it showed. */
    private static String invites(String marine, String rank, String civilian, int x) {
        // The civilian joins first and stands two blocks east of where the marine will be, so the
        // interact reaches him; each call gets its own x so the two pairs stay apart.
        ServerPlayerEntity civ = Game.join(civilian);
        Game.run("faction civilian");
        Game.run("move " + (x + 2) + " 64 -15000");
        Game.join(marine);
        Game.run("faction marine");
        Game.run("/navy rank " + rank);
        Game.run("move " + x + " 64 -15000");
        return Game.run("interact " + civ.func_145782_y());
    }

    // EVT-91, and its rule: a Seaman cannot invite
    @Test
    void aPettyOfficersInvitationAcceptedOpensTheRecruiterScreen() {
        assertFalse(invites("EvtSeaman", "seaman", "EvtCivSnubbed", 18600).contains("inviting you to join the Marines"));

        ServerPlayerEntity officer = Game.join("EvtPettyOfficer");
        assertTrue(invites("EvtPettyOfficer", "petty_officer", "EvtCivInvited", 18610).contains("[EvtCivInvited] §6§l[Navy] §r§fEvtPettyOfficer is inviting you to join the Marines!"));
        Game.join("EvtCivInvited");
        assertTrue(Game.run("interact " + officer.func_145782_y()).contains("Invitation accepted!"));
        Game.run("tick 2");
        assertTrue(Game.run("screen").contains("screen MarineRecruiterScreen"));
        Game.run("close");
    }
}
