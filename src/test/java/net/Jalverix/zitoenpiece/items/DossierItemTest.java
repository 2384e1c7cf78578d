package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class DossierItemTest {

    // WLD-13 (the dossier asks the server for the player's own dossier screen)
    @Test
    void usingTheDossierOpensIt() {
        Game.join("DossierOwner");
        Game.run("give zitoenpiece:dossier");
        Game.run("use");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("DossierScreen \"Dossier\"") && shown.contains("No intel"), shown);
    }
}
