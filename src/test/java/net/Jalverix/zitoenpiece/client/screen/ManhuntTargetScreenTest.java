/*
 * Checks that a level-ten navigator's manhunt ability opens the target picker, and that confirming
 * one row from the list closes the screen and reports one target chosen.
 */
package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraftforge.client.ClientControls;

class ManhuntTargetScreenTest {

    // CLI-28 (choose manhunt targets)
    @Test
    void aLevelTenNavigatorConfirmsTheTargetHePickedFromTheList() {
        Game.join("ManhuntQuarry");
        Game.join("ManhuntNavigator");
        Game.run("/profession set navigator");
        Game.run("/profession setlevel 10");
        Game.run("move 7200 0 0");
        Game.run("tick 1");
        // The ability's reply must announce the selection before the open screen is checked.
        assertTrue(Game.run("ability zitoenpiece:manhunt").contains("Select your targets"));
        assertInstanceOf(ManhuntTargetScreen.class, ClientControls.screen());

        // The first row of the list (panel left 113, top 40 at the console's window size).
        assertTrue(ClientControls.clickAt(150, 45, 0));
        // The Confirm output is kept so the chat message can be checked after the screen is gone.
        String shown = Game.run("press Confirm");
        assertNull(ClientControls.screen());
        assertTrue(shown.contains("Manhunt targets set! (1 selected)"), shown);
    }
}
