/*
 * Holds the territory-claim helper that other tests share, and a test that takes a captain through
 * each refusal of a Yonko challenge before one is sent and accepted. claimTerritory acts for
 * whichever player is current. The test then uses a second qualified captain to show that, after a
 * challenge, both the challenger and the challenged Yonko are on cooldown.
 */
package net.Jalverix.zitoenpiece.duels;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.events.crew.CrewLifecycleTest;
import net.Jalverix.zitoenpiece.testing.Game;

public class YonkoDuelManagerTest {

    /** The current player claims ground for their crew with a territory flag. */
    public static void claimTerritory(int x, int z, String name) {
        // The player stands at x.5 and z - 3 with a fixed facing, so the click at y 63 lands on
        // the spot; for 9000, 9000 he stands at 9000.5 64 8997.
        Game.run("move " + x + ".5 64 " + (z - 3) + " 0 0");
        Game.run("give zitoenpiece:territory_flag");
        Game.run("click " + x + " 63 " + z);
        Game.run("tick 1");
        // The tick lets the naming screen open; the name goes into its field 2 and Confirm claims
        // the ground.
        Game.run("type 2 " + name);
        Game.run("press Confirm");
    }

    /** A captain with four crewmates, a billion bounty, 8000 Doriki and a territory challenges a Yonko, who accepts; then neither challenger nor Yonko can be challenged again for the cooldown. */
    // SYS-24 (challenge a Yonko for the title)
    @Test
    void aQualifiedCaptainChallengesAYonkoToADuel() {
        Game.join("YonkoKaido");
        Game.run("faction pirate");
        TraitCapability.get(Game.join("YonkoRival")).setTrait(Trait.TRAITLESS); // the login roll is random
        CrewLifecycleTest.found("Rocks Pirates");
        for (int i = 1; i <= 4; i++) {
            CrewLifecycleTest.recruit("YonkoRival", "YonkoMate" + i);
        }
        Game.join("YonkoRival");
        // Before /yonko add the target is refused as no Yonko; after it, the rival is refused
        // because he lacks bounty, Doriki and ground.
        assertTrue(Game.run("/duel yonko YonkoKaido").contains("YonkoKaido is not a Yonko!"));
        Game.run("/yonko add YonkoKaido");
        assertTrue(Game.run("/duel yonko YonkoKaido").contains("You don't meet the Yonko requirements to challenge!"));

        // These values are above the bounty and Doriki the test's description names, and the
        // territory claimed next completes what /yonko ep reports as the hard gates.
        Game.run("bounty 1500000000");
        Game.run("doriki 9000");
        claimTerritory(9000, 9000, "Onigashima");
        assertTrue(Game.run("/yonko ep").contains("Hard Gates: §aPASSED"));
        // A yonko-type arena must exist before the challenge can be sent.
        Game.run("/duel enable");
        Game.run("move 9100 64 9100");
        Game.run("/duel pos1");
        Game.run("move 9130 70 9130");
        Game.run("/duel pos2");
        Game.run("/duel set onigashimaring yonko");
        String shown = Game.run("/duel yonko YonkoKaido");
        assertTrue(shown.contains("challenges your Yonko title!"), shown);
        assertTrue(shown.contains("Yonko Challenge sent to §6YonkoKaido§4. They have 30 minutes to respond."), shown);
        Game.join("YonkoKaido");
        shown = Game.run("/duel yonko accept");
        assertTrue(shown.contains("YONKO CHALLENGE! §6YonkoRival§4 vs §6YonkoKaido§4"), shown);
        // The duel that accept started is cancelled, so the check that follows reaches the
        // cooldown alone.
        Game.run("/duel cancel YonkoRival");
        Game.join("YonkoRival");
        shown = Game.run("/duel yonko YonkoKaido");
        // The rival's own cooldown refuses even the Yonko he just faced.
        assertTrue(shown.contains("You must wait 300 more minutes before challenging a Yonko again!"), shown);
        Game.run("bounty 0");
        // A second captain is built up the same way as the first, so that only the Yonko's
        // cooldown can refuse him.
        TraitCapability.get(Game.join("YonkoLinlin")).setTrait(Trait.TRAITLESS);
        CrewLifecycleTest.found("Big Mom Pirates");
        for (int i = 1; i <= 4; i++) {
            CrewLifecycleTest.recruit("YonkoLinlin", "YonkoSon" + i);
        }
        Game.join("YonkoLinlin");
        Game.run("bounty 1500000000");
        Game.run("doriki 9000");
        claimTerritory(12000, 12000, "Totland");
        shown = Game.run("/duel yonko YonkoKaido");
        assertTrue(shown.contains("This Yonko was recently challenged! Wait 299 more minutes."), shown);
        // Cleanup removes the arena and the Yonko title.
        Game.run("/duel removearena onigashimaring");
        Game.run("/yonko remove YonkoKaido");
        Game.run("bounty 0"); // no longer a candidate the crowning pass could seat
    }
}
