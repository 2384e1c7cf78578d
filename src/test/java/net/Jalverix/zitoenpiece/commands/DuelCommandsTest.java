package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.duels.DuelManager;
import net.Jalverix.zitoenpiece.duels.arena.DuelArenaRegistry;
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
        assertTrue(Game.run("/duel set lonely casual").contains("Set both positions first"));
        Game.run("/duel pos1");
        assertTrue(Game.run("/duel pos2").contains("Both set. Now use /duel set <name> <type>"));
        assertTrue(Game.run("/duel set ring bogus").contains("Unknown type 'bogus'. Valid: casual, yonko, mihawk"));

        String shown = Game.run("/duel set ring casual");
        assertTrue(shown.contains("Created Casual arena 'ring'"), shown);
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
        ServerPlayerEntity challenger = Game.join("DuelChallenger");

        assertTrue(Game.run("/duel DuelTarget").contains("Duel invitation sent to DuelTarget"));
        Game.join("DuelTarget");
        String shown = Game.run("/duel accept DuelChallenger");
        assertTrue(shown.contains("DuelChallenger and DuelTarget have started their duel!"), shown);
        assertTrue(DuelManager.getInstance().areOpponents(challenger.func_110124_au(), target.func_110124_au()));

        Game.join("DuelAdmin");
        assertTrue(Game.run("/duel arenas").contains("[busy] pit"));
        assertTrue(Game.run("/duel freearena pit").contains("Force-freed arena 'pit'"));
        assertTrue(Game.run("/duel arenas").contains("[free] pit"));
        assertTrue(Game.run("/duel cancel DuelTarget").contains("Cancelled duel involving DuelTarget"));
        assertFalse(DuelManager.getInstance().isPlayerInDuel(challenger.func_110124_au()));
        Game.run("/duel removearena pit");
    }

    // CMD-20, CMD-25 (refusals)
    // SYS-20 (accepting from the wrong challenger is refused)
    @Test
    void anInvitationNeedsAnEnabledSystemAndIsAcceptedOnlyFromItsChallenger() {
        casualArena("yard");
        ServerPlayerEntity target = Game.join("DuelPicky");
        Game.join("DuelOther");
        Game.join("DuelAsker");
        Game.run("/duel DuelPicky");

        Game.join("DuelPicky");
        assertTrue(Game.run("/duel accept DuelOther").contains("You have no pending challenge from DuelOther."));
        assertTrue(Game.run("/duel decline").contains("You have declined the duel challenge."));
        assertTrue(Game.run("/duel accept").contains("You have no pending duel challenge."));
        assertFalse(DuelManager.getInstance().isPlayerInDuel(target.func_110124_au()));

        Game.join("DuelAdmin");
        Game.run("/duel disable");
        Game.join("DuelAsker");
        assertTrue(Game.run("/duel DuelPicky").contains("The duel system is disabled."));
        Game.join("DuelAdmin");
        Game.run("/duel enable");
        Game.run("/duel removearena yard");
    }
}
