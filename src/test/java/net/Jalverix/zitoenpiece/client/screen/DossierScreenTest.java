package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class DossierScreenTest {

    private static String readDossier() {
        Game.run("give zitoenpiece:dossier");
        Game.run("use");
        Game.run("tick 1");
        String shown = Game.run("screen");
        Game.run("close");
        return shown;
    }

    // CLI-30 (read a dossier)
    @Test
    void theDossierListsTheTargetOfTheIntelGathered() {
        Game.join("DossierTarget");
        Game.run("move 7600 64 3");
        Game.join("DossierScout");
        Game.run("move 7600 64 0 0 0");
        Game.run("/profession set scout");
        // A Cipher Pol agent reads the intel at once, without waiting out its seal.
        Game.run("/wg rank intelligence cp9");
        String empty = readDossier();
        assertTrue(empty.contains("DossierScreen") && empty.contains("text \"No intel\""), empty);

        // The intel lands in the emptied hand and is read into the dossier.
        Game.run("give minecraft:air");
        Game.run("ability zitoenpiece:investigate");
        assertTrue(Game.run("tick 80").contains("Obtained "));
        Game.run("use");
        String shown = readDossier();
        assertTrue(shown.contains("DossierTarget") && !shown.contains("text \"No intel\""), shown);
    }
}
