package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;

class MercenaryDialogueScreenTest {

    // SYS-33 (the Unnamed Mercenary's contract list)
    // CLI-43 (talk to a hired mercenary)
    @Test
    void askingForTheListOpensTheContractBoard() {
        Game.join("MercenaryListAsker");
        Game.run("move 6300 64 0");
        String spawned = Game.run("spawn zitoenpiece:unnamed_mercenary 6301 64 0");
        int id = Integer.parseInt(spawned.replaceAll("(?s).*with id (\\d+).*", "$1"));
        Game.run("interact " + id);
        assertTrue(Game.run("screen").contains("MercenaryDialogueScreen"));
        // The button asks the server and closes its screen; the answer opens the board after that.
        Game.run("press Show me the list.");
        String shown = Game.run("screen");
        assertTrue(shown.contains("BountyBoardScreen"), shown);
    }
}
