/*
 * Drives the bounty encounter between a hunter and his target. BountyEncounterManager.begin opens
 * the encounter, then /bountyduel accept or refuse is run as one of the players, and the outcome
 * is checked in both BountyEncounterManager and DuelManager. The target's answer settles it:
 * accepting ends the encounter and opens a duel between the two, which the test cancels at the
 * end, and refusing ends it with no duel.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.duels.BountyEncounterManager;
import net.Jalverix.zitoenpiece.duels.DuelManager;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class BountyDuelCommandTest {

    // CMD-06 (the encounter opened directly: no hunt reaches a player from the console)
    @Test
    void theCorneredTargetAcceptsAndABountyDuelOpens() {
        ServerPlayerEntity target = Game.join("BountyPrey");
        ServerPlayerEntity hunter = Game.join("BountyHunter");
        // A hunt that reaches its online target opens the encounter this way.
        assertTrue(BountyEncounterManager.getInstance().begin(hunter, target));

        // Run as the hunter, who joined last, accept only answers You are the challenger. and the
        // encounter stays open.
        assertTrue(Game.run("/bountyduel accept").contains("You are the challenger."));
        assertTrue(BountyEncounterManager.getInstance().isInEncounter(hunter.func_110124_au()));

        // Joining as the target again makes the next accept the target's, which takes both players
        // out of the encounter and into a duel against each other.
        Game.join("BountyPrey");
        String shown = Game.run("/bountyduel accept");
        assertTrue(shown.contains("BountyHunter has cornered BountyPrey!"), shown);
        assertFalse(BountyEncounterManager.getInstance().isInEncounter(target.func_110124_au()));
        assertTrue(DuelManager.getInstance().areOpponents(hunter.func_110124_au(), target.func_110124_au()));
        DuelManager.getInstance().cancelDuel(target.func_110124_au());
    }

    // CMD-06 (the encounter opened directly)
    @Test
    void aRefusalReleasesBothSidesWithoutADuel() {
        ServerPlayerEntity target = Game.join("BountyRefuser");
        ServerPlayerEntity hunter = Game.join("BountyStalker");
        BountyEncounterManager.getInstance().begin(hunter, target);

        Game.join("BountyRefuser");
        String shown = Game.run("/bountyduel refuse");
        assertTrue(shown.contains("You refused the challenge.") && shown.contains("BountyRefuser refused."), shown);
        assertFalse(BountyEncounterManager.getInstance().isInEncounter(hunter.func_110124_au()));
        assertFalse(DuelManager.getInstance().isPlayerInDuel(target.func_110124_au()));
        // With the encounter gone, a further accept prints nothing.
        assertTrue(Game.run("/bountyduel accept").isEmpty());
    }
}
