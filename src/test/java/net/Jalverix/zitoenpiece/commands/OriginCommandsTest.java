/*
 * Exercises the /origin commands. These create and move named origins, assign and clear them on
 * players, switch the system on and off, and refresh assignments for everyone online. Commands run
 * as the admin joined last, and results are checked both in the reply text and in each player's
 * OriginCapability. Each origin created here is removed again before its test ends.
 */
package net.Jalverix.zitoenpiece.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.origin.OriginCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class OriginCommandsTest {

    // CMD-67, CMD-68, CMD-69, CMD-71, DAT-25, DAT-28
    @Test
    void anOriginIsCreatedAssignedShownClearedAndRemoved() {
        ServerPlayerEntity target = Game.join("OriginTarget");
        Game.join("OriginAdmin");
        String shown = Game.run("/origin set Windmill");
        assertTrue(shown.contains("Created origin 'Windmill'"), shown);
        // a second set under another spelling moves the same origin
        shown = Game.run("/origin set windmill");
        // The lower-case name finds the same entry, and the reply keeps its first spelling,
        // 'Windmill'.
        assertTrue(shown.contains("Moved origin 'Windmill'"), shown);
        assertTrue(Game.run("/origin list").contains("Windmill"));

        shown = Game.run("/origin assign OriginTarget Windmill");
        assertTrue(shown.contains("Assigned origin 'Windmill' to OriginTarget"), shown);
        assertEquals("Windmill", OriginCapability.get(target).getOriginName());
        // The info reply shows the assigned origin as well as the capability.
        assertTrue(Game.run("/origin info OriginTarget").contains("origin: §bWindmill"));

        shown = Game.run("/origin clear OriginTarget");
        assertTrue(shown.contains("Cleared origin for OriginTarget"), shown);
        // Clearing removes the player's origin but leaves the origin itself defined, which the
        // remove step next relies on.
        assertFalse(OriginCapability.get(target).hasOrigin());

        shown = Game.run("/origin remove Windmill");
        assertTrue(shown.contains("Removed origin 'Windmill'"), shown);
        shown = Game.run("/origin assign OriginTarget Windmill");
        // After removal the name no longer resolves, so assigning it is refused.
        assertTrue(shown.contains("No origin named 'Windmill'."), shown);
    }

    // CMD-66, DAT-25
    @Test
    void enableAndDisableSwitchTheSystem() {
        Game.join("OriginAdmin");
        assertTrue(Game.run("/origin enable").contains("Origin system enabled"));
        // The list header reflects the current switch state.
        assertTrue(Game.run("/origin list").contains("ENABLED"));
        assertTrue(Game.run("/origin disable").contains("Origin system disabled."));
        assertTrue(Game.run("/origin list").contains("DISABLED"));
    }

    // CMD-70, DAT-25
    @Test
    void refreshKeepsAssignedPlayersAndAssignsTheRest() {
        ServerPlayerEntity kept = Game.join("OriginKept");
        ServerPlayerEntity fresh = Game.join("OriginFresh");
        Game.join("OriginAdmin");
        Game.run("/origin set Foosha");
        Game.run("/origin assign OriginKept Foosha");
        // OriginFresh is cleared first so refresh has a player without an origin to assign, while
        // OriginKept holds Foosha and must keep it.
        Game.run("/origin clear OriginFresh");
        String shown = Game.run("/origin refresh");
        assertTrue(shown.contains("Refresh complete:"), shown);
        assertEquals("Foosha", OriginCapability.get(kept).getOriginName());
        // The fresh player gets some origin; which one is not checked.
        assertTrue(OriginCapability.get(fresh).hasOrigin());
        // Removes Foosha so later tests do not find it.
        Game.run("/origin remove Foosha");
    }
}
