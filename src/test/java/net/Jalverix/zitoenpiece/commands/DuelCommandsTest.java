/*
 * Drives the /duel commands end to end by joining named players through Game and running commands
 * as them, checking both the returned text and the state held by DuelManager, MihawkDuelManager,
 * YonkoDuelManager and DuelArenaRegistry. A test switches the acting player by calling Game.join
 * again before the commands meant to come from that player. The two helpers build arenas as
 * DuelAdmin. Since the registry and managers are shared singletons, each test cancels its duels
 * and removes the arenas it made, so other tests find nothing left behind.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.duels.DuelManager;
import net.Jalverix.zitoenpiece.duels.MihawkDuelManager;
import net.Jalverix.zitoenpiece.duels.YonkoDuelManager;
import net.Jalverix.zitoenpiece.duels.YonkoDuelManagerTest;
import net.Jalverix.zitoenpiece.duels.arena.DuelArenaRegistry;
import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class DuelCommandsTest {

    /** An admin turns the system on and defines a casual arena from two stored corners. */
    private static void casualArena(String name) {
        Game.join("DuelAdmin");
        Game.run("/duel enable");
        Game.run("/duel pos1");
        Game.run("/duel pos2");
        Game.run("/duel set " + name + " casual");
    }

    // CMD-21, CMD-22, CMD-23
    // SYS-19 (an operator sets up duel arenas)
    @Test
    void arenaSetupStoresTheArenaAndRejectsAnUnknownTypeOrMissingCorners() {
        Game.join("DuelAdmin");
        Game.run("/duel enable");
        // Set is tried before any pos command, so only the missing-corners check can refuse it;
        // the bogus type comes later, with both corners stored, so only the type check can refuse
        // that one.
        assertTrue(Game.run("/duel set lonely casual").contains("Set both positions first"));
        Game.run("/duel pos1");
        assertTrue(Game.run("/duel pos2").contains("Both set. Now use /duel set <name> <type>"));
        assertTrue(Game.run("/duel set ring bogus").contains("Unknown type 'bogus'. Valid: casual, yonko, mihawk"));

        String shown = Game.run("/duel set ring casual");
        assertTrue(shown.contains("Created Casual arena 'ring'"), shown);
        // The arena list shows each arena with its state, and [free] means no duel holds it; after
        // removal the registry lookup returns null.
        assertTrue(Game.run("/duel arenas").contains("[free] ring"));
        assertTrue(Game.run("/duel removearena ring").contains("Removed arena 'ring'"));
        assertTrue(DuelArenaRegistry.get().getArena("ring") == null);
    }

    // CMD-24, CMD-25, CMD-26, CMD-23 (freearena)
    // SYS-20, SYS-21 (a casual duel accepted, then cancelled by an operator)
    @Test
    void anInvitationAcceptedByTheTargetStartsADuelThatAnAdminCanCancel() {
        casualArena("pit");
        ServerPlayerEntity target = Game.join("DuelTarget");
        // DuelChallenger joins last, so the bare invitation after it is sent by the challenger;
        // joining DuelTarget again makes the target the one who accepts.
        ServerPlayerEntity challenger = Game.join("DuelChallenger");

        assertTrue(Game.run("/duel DuelTarget").contains("Duel invitation sent to DuelTarget"));
        Game.join("DuelTarget");
        String shown = Game.run("/duel accept DuelChallenger");
        assertTrue(shown.contains("DuelChallenger and DuelTarget have started their duel!"), shown);
        assertTrue(DuelManager.getInstance().areOpponents(challenger.func_110124_au(), target.func_110124_au()));

        Game.join("DuelAdmin");
        // The other tests remove their arenas, so the busy mark on pit can only come from the duel
        // just started.
        assertTrue(Game.run("/duel arenas").contains("[busy] pit"));
        // Freeing the arena does not end the duel: the cancel after it still finds one involving
        // DuelTarget.
        assertTrue(Game.run("/duel freearena pit").contains("Force-freed arena 'pit'"));
        assertTrue(Game.run("/duel arenas").contains("[free] pit"));
        assertTrue(Game.run("/duel cancel DuelTarget").contains("Cancelled duel involving DuelTarget"));
        // The cancel named the target, yet the challenger is checked, which shows both sides leave
        // the duel.
        assertFalse(DuelManager.getInstance().isPlayerInDuel(challenger.func_110124_au()));
        Game.run("/duel removearena pit");
    }

    // CMD-25 (a challenger who invited two players and duels the first is not drawn into a second duel)
    @Test
    void aSecondInvitationAcceptedWhileItsChallengerDuelsIsRefused() {
        // Two arenas leave one free for the second accept, so its refusal has to come from the
        // challenger already dueling and not from a lack of arenas.
        casualArena("left");
        casualArena("right");
        ServerPlayerEntity first = Game.join("DuelFirst");
        Game.join("DuelSecond");
        ServerPlayerEntity challenger = Game.join("DuelTwoInvites");
        Game.run("/duel DuelFirst");
        Game.run("/duel DuelSecond");
        Game.join("DuelFirst");
        Game.run("/duel accept DuelTwoInvites");

        Game.join("DuelSecond");
        assertTrue(Game.run("/duel accept DuelTwoInvites").contains("One of you is already in a duel."));
        // The refused accept leaves the first pairing untouched.
        assertTrue(DuelManager.getInstance().areOpponents(challenger.func_110124_au(), first.func_110124_au()));
        Game.join("DuelAdmin");
        Game.run("/duel cancel DuelFirst");
        Game.run("/duel removearena left");
        Game.run("/duel removearena right");
    }

    // CMD-20, CMD-25 (refusals)
    // SYS-20 (accepting from the wrong challenger is refused)
    @Test
    void anInvitationNeedsAnEnabledSystemAndIsAcceptedOnlyFromItsChallenger() {
        casualArena("yard");
        ServerPlayerEntity target = Game.join("DuelPicky");
        Game.join("DuelOther");
        Game.join("DuelAsker");
        // DuelAsker joined last, so the invitation to DuelPicky comes from DuelAsker.
        Game.run("/duel DuelPicky");

        Game.join("DuelPicky");
        assertTrue(Game.run("/duel accept DuelOther").contains("You have no pending challenge from DuelOther."));
        // A bare decline drops the pending challenge, so the bare accept after it finds nothing to
        // accept.
        assertTrue(Game.run("/duel decline").contains("You have declined the duel challenge."));
        assertTrue(Game.run("/duel accept").contains("You have no pending duel challenge."));
        assertFalse(DuelManager.getInstance().isPlayerInDuel(target.func_110124_au()));

        Game.join("DuelAdmin");
        // The invitation is refused while the system is off; enabling it again keeps later tests
        // from starting with it disabled.
        Game.run("/duel disable");
        Game.join("DuelAsker");
        assertTrue(Game.run("/duel DuelPicky").contains("The duel system is disabled."));
        Game.join("DuelAdmin");
        Game.run("/duel enable");
        Game.run("/duel removearena yard");
    }

    /** An admin defines an arena of the given type between two corners around (x, z). */
    private static void arena(String name, String type, int x, int z) {
        Game.join("DuelAdmin");
        Game.run("/duel enable");
        Game.run("move " + x + " 64 " + z);
        Game.run("/duel pos1");
        Game.run("move " + (x + 20) + " 70 " + (z + 20));
        Game.run("/duel pos2");
        Game.run("/duel set " + name + " " + type);
    }

    // CMD-27 (a qualified captain challenges a Yonko, who declines; nothing is left to accept)
    @Test
    void aYonkoDeclinesAChallengeAndTakesASubStrike() {
        Game.join("DuelBigMom");
        // DuelBigMom is made a pirate before the admin adds it as a Yonko.
        Game.run("faction pirate");
        Game.join("DuelAdmin");
        Game.run("/yonko add DuelBigMom");
        arena("cakering", "yonko", -7400, -7300);
        Game.join("DuelCaptain");
        // The captain founds a crew, gains four recruits, claims territory and is given bounty and
        // doriki before sending the challenge.
        CrewLifecycleTest.found("Sun Pirates");
        for (int i = 1; i <= 4; i++) CrewLifecycleTest.recruit("DuelCaptain", "DuelSunMate" + i);
        Game.join("DuelCaptain");
        YonkoDuelManagerTest.claimTerritory(-7400, -7400, "Fishman Island");
        Game.run("bounty 1200000000");
        Game.run("doriki 8500");
        assertTrue(Game.run("/duel yonko DuelBigMom").contains("Yonko Challenge sent to"));

        Game.join("DuelBigMom");
        String shown = Game.run("/duel yonko decline");
        // Output lines carry the recipient's name in brackets, so this single decline shows both
        // the Yonko's strike count and the notice sent to the captain.
        assertTrue(shown.contains("[DuelBigMom] §eSub-strikes: 1/3"), shown);
        assertTrue(shown.contains("[DuelCaptain] §cDuelBigMom has declined your Yonko challenge."), shown);
        assertFalse(YonkoDuelManager.getInstance().hasPendingChallenge());
        assertTrue(Game.run("/duel yonko accept").contains("No pending Yonko challenge."));
        Game.join("DuelCaptain");
        Game.run("bounty 0"); // no longer a candidate the crowning pass could seat
        Game.join("DuelAdmin");
        // Removing the Yonko and the arena keeps both from reaching later tests.
        Game.run("/yonko remove DuelBigMom");
        Game.run("/duel removearena cakering");
    }

    // CMD-28 (challenge Mihawk: the duel starts, a second challenge is refused, an admin cancels it)
    @Test
    void aMihawkDuelStartsOnceAndAnAdminCancelsIt() {
        arena("graveyard", "mihawk", -7600, -7300);
        ServerPlayerEntity swordsman = Game.join("DuelSwordsman");
        // The swordsman is given doriki before challenging; the success message is read from the
        // same run that starts the duel.
        Game.run("doriki 5000");
        assertTrue(Game.run("/duel mihawk").contains("Defeat Mihawk to win."));
        assertTrue(MihawkDuelManager.getInstance().isPlayerInMihawkDuel(swordsman.func_110124_au()));
        // A second challenge while the first still runs is refused and leaves the existing duel in
        // place.
        assertTrue(Game.run("/duel mihawk").contains("You are already fighting Mihawk."));

        Game.join("DuelAdmin");
        assertTrue(Game.run("/duel cancel DuelSwordsman").contains("Cancelled Mihawk duel for DuelSwordsman"));
        assertFalse(MihawkDuelManager.getInstance().isPlayerInMihawkDuel(swordsman.func_110124_au()));
        Game.run("/duel removearena graveyard");
    }
}
