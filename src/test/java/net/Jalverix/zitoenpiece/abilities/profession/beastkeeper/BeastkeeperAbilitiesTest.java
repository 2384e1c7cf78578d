/*
 * Tests beastkeeper taming and the Nurse ability by sending text commands through Game.run, then
 * checking the reply text and the keeper's BeastkeeperDataCapability. Both tests start from
 * keeperWithCat. It first shows that a full-health cat is refused, then tames the cat after
 * dropping its health to 1.0. The Nurse test releases that cat with Release/Recall before healing
 * it, because Nurse refuses an animal that is still stored.
 */
package net.Jalverix.zitoenpiece.abilities.profession.beastkeeper;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

class BeastkeeperAbilitiesTest {

    /** A beastkeeper with an empty hand who has tamed a cat weakened to one health point. */
    private static ServerPlayerEntity keeperWithCat(String name, int x) {
        ServerPlayerEntity keeper = Game.join(name);
        Game.run("move " + x + " 64 0");
        Game.run("/profession set beastkeeper");
        Game.run("/profession setlevel 5");
        Game.run("give minecraft:air");
        // The replaceAll keeps only the digits after "with id", so the reply shrinks to the entity
        // id. If that phrase is missing, the whole text stays and parseInt below throws.
        String cat = Game.run("spawn minecraft:cat " + (x + 1) + " 64 0").replaceAll("(?s).*with id (\\d+).*", "$1");
        // The cat is tried at full health first, so the refusal message shows the health check
        // comes before any taming.
        String refused = Game.run("interact " + cat);
        assertTrue(refused.contains("Weaken it first. (100% HP)"), refused);
        ((LivingEntity) keeper.field_70170_p.func_73045_a(Integer.parseInt(cat))).func_70606_j(1.0F);
        assertTrue(Game.run("interact " + cat).contains("Tamed "));
        Game.run("tick 1");
        return keeper;
    }

    // ABL-34
    @Test
    void weakenedCatIsTamedButAVillagerNever() {
        Game.join("KeeperVillage");
        // Each test works at its own x position, at least 50 blocks from the others.
        Game.run("move 21400 64 0");
        Game.run("/profession set beastkeeper");
        Game.run("give minecraft:air");
        // The villager gets the cannot-be-tamed refusal rather than the weaken-it-first message
        // the full-health cat gets.
        String villager = Game.run("spawn minecraft:villager 21401 64 0").replaceAll("(?s).*with id (\\d+).*", "$1");
        assertTrue(Game.run("interact " + villager).contains("This creature cannot be tamed."));

        ServerPlayerEntity keeper = keeperWithCat("KeeperTamer", 21450);
        assertTrue(BeastkeeperDataCapability.get(keeper).hasAnimal());
    }

    // ABL-36, with the animal released first (ABL-35's RELEASE mode)
    @Test
    void nurseHealsTheReleasedAnimalButNeedsItReleased() {
        ServerPlayerEntity keeper = keeperWithCat("KeeperNurse", 21500);
        // Nurse is tried while the cat is still stored, so this first call must be refused.
        assertTrue(Game.run("ability zitoenpiece:beastkeeper_nurse").contains("Your animal must be released."));

        Game.run("ability zitoenpiece:beastkeeper_release_recall");
        // After the release, the UUID kept in the capability finds the cat's entity in the server
        // world.
        LivingEntity cat = (LivingEntity) ((ServerWorld) keeper.field_70170_p)
                .func_217461_a(BeastkeeperDataCapability.get(keeper).getReleasedAnimalUUID());
        // Health is read before Nurse and compared 100 ticks later, so the check only needs a rise
        // above this value; the failure message shows the final health.
        float before = cat.func_110143_aJ();
        assertTrue(Game.run("ability zitoenpiece:beastkeeper_nurse").contains("Nurse used"));
        Game.run("tick 100");
        assertTrue(cat.func_110143_aJ() > before, "health " + cat.func_110143_aJ());
    }
}
