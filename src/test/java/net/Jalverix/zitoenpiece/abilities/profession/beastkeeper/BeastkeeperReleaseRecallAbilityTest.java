/*
 * Drives the Release/Recall ability through its two modes and reads whether the animal is out from
 * the keeper's BeastkeeperDataCapability. keeperWithTamedCat builds the starting state for both
 * tests. Each test waits 101 ticks after a use before switching mode with altmode and using the
 * ability again. The second test sends the keeper to the Nether so a recall cannot reach the cat,
 * then checks that a later release puts no cat beside the keeper.
 */
package net.Jalverix.zitoenpiece.abilities.profession.beastkeeper;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

class BeastkeeperReleaseRecallAbilityTest {

    /**
     * This is the shared command for using the ability; the altmode calls spell out the same id
     * separately.
     */
    private static final String RELEASE_RECALL = "ability zitoenpiece:beastkeeper_release_recall";

    /** Switched to its Recall mode, the ability stores the released animal again. */
    // EVT-122 (a Beastkeeper stores, releases and recalls an animal); DAT-104 (a weakened cat tamed)
    @Test
    void theRecallModeStoresTheReleasedAnimal() {
        ServerPlayerEntity keeper = keeperWithTamedCat("AnimalRecaller", 5700);

        assertTrue(Game.run(RELEASE_RECALL).contains("Release/Recall used"));
        assertTrue(BeastkeeperDataCapability.get(keeper).isAnimalReleased());
        // The 101-tick wait comes between the release and the mode switch, and the second test
        // repeats it after each use.
        Game.run("tick 101");
        assertTrue(Game.run("altmode zitoenpiece:beastkeeper_release_recall").contains("mode RECALL"));
        assertTrue(Game.run(RELEASE_RECALL).contains("Release/Recall used"));
        assertFalse(BeastkeeperDataCapability.get(keeper).isAnimalReleased());
    }

    /** An animal out of reach can't be recalled, so it is not released a second time. */
    @Test
    void anAnimalOutOfReachIsNotReleasedTwice() {
        ServerPlayerEntity keeper = keeperWithTamedCat("FarAnimalKeeper", 5800);
        Game.run(RELEASE_RECALL);
        Game.run("tick 101");
        // Travelling to the Nether puts the released cat out of reach of the recall that follows.
        Game.run("travel the_nether");
        Game.run("altmode zitoenpiece:beastkeeper_release_recall");
        Game.run(RELEASE_RECALL);
        Game.run("tick 101");
        // Two mode switches follow the failed recall, and only the second reply is checked: it
        // must show RELEASE before the last use.
        Game.run("altmode zitoenpiece:beastkeeper_release_recall");
        assertTrue(Game.run("altmode zitoenpiece:beastkeeper_release_recall").contains("mode RELEASE"));
        Game.run(RELEASE_RECALL);
        // The keeper is still in the Nether, so finding no cat nearby shows the last use released
        // nothing.
        assertFalse(Game.run("near").contains("minecraft:cat"));
    }

    /** A Beastkeeper who has tamed a weakened cat at x. */
    private static ServerPlayerEntity keeperWithTamedCat(String name, int x) {
        ServerPlayerEntity keeper = Game.join(name);
        // The keeper is placed directly at (x, 64, 0) rather than through a move command.
        keeper.func_70634_a(x, 64, 0);
        Game.run("/profession set beastkeeper");
        Game.run("give minecraft:air");
        // spawn is given no position. The id is pulled from its reply with find, and the assertion
        // stops setup if no id appears.
        Matcher spawned = Pattern.compile("with id (\\d+)").matcher(Game.run("spawn minecraft:cat"));
        assertTrue(spawned.find());
        LivingEntity cat = (LivingEntity) keeper.field_70170_p.func_73045_a(Integer.parseInt(spawned.group(1)));
        cat.func_70606_j(1.0F); // weakened
        // The loop interacts up to 200 times and stops once the capability reports an animal, so
        // setup does not depend on the first interact taming the cat.
        for (int i = 0; i < 200 && !BeastkeeperDataCapability.get(keeper).hasAnimal(); i++) {
            Game.run("interact " + cat.func_145782_y());
        }
        // The loop can also end after 200 tries with no tame, so this check fails setup in that
        // case.
        assertTrue(BeastkeeperDataCapability.get(keeper).hasAnimal());
        return keeper;
    }
}
