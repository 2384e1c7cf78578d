package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class PersonalDenDenMushiItemTest {

    // SYS-43 (the Den Den Mushi opens the contacts)
    // WLD-19 (the Den Den Mushi opens the contacts)
    @Test
    void usingTheSnailOpensTheContactList() {
        Game.join("SnailCaller");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.run("use");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("ContactListScreen \"Contacts\""), shown);
    }
}
