/*
 * Compares how far helmsmen sail. board builds a water channel along z for one player and seats
 * them in a boat at its head. Each test then runs a walk of 100 and compares the z positions
 * reached. A level-10 helmsman must beat a player with no profession by more than 2 blocks. A
 * level-5 helmsman using Full Throttle must beat one without it by more than 3. Full Throttle is
 * refused on foot, and its end is announced within two more walks.
 */
package net.Jalverix.zitoenpiece.abilities.profession.helmsman;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;

class HelmsmanAbilitiesTest {

    /** The named player (a helmsman of that level, or none at 0) boards a boat at the head of a channel of their own. */
    private static ServerPlayerEntity board(String name, int x, int level) {
        ServerPlayerEntity player = Game.join(name);
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        // Water goes at y 63 for z from 1 to 119, one level below the player, so the boat spawned
        // at z 2.5 sits in the channel.
        for (int z = 1; z < 120; z++) Game.run("place minecraft:water " + x + " 63 " + z);
        Game.run("move " + x + ".5 64 0.5 0 0");
        if (level > 0) {
            Game.run("/profession set helmsman");
            Game.run("/profession setlevel " + level);
        }
        // The reply is cut to the digits after "with id", giving the boat's entity id.
        String boat = Game.run("spawn minecraft:boat " + x + ".5 64 2.5").replaceAll("(?s).*with id (\\d+).*", "$1");
        // The interact must report SUCCESS, so setup stops here if the player does not board.
        assertTrue(Game.run("interact " + boat).contains("SUCCESS"));
        return player;
    }

    // ABL-39
    @Test
    void aSkilledHelmsmanSailsFartherInTheSameTime() {
        ServerPlayerEntity landlubber = board("Landlubber", 24500, 0);
        Game.run("walk 100");
        ServerPlayerEntity helmsman = board("SteadyHelmsman", 24510, 10);
        Game.run("walk 100");
        // Each channel sits 10 blocks apart in x and starts at the same z, so the z positions
        // reached compare directly.
        assertTrue(helmsman.func_226281_cx_() > landlubber.func_226281_cx_() + 2.0D, helmsman.func_226281_cx_() + " " + landlubber.func_226281_cx_());
    }

    // ABL-40
    @Test
    void fullThrottleSpeedsTheBoatUpForAWhileButNotOnFoot() {
        Game.join("ThrottleWalker");
        Game.run("/profession set helmsman");
        Game.run("/profession setlevel 5");
        // Full Throttle is refused for a helmsman on foot before any boat is placed.
        assertTrue(Game.run("ability zitoenpiece:full_throttle").contains("You must be in a boat to use Full Throttle!"));

        ServerPlayerEntity cruiser = board("Cruiser", 24520, 5);
        Game.run("walk 100");
        ServerPlayerEntity racer = board("ThrottleRacer", 24530, 5);
        Game.run("ability zitoenpiece:full_throttle");
        String shown = Game.run("walk 100");
        assertTrue(racer.func_226281_cx_() > cruiser.func_226281_cx_() + 3.0D, racer.func_226281_cx_() + " " + cruiser.func_226281_cx_());
        // The end message may arrive in either walk after activation, so both replies are joined
        // before the check.
        shown += Game.run("walk 100");
        assertTrue(shown.contains("Full Throttle ended."), shown);
    }
}
