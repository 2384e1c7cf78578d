/*
 * Has an operator build a Mihawk arena, then has a pirate challenge Mihawk below and above the
 * 5000 Doriki bar. The test checks the refusal, the start of the duel, and the challenger's return
 * to where he stood once duels are disabled.
 */
package net.Jalverix.zitoenpiece.duels;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class MihawkDuelManagerTest {

    /** Mihawk takes on only a challenger with 5000 Doriki, which an operator can give. */
    // SYS-23 (challenge Mihawk, refused below 5000 Doriki)
    @Test
    void aChallengerWithEnoughDorikiIsTakenToMihawksArena() {
        Game.join("MihawkAdmin");
        Game.run("/duel enable");
        Game.run("move 3000 64 3000");
        Game.run("/duel pos1");
        Game.run("move 3020 70 3020");
        // The two corners span 3000,64,3000 to 3020,70,3020, and the arena is then registered with
        // the mihawk type.
        Game.run("/duel pos2");
        Game.run("/duel set mihawkring mihawk");

        ServerPlayerEntity challenger = Game.join("MihawkChallenger");
        Game.run("move 3500 64 3500");
        Game.run("faction pirate");
        assertTrue(Game.run("/duel mihawk").contains("You need at least 5000 Doriki to challenge Mihawk."));
        assertTrue(Game.run("doriki 6000").contains("MihawkChallenger's Doriki is now 6000"));
        String shown = Game.run("/duel mihawk");
        assertTrue(shown.contains("Defeat Mihawk to win."), shown);
        assertTrue(MihawkDuelManager.getInstance().isPlayerInMihawkDuel(Game.console().getPlayer().func_110124_au()));
        // Disabling duels ends the running duel, and the challenger is sent back to x 3500, within
        // one block.
        Game.join("MihawkAdmin");
        Game.run("/duel disable");
        assertEquals(3500.0, challenger.func_226277_ct_(), 1.0, "back where he challenged from");
        // The arena is removed so it does not outlast the test.
        Game.run("/duel removearena mihawkring");
    }
}
