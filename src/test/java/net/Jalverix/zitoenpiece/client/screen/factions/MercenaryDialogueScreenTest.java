package net.Jalverix.zitoenpiece.client.screen.factions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.mercenary.CMercenaryActionPacket;
import net.Jalverix.zitoenpiece.testing.Game;

class MercenaryDialogueScreenTest {

    // DAT-134
    @Test
    void askingForTheListOpensTheContractBoard() {
        Game.join("MercenaryListAsker");
        Game.run("move 6300 64 0");
        String spawned = Game.run("spawn zitoenpiece:unnamed_mercenary 6301 64 0");
        int id = Integer.parseInt(spawned.replaceAll("(?s).*with id (\\d+).*", "$1"));
        Game.run("interact " + id);
        assertTrue(Game.run("screen").contains("MercenaryDialogueScreen"));
        // The packet the "Show me the list." button sends, without the button's own close.
        ModNetwork.sendToServer(new CMercenaryActionPacket(id, CMercenaryActionPacket.ACTION_CONTRACTS));
        Game.run("tick 1");
        String shown = Game.run("screen");
        assertTrue(shown.contains("BountyBoardScreen"), shown);
    }
}
