package net.Jalverix.zitoenpiece.abilities.profession.navigator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class PinpointAbilityTest {

    // ABL-20 CLI-26 (choose a biome to track); ABL-20, DAT-93
    @Test
    void pinpointListsTheBiomesAndAPickedBiomeIsFound() {
        Game.join("PinpointNavigator");
        Game.run("move 7300 0 0");
        Game.run("/profession set navigator");
        Game.run("/profession setlevel 10");
        Game.run("ability zitoenpiece:pinpoint");
        assertTrue(Game.run("screen").contains("PinpointBiomeScreen"));

        // The first row of the biome list searched for plains.
        Game.run("type 1 plains");
        String shown = Game.run("clickat 150 76");
        assertTrue(shown.contains("Searching for §fPlains"), shown);
        // The whole world is plains: the search ends where the navigator stands.
        shown = Game.run("tick 100");
        assertTrue(shown.contains("Found! Now tracking: §ePlains"), shown);
    }
}
