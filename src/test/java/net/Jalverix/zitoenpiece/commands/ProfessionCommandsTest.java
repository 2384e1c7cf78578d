/*
 * Tests the /profession commands both as an admin and as a player whose rights are taken away for
 * the test and restored in a finally block. The first test runs one target through set, setlevel,
 * addxp, info, refresh and clear in order. It reads level and profession back from the same
 * IProfessionData object after each step. The second test checks that the restricted player sees
 * his own info but cannot set a profession or read another player's.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ProfessionCommandsTest {

    // CMD-75, CMD-76, CMD-77, CMD-78 (reply only), DAT-92
    @Test
    void setLevelAndXpDriveTheTargetsProfession() {
        ServerPlayerEntity target = Game.join("ProfessionTarget");
        Game.join("ProfessionAdmin");
        String shown = Game.run("/profession addxp 10 ProfessionTarget");
        // addxp needs a profession to add to, so it is refused before one is set.
        assertTrue(shown.contains("Target has no profession!"), shown);

        shown = Game.run("/profession set Navigator ProfessionTarget");
        assertTrue(shown.contains("Set ProfessionTarget's profession to §eNavigator"), shown);
        IProfessionData data = ProfessionDataCapability.getNow(target);
        // The stored profession resolves to 'navigator' even though 'Navigator' was typed.
        assertEquals("navigator", data.getProfession().func_110623_a());
        // A newly set profession starts at level 1.
        assertEquals(1, data.getProfessionLevel());

        shown = Game.run("/profession setlevel 4 ProfessionTarget");
        assertTrue(shown.contains("Set ProfessionTarget's level to §e4"), shown);
        assertEquals(4, data.getProfessionLevel());

        shown = Game.run("/profession addxp 1000000 ProfessionTarget");
        // 1000000 experience takes the level from 4 straight to 10 in one reply, and info then
        // reports the maximum level.
        assertTrue(shown.contains("(LEVEL UP! 4 → 10)"), shown);
        shown = Game.run("/profession info ProfessionTarget");
        assertTrue(shown.contains("MAX LEVEL ACHIEVED!"), shown);
        // At that level the Manhunt entry shows as unlocked.
        assertTrue(shown.contains("§a✓§f Manhunt"), shown);

        assertTrue(Game.run("/profession refresh ProfessionTarget").contains("Refreshed profession abilities for ProfessionTarget"));
        shown = Game.run("/profession clear ProfessionTarget");
        assertTrue(shown.contains("Cleared ProfessionTarget's profession."), shown);
        // data is the object fetched earlier, so this checks the same capability instance the
        // commands change.
        assertFalse(data.hasProfession());

        assertTrue(Game.run("/profession set juggler ProfessionTarget").contains("Unknown profession: juggler"));
    }

    // CMD-75 (own info only), DAT-92
    @Test
    void aPlayerWithoutOperatorRightsMaySeeOnlyTheirOwnInfo() {
        Game.join("ProfessionAdmin");
        ServerPlayerEntity player = Game.join("ProfessionNoOp");
        // Takes rights from the player for this test; the finally block gives them back, even
        // after a failed assertion, so later tests see the player as before.
        player.func_184102_h().func_184103_al().func_152610_b(player.func_146103_bH());
        try {
            String shown = Game.run("/profession info");
            // The player's own info comes back in his bracketed message with no §c text, so
            // nothing was refused.
            assertTrue(shown.contains("[ProfessionNoOp]"), shown);
            assertFalse(shown.contains("§c"), shown);

            shown = Game.run("/profession set doctor");
            // set is checked through the stored data rather than the reply: the player still has
            // no profession.
            assertFalse(ProfessionDataCapability.getNow(player).hasProfession(), shown);
            shown = Game.run("/profession info ProfessionAdmin");
            // Another player's info must show neither a profession line nor the no-profession
            // text.
            assertFalse(shown.contains("Profession:") || shown.contains("No profession selected."), shown);
        } finally {
            player.func_184102_h().func_184103_al().func_152605_a(player.func_146103_bH());
        }
    }
}
