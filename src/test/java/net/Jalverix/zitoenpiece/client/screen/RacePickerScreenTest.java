package net.Jalverix.zitoenpiece.client.screen;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class RacePickerScreenTest {

    /** Calls Vegapunk from the contact list, waits for him to answer and picks the race in the given row. */
    private static String callVegapunkAndPick(int rowY) {
        Game.run("use");
        Game.run("tick 2");
        Game.run("clickat 180 112");
        Game.run("tick 102");
        String screen = Game.run("screen");
        assertTrue(screen.contains("RacePickerScreen"), screen);
        Game.run("clickat 150 " + rowY);
        return Game.run("press Proceed");
    }

    // SYS-48 (Dr. Vegapunk's race picker by a call)
    // CLI-21 (change race at Vegapunk's lab; cooldown)
    @Test
    void vegapunkOpensThePickerAndASecondChangeWaitsForTheCooldown() {
        Game.join("RacePickerTester");
        Game.run("move 7510 64 0");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        assertTrue(callVegapunkAndPick(93).contains("You are now race.mineminenomi.fishman"));
        Game.run("tick 2");
        // A first race starts no cooldown; changing an existing one does.
        assertTrue(callVegapunkAndPick(115).contains("You are now race.mineminenomi.cyborg"));
        Game.run("tick 2");
        String shown = callVegapunkAndPick(71);
        assertTrue(shown.contains("Your body is still recovering"), shown);
    }
}
