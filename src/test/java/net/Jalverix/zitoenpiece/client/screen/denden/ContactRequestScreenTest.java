/*
 * One holder sends a number-exchange request to another nearby holder by a sneaking interaction.
 * The console then switches to the asked player, who accepts on the request screen. Finally the
 * asker's snail is reopened to see the asked player listed as reachable.
 */
package net.Jalverix.zitoenpiece.client.screen.denden;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class ContactRequestScreenTest {

    // SYS-44 (Den Den numbers exchanged)
    // CLI-19 (answer a number-exchange request), CLI-18 (the contact list shows the saved player)
    // WLD-19 (numbers exchanged by a sneaking use on another player)
    @Test
    void anExchangeRequestIsAnsweredOnTheOtherPlayersClient() {
        ServerPlayerEntity asked = Game.join("DenDenAsked");
        Game.run("move 8702 64 0");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        Game.join("DenDenAsker");
        Game.run("move 8700 64 0");
        Game.run("give zitoenpiece:personal_den_den_mushi");
        // Sneaking makes the interaction a request, and it is turned off again afterwards.
        Game.run("sneak on");
        assertTrue(Game.run("interact " + asked.func_145782_y()).contains("Contact request sent to DenDenAsked."));
        Game.run("sneak off");

        // Joining by name again makes the asked player the one that the following screen and click
        // commands act for.
        Game.join("DenDenAsked");
        String request = Game.run("screen");
        assertTrue(request.contains("ContactRequestScreen") && request.contains("text \"DenDenAsker\""), request);
        assertTrue(Game.run("clickat 130 104").contains("§aExchanged Den Den Mushi numbers with DenDenAsker."));

        Game.join("DenDenAsker");
        Game.run("use");
        String contacts = Game.run("screen");
        Game.run("close");
        assertTrue(contacts.contains("text \"DenDenAsked\"") && contacts.contains("text \"Reachable\""), contacts);
    }
}
