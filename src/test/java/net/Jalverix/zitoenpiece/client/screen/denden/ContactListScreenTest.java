/*
 * Gives a new player the personal Den Den Mushi, uses it and checks that one tick later the client
 * shows the contact list, then closes it.
 */
package net.Jalverix.zitoenpiece.client.screen.denden;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraftforge.client.ClientControls;

class ContactListScreenTest {

    // SYS-43 (the Den Den Mushi opens the contacts)
    @Test
    void usingThePersonalSnailOpensTheContactList() {
        Game.join("DenDenContactTester");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.run("use");
        Game.run("tick 1");
        assertInstanceOf(ContactListScreen.class, ClientControls.screen());
        Game.run("close");
    }
}
