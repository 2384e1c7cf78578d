package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class DossierItemTest {

    // DAT-116 (the dossier read)
    @Test
    void usingTheDossierOpensItsScreen() {
        Game.join("DossierReader");
        Game.run("give zitoenpiece:dossier");
        Game.run("use");
        Game.run("tick 1");
        String shown = Game.run("screen");
        Game.run("close");
        assertTrue(shown.contains("screen DossierScreen \"Dossier\""), shown);
    }
}
