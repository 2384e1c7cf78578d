/*
 * Exercises the Davy Back coin through the test console, where re-joining a name makes that player
 * the one later commands run as. The first case has a crewless player use a coin while facing
 * another player; it expects the crew refusal and a count of 1 left on the player's stack. The
 * second founds two crews, gives each captain a coin and stands the captains face to face. It then
 * has one captain challenge and the other accept, and ends the fight in a finally block.
 */
package net.Jalverix.zitoenpiece.items;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.Jalverix.zitoenpiece.davyback.DavyBackFightManager;
import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;

class DavyBackCoinItemTest {

    // SYS-27 (a Davy Back challenge refused without a crew)
    // WLD-09 (a coin challenge without a crew is refused)
    @Test
    void aChallengeAtAPlayerInSightNeedsACrewAndTakesNoCoin() {
        ServerPlayerEntity rival = Game.join("CoinRival");
        ServerPlayerEntity player = Game.join("CoinFlipper");
        // Yaw and pitch are 0 and the rival stands three blocks further along z, at 3.5, so the
        // rival is in front of the player when the coin is used.
        player.func_70012_b(3000.5, 5, 0.5, 0.0F, 0.0F);
        rival.func_70107_b(3000.5, 5, 3.5);
        Game.run("give zitoenpiece:davy_back_coin");
        String shown = Game.run("use");
        assertTrue(shown.contains("You are not in a crew!"), shown);
        // A count of 1 after the refusal shows that the failed challenge spent nothing.
        assertEquals(1, player.func_184614_ca().func_190916_E());
    }

    // WLD-09 (one captain's coin issues the challenge, the other's accepts it; each gives a coin)
    @Test
    void twoCaptainsStartADavyBackFightWithTheirCoins() {
        // Each crew needs a captain, a founded crew, a recruited mate and a coin in the captain's
        // hand before the captains meet.
        for (String crew : new String[] {"CoinRed", "CoinBlue"}) {
            Game.join(crew + "Cap");
            CrewLifecycleTest.found(crew);
            CrewLifecycleTest.recruit(crew + "Cap", crew + "Mate"); // each crew needs one member besides its captain
            Game.join(crew + "Mate");
            // The mate is placed at x 3102.5, two blocks from where the captains will stand.
            Game.run("move 3102.5 64 2");
            Game.join(crew + "Cap");
            Game.run("give zitoenpiece:davy_back_coin");
        }
        ServerPlayerEntity blue = Game.join("CoinBlueCap");
        // Blue stands at z 3.5 with yaw 180 and red at z 0.5 with yaw 0, three blocks apart and
        // facing each other.
        Game.run("move 3100.5 64 3.5 180 0");
        ServerPlayerEntity red = Game.join("CoinRedCap");
        Game.run("move 3100.5 64 0.5 0 0");
        try {
            // Red uses the coin first, which issues the challenge; blue's later use accepts it.
            assertTrue(Game.run("use").contains("You have challenged CoinBlueCap to a Davy Back Fight!"));
            Game.join("CoinBlueCap");
            String shown = Game.run("use");
            assertTrue(shown.contains("THE DAVY BACK FIGHT HAS BEGUN!"), shown);
            // Both captains' held stacks must be empty, one coin spent on each side.
            assertTrue(red.func_184614_ca().func_190926_b() && blue.func_184614_ca().func_190926_b());
        } finally {
            // Disconnecting red ends the running fight even when an assertion above fails, so no
            // fight is left in the manager.
            DavyBackFightManager.getInstance().onPlayerDisconnect(red.func_110124_au());
        }
    }
}
